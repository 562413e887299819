/*
 * Static helpers that build each screen's Intent and start it from the given Context. Each Intent
 * carries the origin Class under SEND_FROM, which the target compares against a class to decide
 * where to go back. Where a screen needs them, the role string and the object to edit are added
 * too. Null origins and objects are passed on as they are. The three consultation helpers share
 * one base Intent and differ only in the object attached.
 */
package com.zalrilio.free.medapp.util;

import android.content.Context;
import android.content.Intent;

import com.zalrilio.free.medapp.activity.ConsultationActivity;
import com.zalrilio.free.medapp.activity.EmailActivity;
import com.zalrilio.free.medapp.activity.ListeDossierActivity;
import com.zalrilio.free.medapp.activity.MainActivity;
import com.zalrilio.free.medapp.activity.PatientActivity;
import com.zalrilio.free.medapp.activity.RdvActivity;
import com.zalrilio.free.medapp.activity.RdvListeActivity;
import com.zalrilio.free.medapp.entity.ConsultationVO;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.entity.RendezVousVO;
import com.zalrilio.free.medapp.utils.MyPrivateConstants;

import java.util.Date;

/**
 * Opens each screen with the extras it reads; "from" is the Class that the screen goes back by.
 */
public class goToActivity {

	public static void goToMainView(Context context, Class<?> from) {
		// The Class is put as a Serializable extra; passing null leaves the receiving screen with
		// no origin.
		context.startActivity(new Intent(context, MainActivity.class)
				.putExtra(MyPrivateConstants.SEND_FROM, from));
	}

	public static void goToListeDossierView(Context context, Class<?> from) {
		context.startActivity(new Intent(context, ListeDossierActivity.class)
				.putExtra(MyPrivateConstants.SEND_FROM, from));
	}

	public static void goToListRdvView(Context context, Class<?> from) {
		context.startActivity(new Intent(context, RdvListeActivity.class)
				.putExtra(MyPrivateConstants.SEND_FROM, from));
	}

	public static void goToListRdvView(Context context, Class<?> from, Date date) {
		context.startActivity(new Intent(context, RdvListeActivity.class)
				.putExtra(MyPrivateConstants.SEND_FROM, from)
				.putExtra(MyPrivateConstants.DATE, date.getTime()));
	}

	public static void goToPatientView(Context context, Class<?> from, String role, PatientVO patientVO) {
		context.startActivity(new Intent(context, PatientActivity.class)
				.putExtra(MyPrivateConstants.SEND_FROM, from)
				.putExtra(MyPrivateConstants.ROLE, role)
				.putExtra(MyPrivateConstants.PATIENT_OBJ, patientVO));
	}

	public static void goToRdvView(Context context, Class<?> from, Date date, String role) {
		// Same as the five-argument form, with no appointment attached.
		goToRdvView(context, from, date, role, null);
	}

	public static void goToRdvView(Context context, Class<?> from, Date date, String role, RendezVousVO rendezVousVO) {
		context.startActivity(new Intent(context, RdvActivity.class)
				.putExtra(MyPrivateConstants.SEND_FROM, from)
				.putExtra(MyPrivateConstants.ROLE, role)
				.putExtra(MyPrivateConstants.DATE_RDV, date.getTime())
				.putExtra(MyPrivateConstants.RDV_OBJ, rendezVousVO));
	}

	/**
	 * Base shared by the three goToConsultationView forms; each adds at most one object extra to
	 * it.
	 */
	private static Intent consultationIntent(Context context, Class<?> from, String role) {
		return new Intent(context, ConsultationActivity.class)
				.putExtra(MyPrivateConstants.SEND_FROM, from)
				.putExtra(MyPrivateConstants.ROLE, role);
	}

	public static void goToConsultationView(Context context, Class<?> from, String role) {
		context.startActivity(consultationIntent(context, from, role));
	}

	public static void goToConsultationView(Context context, Class<?> from, RendezVousVO rendezVousVO, String role) {
		context.startActivity(consultationIntent(context, from, role)
				.putExtra(MyPrivateConstants.RDV_OBJ, rendezVousVO));
	}

	public static void goToConsultationView(Context context, Class<?> from, ConsultationVO consultationVO, String role) {
		context.startActivity(consultationIntent(context, from, role)
				.putExtra(MyPrivateConstants.CONSULTATION_OBJ, consultationVO));
	}

	public static void goToEmailView(Context context) {
		// Carries no extras: the e-mail screen reads only the stored properties.
		context.startActivity(new Intent(context, EmailActivity.class));
	}
}
