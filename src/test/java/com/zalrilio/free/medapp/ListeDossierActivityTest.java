/*
 * Exercises the patient list screen: listing, filtering through the search box, opening a patient
 * in update role, starting a new patient and the menu's route to the main screen. A second test
 * shows that a new patient is refused once ten exist. Navigation is checked by reading the next
 * Intent the activity started.
 */
package com.zalrilio.free.medapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;

import com.zalrilio.free.medapp.activity.ListeDossierActivity;
import com.zalrilio.free.medapp.activity.MainActivity;
import com.zalrilio.free.medapp.activity.PatientActivity;
import com.zalrilio.free.medapp.entity.PatientVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListeDossierActivityTest {

	@Test
	public void listsSearchesOpensAndCreatesPatients() throws Exception {
		TestData.patient("Dupont", "Jean");
		PatientVO martin = TestData.patient("Martin", "Paul");
		ListeDossierActivity activity = Robolectric.buildActivity(ListeDossierActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listViewPatients);
		assertEquals(2, list.getAdapter().getCount());

		((SearchView) activity.findViewById(R.id.searchViewPatients)).setQuery("mar", false);
		TestData.waitForCount(list, 1);
		assertEquals(1, list.getAdapter().getCount());
		// A null view is enough for the item click to open the filtered patient.
		list.performItemClick(null, 0, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(PatientActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("update", opened.getStringExtra("role"));
		assertEquals(PatientVO.class, opened.getSerializableExtra("from"));
		// The patient is passed as a serialized copy, so only the ids are compared.
		assertEquals(martin.getId(), ((PatientVO) opened.getSerializableExtra("patient")).getId());

		activity.findViewById(R.id.btn_nv_patient).performClick();
		// The new-patient button starts the patient screen in the create role.
		assertEquals("create", shadowOf(activity).getNextStartedActivity().getStringExtra("role"));

		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.listeDossier_menu_itembtn));
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void freeVersionRefusesAnEleventhPatient() throws Exception {
		// Ten stored patients reach the limit, so the button starts nothing and shows the
		// full-version toast.
		for (int i = 0; i < 10; i++) {
			TestData.patient("Nom" + i, "Prenom");
		}
		ListeDossierActivity activity = Robolectric.buildActivity(ListeDossierActivity.class).setup().get();
		activity.findViewById(R.id.btn_nv_patient).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.dispoinfullversion_short_msg_label), ShadowToast.getTextOfLatestToast());
	}
}
