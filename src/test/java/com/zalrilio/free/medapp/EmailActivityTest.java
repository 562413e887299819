/*
 * Checks that EmailActivity stores the sending address and password as properties, keeping a
 * single pair across saves, and that it refuses a malformed address. save builds a fresh activity,
 * fills both fields and presses save. It returns that activity so the tests can read its error
 * state.
 */
package com.zalrilio.free.medapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalrilio.free.medapp.activity.EmailActivity;
import com.zalrilio.free.medapp.service.PropertiesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailActivityTest {

	private EmailActivity save(String email, String pwd) {
		EmailActivity activity = Robolectric.buildActivity(EmailActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editTextEmailEnvoi)).setText(email);
		((EditText) activity.findViewById(R.id.editTextPwdEnvoi)).setText(pwd);
		activity.findViewById(R.id.saveEmailButton).performClick();
		return activity;
	}

	@Test
	public void storesTheSendingAccountAndShowsItAgain() throws Exception {
		save("cabinet@exemple.fr", "secret");
		// The second save must replace the first, so only one email property remains and it holds
		// the second address and password.
		save("autre@exemple.fr", "secret2");
		PropertiesService service = new PropertiesService();
		assertEquals(1, service.getProperties("email").size());
		assertEquals("autre@exemple.fr", service.getProperties("email").get(0).getValue());
		assertEquals("secret2", service.getProperties("pwd").get(0).getValue());
		// A new instance must load the stored address back into its field.
		EmailActivity again = Robolectric.buildActivity(EmailActivity.class).setup().get();
		assertEquals("autre@exemple.fr", ((EditText) again.findViewById(R.id.editTextEmailEnvoi)).getText().toString());
	}

	@Test
	public void refusesAnInvalidAddress() throws Exception {
		// An address with no domain part gets a field error and is not stored.
		EmailActivity activity = save("cabinet", "secret");
		assertNotNull(((EditText) activity.findViewById(R.id.editTextEmailEnvoi)).getError());
		assertTrue(new PropertiesService().getProperties("email").isEmpty());
	}
}
