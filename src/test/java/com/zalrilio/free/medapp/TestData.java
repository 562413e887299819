/*
 * Builds patients, appointments and consultations for tests and stores them through the app's own
 * services, computes dates relative to the current day, and drives the Robolectric main looper.
 * The two widget helpers work together: choose types into an auto-complete field, then relies on
 * waitForCount, which sleeps and idles the looper in turns until the filtered list has the wanted
 * size.
 */
package com.zalrilio.free.medapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListView;

import com.zalrilio.free.medapp.entity.ConsultationVO;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.entity.RendezVousVO;
import com.zalrilio.free.medapp.service.ConsultationService;
import com.zalrilio.free.medapp.service.PatientService;
import com.zalrilio.free.medapp.service.RendezVousService;

import java.util.Calendar;
import java.util.Date;

/** Rows stored through the app's services, dates around today, and looper waits. */
public class TestData {

	public static PatientVO patient(String nom, String prenom) throws Exception {
		PatientVO patientVO = new PatientVO();
		patientVO.setNom(nom);
		patientVO.setPrenom(prenom);
		// The object handed to the service is the one returned, so rdv and consultation can link
		// to this stored patient.
		new PatientService().createPatient(patientVO);
		return patientVO;
	}

	public static RendezVousVO rdv(PatientVO patientVO, Date date) throws Exception {
		RendezVousVO rendezVousVO = new RendezVousVO();
		rendezVousVO.setPatientVO(patientVO);
		rendezVousVO.setDate(date);
		new RendezVousService().createRendezVous(rendezVousVO);
		return rendezVousVO;
	}

	public static ConsultationVO consultation(PatientVO patientVO, Date date, int facture) throws Exception {
		ConsultationVO consultationVO = new ConsultationVO();
		consultationVO.setPatientVO(patientVO);
		consultationVO.setDate(date);
		// The case text is fixed, so calls differ only in patient, date and invoice amount.
		consultationVO.setCas("grippe");
		consultationVO.setFacture(facture);
		new ConsultationService().createConsultation(consultationVO);
		return consultationVO;
	}

	/** Today moved by days, at hour:00. */
	public static Date day(int days, int hour) {
		Calendar cal = Calendar.getInstance();
		// For example, day(-1, 9) gives yesterday at 09:00:00.000, and day(0, 0) gives exactly
		// today's midnight, which the range tests use as bounds.
		cal.add(Calendar.DAY_OF_MONTH, days);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/** The 15th of the month moved by months, at noon. */
	public static Date midMonth(int months) {
		Calendar cal = Calendar.getInstance();
		// The day is set to 15 before the months are added so the result never clamps at a month
		// end, as March 31 minus one month otherwise would.
		cal.set(Calendar.DAY_OF_MONTH, 15);
		cal.add(Calendar.MONTH, months);
		cal.set(Calendar.HOUR_OF_DAY, 12);
		return cal.getTime();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for an adapter filter, which runs on its own thread. */
	public static void waitForCount(ListView listView, int count) throws InterruptedException {
		// At most 200 rounds of 10 ms, about two seconds. It returns without failing if the count
		// is never reached, so the caller's assertions catch the mismatch.
		for (int i = 0; i < 200 && listView.getAdapter().getCount() != count; i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** Types a name and picks the one suggestion left, which replaces the text as on a tap. */
	public static void choose(AutoCompleteTextView textView, String typed) throws InterruptedException {
		// A throwaway ListView on the same adapter gives access to the filtered count and items.
		ListView choices = new ListView(textView.getContext());
		choices.setAdapter(textView.getAdapter());
		textView.setText(typed);
		waitForCount(choices, 1);
		// Sets the text that the filter's conversion produces for the single result, as a tap on
		// that suggestion would.
		textView.setText(((Filterable) textView.getAdapter()).getFilter().convertResultToString(choices.getItemAtPosition(0)));
		textView.getOnItemClickListener().onItemClick(choices, null, 0, 0);
	}
}
