/*
 * Checks entity formatting and the custom dialog under Robolectric: the patient CSV line with and
 * without the birth-date field, the full name with an uppercased surname, and appointment and
 * consultation times under both states of the device's 24-hour setting. It also checks that
 * MyDialog shows the title and text it is given.
 */
package com.zalrilio.free.medapp.entity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zalrilio.free.medapp.R;
import com.zalrilio.free.medapp.dialog.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

	@Test
	public void patientCsvAndFullName() {
		PatientVO patientVO = new PatientVO();
		patientVO.setNom("dupont");
		patientVO.setPrenom("Jean");
		patientVO.setSexe("h");
		// With no birth date set, true puts the dd/MM/YYYY placeholder in the field, while false
		// leaves the field out.
		assertEquals("dupont, Jean, h, dd/MM/YYYY,", patientVO.toStringCsv(true));
		assertEquals("dupont, Jean, h,", patientVO.toStringCsv(false));
		patientVO.setDateDeNaissance(new GregorianCalendar(1980, Calendar.MAY, 12).getTime());
		patientVO.setTelephone("0612345678");
		// The birth date is written day/month/year and the phone number follows it.
		assertEquals("dupont, Jean, h, 12/05/1980, 0612345678,", patientVO.toStringCsv(true));
		assertEquals("DUPONT Jean", patientVO.getfullName());
	}

	@Test
	public void appointmentAndConsultationTimeIn24And12Hours() {
		// A fixed US locale keeps the AM/PM markers predictable.
		Locale.setDefault(Locale.US);
		RendezVousVO rendezVousVO = new RendezVousVO();
		rendezVousVO.setDate(new GregorianCalendar(2026, Calendar.MARCH, 5, 14, 5).getTime());
		ConsultationVO consultationVO = new ConsultationVO();
		consultationVO.setDate(new GregorianCalendar(2026, Calendar.MARCH, 5, 9, 30).getTime());
		// Flips the system setting that getTime reads through the context, so the same dates
		// format differently.
		ShadowSettings.set24HourTimeFormat(true);
		assertEquals("14:05", rendezVousVO.getTime(RuntimeEnvironment.getApplication()));
		assertEquals("09:30", consultationVO.getTime(RuntimeEnvironment.getApplication()));
		ShadowSettings.set24HourTimeFormat(false);
		// 14:05 becomes 02:05 PM, and the hour stays zero-padded in 12-hour form too.
		assertEquals("02:05 PM", rendezVousVO.getTime(RuntimeEnvironment.getApplication()));
		assertEquals("09:30 AM", consultationVO.getTime(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void dialogShowsTheGivenTitleAndText() {
		// A fully set-up activity is needed to host the dialog window.
		android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		AlertDialog dialog = MyDialog.create(activity, LayoutInflater.from(activity), "Titre", "Texte", R.drawable.remove_32).show();
		assertEquals("Titre", ((TextView) dialog.findViewById(R.id.textViewTitleDialog)).getText().toString());
		assertEquals("Texte", ((TextView) dialog.findViewById(R.id.textViewContentDialog)).getText().toString());
	}
}
