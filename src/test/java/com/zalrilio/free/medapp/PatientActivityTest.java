/*
 * Tests PatientActivity's form for creating, editing and deleting a patient, and the links from a
 * patient to mail, appointments and consultations. open always passes "from" as PatientVO.class,
 * with the role and patient chosen by each test; create passes a null patient. Results are checked
 * through PatientService and the other services, and navigation through the next started Intent.
 * Deleting a patient must also remove its appointments, its consultations and those consultations'
 * pictures.
 */
package com.zalrilio.free.medapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrilio.free.medapp.activity.ConsultationActivity;
import com.zalrilio.free.medapp.activity.ListeDossierActivity;
import com.zalrilio.free.medapp.activity.PatientActivity;
import com.zalrilio.free.medapp.activity.RdvListeActivity;
import com.zalrilio.free.medapp.entity.ConsultationVO;
import com.zalrilio.free.medapp.entity.ImageVO;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.service.ConsultationService;
import com.zalrilio.free.medapp.service.ImageService;
import com.zalrilio.free.medapp.service.PatientService;
import com.zalrilio.free.medapp.service.RendezVousService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatientActivityTest {

	private PatientActivity open(String role, PatientVO patientVO) {
		Intent intent = new Intent().putExtra("role", role).putExtra("from", PatientVO.class)
				.putExtra("patient", patientVO);
		return Robolectric.buildActivity(PatientActivity.class, intent).setup().get();
	}

	private void type(PatientActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void createsPatientThroughTheFormWithBirthDateAndSex() throws Exception {
		PatientActivity activity = open("create", null);
		type(activity, R.id.editTextNom, "Dupont");
		type(activity, R.id.editTextPrenom, "Jean");
		type(activity, R.id.editTextEmail, "jean@exemple.fr");
		type(activity, R.id.editTextTel, "0612345678");
		// Choosing the male radio button stores the sex code h.
		activity.findViewById(R.id.radioBtnHomme).performClick();
		activity.findViewById(R.id.imageButtonSetDateNaissance).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so 4 is May and the field must read 12/05/1980.
		picker.updateDate(1980, 4, 12);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dialog's date callback before the field is read.
		TestData.idle();
		assertEquals("12/05/1980", ((EditText) activity.findViewById(R.id.editTextDateDeNaissance)).getText().toString());

		activity.findViewById(R.id.saveEditPatientButton).performClick();
		List<PatientVO> patients = new PatientService().getAllPatient();
		assertEquals(1, patients.size());
		PatientVO stored = patients.get(0);
		// The stored birth date is turned back into text with getDateFormatS1 so that it can be
		// compared with 12/05/1980 in the joined string.
		assertEquals("Dupont Jean h jean@exemple.fr 0612345678 12/05/1980", stored.getNom() + " " + stored.getPrenom() + " "
				+ stored.getSexe() + " " + stored.getEmail() + " " + stored.getTelephone() + " "
				+ com.zalrilio.free.medapp.utils.UtilsPrivate.getDateFormatS1(stored.getDateDeNaissance()));
		// After a save the form leaves edit mode and the save button is hidden.
		assertEquals(android.view.View.INVISIBLE, activity.findViewById(R.id.saveEditPatientButton).getVisibility());
	}

	@Test
	public void refusesMissingNamesAndBadEmailOrPhones() throws Exception {
		PatientActivity activity = open("create", null);
		// The names are left empty, the email is malformed and the work phone is not numeric. All
		// four fields get errors, while the empty main phone field gets none.
		type(activity, R.id.editTextEmail, "pas-un-email");
		type(activity, R.id.editTextTelWork, "abc");
		activity.findViewById(R.id.saveEditPatientButton).performClick();
		for (int id : new int[] { R.id.editTextNom, R.id.editTextPrenom, R.id.editTextEmail, R.id.editTextTelWork }) {
			assertNotNull(((EditText) activity.findViewById(id)).getError());
		}
		assertNull(((EditText) activity.findViewById(R.id.editTextTel)).getError());
		assertTrue(new PatientService().getAllPatient().isEmpty());
	}

	@Test
	public void editsThenCancelsAndDeletesWithItsAppointmentsConsultationsAndPictures() throws Exception {
		PatientVO patientVO = TestData.patient("Martin", "Paul");
		TestData.rdv(patientVO, TestData.day(1, 9));
		ConsultationVO consultationVO = TestData.consultation(patientVO, TestData.day(0, 9), 30);
		// A one-byte image is enough to create a picture row tied to the consultation.
		ImageVO imageVO = new ImageVO();
		imageVO.setImage(new byte[] { 1 });
		imageVO.setConsultationVO(consultationVO);
		new ImageService().createImage(imageVO);

		PatientActivity activity = open("update", patientVO);
		// The update role shows the stored surname in upper case.
		assertEquals("MARTIN", ((EditText) activity.findViewById(R.id.editTextNom)).getText().toString());
		activity.findViewById(R.id.editPatientButton).performClick();
		type(activity, R.id.editTextAdresse, "1 rue de la Paix");
		activity.findViewById(R.id.saveEditPatientButton).performClick();
		assertEquals("1 rue de la Paix", new PatientService().getAllPatient().get(0).getAdresse());
		activity.findViewById(R.id.editPatientButton).performClick();
		// Cancel leaves edit mode and brings back the delete button.
		activity.findViewById(R.id.cancelEditPatientButton).performClick();
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.deletePatientButton).getVisibility());

		activity.findViewById(R.id.deletePatientButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestData.idle();
		assertTrue(new PatientService().getAllPatient().isEmpty());
		// The window around the test's days holds both the appointment and the consultation, so
		// empty lists mean both were deleted.
		assertTrue(new RendezVousService().getRendezVousWithPagination(TestData.day(-9, 0), TestData.day(9, 0)).isEmpty());
		assertTrue(new ConsultationService().getConsultationWithPagination(TestData.day(-9, 0), TestData.day(9, 0)).isEmpty());
		// The consultation object still carries its id, so it can look up any pictures left
		// behind.
		assertTrue(new ImageService().getImagesOfConsultation(consultationVO).isEmpty());
		assertEquals(ListeDossierActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mailsThePatientListsItsFilesAndNavigates() throws Exception {
		PatientVO patientVO = TestData.patient("Martin", "Paul");
		patientVO.setEmail("paul@exemple.fr");
		new PatientService().updatePatient(patientVO);
		TestData.rdv(patientVO, TestData.day(1, 9));
		ConsultationVO consultationVO = TestData.consultation(patientVO, TestData.day(0, 9), 30);
		PatientActivity activity = open("update", patientVO);

		activity.findViewById(R.id.imageButtonEmailPatient).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The mail Intent comes wrapped in a chooser, and EXTRA_INTENT holds the one the screen
		// built.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:paul@exemple.fr", mail.getDataString());

		// The one future appointment fills the patient's appointment list.
		assertEquals(1, ((ListView) activity.findViewById(R.id.listViewRdvsPatient)).getAdapter().getCount());
		ListView consultations = (ListView) activity.findViewById(R.id.listViewConsultationsPatient);
		// Clicking the first consultation row opens it with the patient screen recorded as its
		// origin.
		consultations.performItemClick(null, 0, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ConsultationActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(consultationVO.getId(), ((ConsultationVO) opened.getSerializableExtra("consultation")).getId());
		assertEquals(PatientVO.class, opened.getSerializableExtra("from"));

		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.patient_itembtn_rdvs));
		assertEquals(RdvListeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Going to the appointment list also finishes the patient screen.
		assertTrue(activity.isFinishing());
	}
}
