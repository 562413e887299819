/*
 * Checks that the package's launcher Intent resolves to MainActivity and that its two buttons open
 * the patient list and the appointment list. The activity is built from that same launch Intent,
 * so the manifest entry and the screen are tested together.
 */
package com.zalrilio.free.medapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalrilio.free.medapp.activity.ListeDossierActivity;
import com.zalrilio.free.medapp.activity.MainActivity;
import com.zalrilio.free.medapp.activity.RdvListeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherStartsAndOpensPatientsAndAppointments() {
		// Asked of the package manager, so the test fails if the manifest's launcher entry names
		// another activity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalrilio.free.medapp");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		activity.findViewById(R.id.buttonDossiers).performClick();
		assertEquals(ListeDossierActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.buttonRdvs).performClick();
		assertEquals(RdvListeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
