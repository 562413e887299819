/*
 * Tests how RdvActivity books and moves appointments. open passes the origin class, the role, a
 * target day as epoch milliseconds and an optional appointment. pickHour opens the time dialog,
 * sets hour and minute, confirms, then idles so the hour label updates. After a save the activity
 * goes back to the screen its "from" names: the appointment list for RendezVousVO, the patient
 * screen for PatientVO.
 */
package com.zalrilio.free.medapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.zalrilio.free.medapp.activity.PatientActivity;
import com.zalrilio.free.medapp.activity.RdvActivity;
import com.zalrilio.free.medapp.activity.RdvListeActivity;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.entity.RendezVousVO;
import com.zalrilio.free.medapp.service.RendezVousService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RdvActivityTest {

	private RdvActivity open(Class<?> from, String role, RendezVousVO rendezVousVO) {
		Intent intent = new Intent().putExtra("from", from).putExtra("role", role)
				.putExtra("dateRdv", TestData.day(2, 8).getTime()).putExtra("rendvous", rendezVousVO);
		return Robolectric.buildActivity(RdvActivity.class, intent).setup().get();
	}

	private void pickHour(RdvActivity activity, int hour, int minute) {
		activity.findViewById(R.id.imageBtnEditHeureRdv).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestData.idle();
	}

	@Test
	public void booksAnAppointmentForAChosenPatient() throws Exception {
		TestData.patient("Alpha", "Anne");
		PatientVO beta = TestData.patient("Beta", "Bruno");
		RdvActivity activity = open(RendezVousVO.class, "create", null);
		TestData.choose((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextViewRdv), "bet");
		// Half past nine, so the label must read 09:30.
		pickHour(activity, 9, 30);
		assertEquals("09:30", ((TextView) activity.findViewById(R.id.textViewHeureRdv)).getText().toString());
		activity.findViewById(R.id.saveRdvButton).performClick();

		List<RendezVousVO> rdvs = new RendezVousService().getRendezVousOfDate(TestData.day(2, 0));
		assertEquals(1, rdvs.size());
		assertEquals(beta.getId(), rdvs.get(0).getPatientVO().getId());
		// Nine o'clock on that day plus 30 minutes of 60000 ms each.
		assertEquals(TestData.day(2, 9).getTime() + 30 * 60000, rdvs.get(0).getDate().getTime());
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(RdvListeActivity.class.getName(), back.getComponent().getClassName());
		// The list screen is given the new appointment's exact time so it opens on that day.
		assertEquals(rdvs.get(0).getDate().getTime(), back.getLongExtra("date", 0));
	}

	@Test
	public void refusesAnAppointmentWithoutPatient() throws Exception {
		TestData.patient("Alpha", "Anne");
		RdvActivity activity = open(RendezVousVO.class, "create", null);
		((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextViewRdv)).setText("Inconnu");
		activity.findViewById(R.id.saveRdvButton).performClick();
		assertNotNull(((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextViewRdv)).getError());
		assertTrue(new RendezVousService().getRendezVousWithPagination(TestData.day(-9, 0), TestData.day(9, 0)).isEmpty());
	}

	@Test
	public void movesAnAppointmentOfAPatient() throws Exception {
		PatientVO patientVO = TestData.patient("Alpha", "Anne");
		RendezVousVO rendezVousVO = TestData.rdv(patientVO, TestData.day(1, 10));
		// Opened from the patient screen with the stored appointment, so the screen shows that
		// patient's name.
		RdvActivity activity = open(PatientVO.class, "update", rendezVousVO);
		assertEquals("ALPHA Anne", ((TextView) activity.findViewById(R.id.textViewFullNameRdv)).getText().toString());
		pickHour(activity, 15, 0);
		activity.findViewById(R.id.saveRdvButton).performClick();
		// Only the time is changed; the stored date keeps the appointment's own day at 15:00.
		assertEquals(TestData.day(1, 15), new RendezVousService().getRendezVousOfPatient(patientVO).get(0).getDate());
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(PatientActivity.class.getName(), back.getComponent().getClassName());
		// Returns to the patient screen carrying the same patient.
		assertEquals(patientVO.getId(), ((PatientVO) back.getSerializableExtra("patient")).getId());
	}
}
