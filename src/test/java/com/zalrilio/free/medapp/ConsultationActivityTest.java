/*
 * Drives ConsultationActivity under Robolectric through its create and update paths and checks the
 * results in the stored data, not only on screen. Every test opens the screen through open, whose
 * Intent extras "role", "from" and the entity set which path runs. open keeps the instance in the
 * activity field, so the type helper and the later assertions work on that same screen. stored
 * reads back every consultation in a window of nine days either side, so an empty list shows that
 * a refused save wrote nothing. The tests also cover the date picker, the patient chooser, the
 * pictures and the PDF notice, and check navigation through the next Intent the activity starts.
 */
package com.zalrilio.free.medapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.zalrilio.free.medapp.activity.ConsultationActivity;
import com.zalrilio.free.medapp.activity.PatientActivity;
import com.zalrilio.free.medapp.activity.RdvListeActivity;
import com.zalrilio.free.medapp.entity.ConsultationVO;
import com.zalrilio.free.medapp.entity.ImageVO;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.entity.RendezVousVO;
import com.zalrilio.free.medapp.service.ConsultationService;
import com.zalrilio.free.medapp.service.ImageService;
import com.zalrilio.free.medapp.service.PatientService;
import com.zalrilio.free.medapp.service.RendezVousService;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsultationActivityTest {

	/**
	 * Set by open; type and the view lookups read it, so open must run before either.
	 */
	private ConsultationActivity activity;

	private ConsultationActivity open(Intent intent) {
		activity = Robolectric.buildActivity(ConsultationActivity.class, intent).setup().get();
		return activity;
	}

	/**
	 * Casts to TextView so the one helper fills EditText and AutoCompleteTextView fields alike.
	 */
	private void type(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * The window is wide enough to hold every date these tests create.
	 */
	private List<ConsultationVO> stored() throws Exception {
		return new ConsultationService().getConsultationWithPagination(TestData.day(-9, 0), TestData.day(9, 0));
	}

	@Test
	public void recordsAConsultationForAChosenPatientOnAPickedDay() throws Exception {
		TestData.patient("Alpha", "Anne");
		PatientVO beta = TestData.patient("Beta", "Bruno");
		// There is no patient extra, so the patient has to be picked through the autocomplete
		// field.
		open(new Intent().putExtra("role", "create"));
		// A lower-case fragment of the second surname; the id check at the end confirms that this
		// patient, not the first, was chosen.
		TestData.choose((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextViewConsultation), "bet");
		type(R.id.editTextCasConsultation, "angine");
		// Eleven digits, which the first save must reject with the invalid-format error.
		type(R.id.editTextFactureConsultation, "99999999999");
		activity.findViewById(R.id.imageBtnEditDateConsultation).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		java.util.Date yesterday = TestData.day(-1, 0);
		// DatePickerDialog wants the full year and a zero-based month. Date.getYear counts from
		// 1900 and getMonth is already zero-based, so adding 1900 is the only change needed.
		picker.updateDate(yesterday.getYear() + 1900, yesterday.getMonth(), yesterday.getDate());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the main looper run the date callback before the label is read.
		TestData.idle();
		assertEquals(UtilsPrivate.getDateFormatS2(yesterday), ((TextView) activity.findViewById(R.id.textViewDateConsultation)).getText().toString());
		// Tapping the prescription tab shows its field and hides the diagnosis field, which takes
		// the same place on the form.
		activity.findViewById(R.id.textViewPrescription).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.editTextPresctriptionConsultation).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.editTextDiagnostiqueConsultation).getVisibility());
		type(R.id.editTextPresctriptionConsultation, "repos");
		// an amount too large for the takings is refused, not saved
		activity.findViewById(R.id.saveEditConsultationButton).performClick();
		assertEquals(activity.getString(R.string.invalide_format_error),
				((EditText) activity.findViewById(R.id.editTextFactureConsultation)).getError().toString());
		assertTrue(stored().isEmpty());
		// A two-digit amount passes validation, so the second click saves.
		type(R.id.editTextFactureConsultation, "45");
		activity.findViewById(R.id.saveEditConsultationButton).performClick();

		// Looking up by the picked day also proves that the picker's date reached the stored
		// record.
		List<ConsultationVO> consultations = new ConsultationService().getConsultationOfDate(yesterday);
		assertEquals(1, consultations.size());
		ConsultationVO saved = consultations.get(0);
		// All fields are joined into one string, so a single failure message shows every mismatch.
		assertEquals(beta.getId() + " angine 45 repos", saved.getPatientVO().getId() + " " + saved.getCas() + " "
				+ saved.getFacture() + " " + saved.getPrescription());
	}

	@Test
	public void refusesMissingFieldsAndOffersANewPatientWithinTheFreeLimit() throws Exception {
		open(new Intent().putExtra("role", "create"));
		// A name typed by hand matches no stored patient. The save is refused for it and for the
		// empty case and amount fields.
		type(R.id.autoCompleteTextViewConsultation, "Nouveau Patient");
		activity.findViewById(R.id.saveEditConsultationButton).performClick();
		assertNotNull(((EditText) activity.findViewById(R.id.editTextCasConsultation)).getError());
		assertNotNull(((EditText) activity.findViewById(R.id.editTextFactureConsultation)).getError());
		assertNotNull(((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextViewConsultation)).getError());
		assertTrue(stored().isEmpty());
		// The add-patient button is shown because the typed name is not a stored patient.
		View addPatient = activity.findViewById(R.id.buttonAddPatientConsultation);
		assertEquals(View.VISIBLE, addPatient.getVisibility());
		addPatient.performClick();
		Intent create = shadowOf(activity).getNextStartedActivity();
		assertEquals(PatientActivity.class.getName(), create.getComponent().getClassName());
		assertEquals("create", create.getStringExtra("role"));

		// Ten stored patients reach the limit. The same button then starts nothing and shows the
		// full-version toast.
		for (int i = 0; i < 10; i++) {
			TestData.patient("Nom" + i, "Prenom");
		}
		addPatient.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.dispoinfullversion_short_msg_label), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void consultingAnAppointmentRecordsItAndRemovesTheAppointment() throws Exception {
		PatientVO patientVO = TestData.patient("Alpha", "Anne");
		RendezVousVO rendezVousVO = TestData.rdv(patientVO, TestData.day(0, 10));
		// When the screen is opened from an appointment, the patient comes from that appointment
		// and is shown with the surname upper-cased and first.
		open(new Intent().putExtra("role", "create").putExtra("from", RendezVousVO.class).putExtra("rendvous", rendezVousVO));
		assertEquals("ALPHA Anne", ((TextView) activity.findViewById(R.id.textViewFullNameConsultation)).getText().toString());
		type(R.id.editTextCasConsultation, "angine");
		type(R.id.editTextFactureConsultation, "45");
		activity.findViewById(R.id.saveEditConsultationButton).performClick();
		assertEquals(patientVO.getId(), stored().get(0).getPatientVO().getId());
		// Saving the consultation removes the appointment it was made from.
		assertTrue(new RendezVousService().getRendezVousOfPatient(patientVO).isEmpty());
	}

	@Test
	public void showsEditsAndDeletesAConsultation() throws Exception {
		ConsultationVO consultationVO = TestData.consultation(TestData.patient("Alpha", "Anne"), TestData.day(0, 10), 30);
		// The update role loads the stored consultation into the form; its amount of 30 shows as
		// text.
		open(new Intent().putExtra("role", "update").putExtra("from", RendezVousVO.class).putExtra("consultation", consultationVO));
		assertEquals("30", ((EditText) activity.findViewById(R.id.editTextFactureConsultation)).getText().toString());
		// The fields can only be changed after the edit button is pressed.
		activity.findViewById(R.id.editConsultationButton).performClick();
		type(R.id.editTextCasConsultation, "bronchite");
		activity.findViewById(R.id.saveEditConsultationButton).performClick();
		assertEquals("bronchite", stored().get(0).getCas());

		activity.findViewById(R.id.deleteConsultationtButton).performClick();
		// Confirms the delete dialog; idle lets the deletion and the navigation that follows it
		// run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestData.idle();
		assertTrue(stored().isEmpty());
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(RdvListeActivity.class.getName(), back.getComponent().getClassName());
		// The list screen reopens on the consultation's own date, passed as epoch milliseconds.
		assertEquals(TestData.day(0, 10).getTime(), back.getLongExtra("date", 0));

		// RoboMenu lets the test inflate the options menu and select an item by id without a
		// toolbar.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.consultation_itembtn_dossiers));
		// The class name is written as text because ListeDossierActivity is not imported in this
		// file.
		assertEquals("com.zalrilio.free.medapp.activity.ListeDossierActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addsAGalleryPictureSavesItAndRemovesItOnThePictureScreen() throws Exception {
		PatientVO patientVO = TestData.patient("Alpha", "Anne");
		// A real PNG is needed on external storage because the path the activity reads comes from
		// the cursor's DATA column.
		File picture = new File(Environment.getExternalStorageDirectory(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// The picture is 800 pixels wide, so the width check after the save shows it was
			// scaled down to 500 or less.
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The URI only has to match the cursor registered on the resolver below.
		Uri uri = Uri.parse("content://galerie/images/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { picture.getAbsolutePath() } });
		open(new Intent().putExtra("role", "create").putExtra("from", PatientVO.class).putExtra("patient", patientVO));
		// Registered after open because the resolver used is the activity's own.
		shadowOf(activity.getContentResolver()).setCursor(uri, cursor);

		activity.findViewById(R.id.buttonAddPictureInConsultation).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Replays the gallery's reply to the pick Intent as if a picture had been chosen.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		GridView grid = (GridView) activity.findViewById(R.id.gridviewureAddPict);
		assertEquals(1, grid.getAdapter().getCount());
		type(R.id.editTextCasConsultation, "plaie");
		type(R.id.editTextFactureConsultation, "20");
		activity.findViewById(R.id.saveEditConsultationButton).performClick();
		List<ImageVO> images = new ImageService().getImagesOfConsultation(stored().get(0));
		assertEquals(1, images.size());
		assertTrue(images.get(0).getBitmapImage().getWidth() <= 500);

		// Tapping the thumbnail starts ImageActivity; building it from that Intent lets the test
		// press its delete button.
		grid.performItemClick(null, 0, 0);
		Intent show = shadowOf(activity).getNextStartedActivity();
		ImageActivity imageActivity = Robolectric.buildActivity(ImageActivity.class, show).setup().get();
		imageActivity.findViewById(R.id.deletePictureButton).performClick();
		// imagesVOs is a static list read by both screens. The delete on the picture screen must
		// empty it and remove the stored row.
		assertTrue(ConsultationActivity.imagesVOs.isEmpty());
		assertTrue(new ImageService().getImagesOfConsultation(stored().get(0)).isEmpty());
		assertTrue(imageActivity.isFinishing());
	}

	@Test
	public void refusesASixthPicture() {
		open(new Intent().putExtra("role", "create"));
		// Five blank images go straight into the static list, which reaches the limit without the
		// gallery.
		ConsultationActivity.imagesVOs.addAll(Arrays.asList(new ImageVO(), new ImageVO(), new ImageVO(), new ImageVO(), new ImageVO()));
		activity.findViewById(R.id.buttonAddPictureInConsultation).performClick();
		// With five held, the button starts no picker and shows the maximum-pictures toast.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.max_image_msg_label), ShadowToast.getTextOfLatestToast());
	}

	/** A consultation on that day, its patient's birthday that many years and days before. */
	private ConsultationVO prescribed(String nom, int days, int years, int birthdayShift, String prescription) throws Exception {
		PatientVO patientVO = TestData.patient(nom, "Anne");
		Calendar naissance = Calendar.getInstance();
		naissance.setTime(TestData.day(days, 0));
		naissance.add(Calendar.YEAR, -years);
		// A shift of +1 puts the birthday one day after the consultation day, so that year's
		// birthday has not yet passed and the age is years minus one. A shift of 0 gives the full
		// count.
		naissance.add(Calendar.DAY_OF_MONTH, birthdayShift);
		patientVO.setDateDeNaissance(naissance.getTime());
		// Saved again so the birth date reaches storage before the activity reads the patient.
		new PatientService().updatePatient(patientVO);
		ConsultationVO consultationVO = TestData.consultation(patientVO, TestData.day(days, 10), 30);
		consultationVO.setPrescription(prescription);
		// The prescription is written only after the consultation exists, so a second update is
		// needed.
		new ConsultationService().updateConsultation(consultationVO);
		return consultationVO;
	}

	/** Presses the PDF button on the consultation and reads the notice's text back. */
	private String pdfText(ConsultationVO consultationVO) throws Exception {
		// No from extra is given; the update role alone loads the consultation.
		open(new Intent().putExtra("role", "update").putExtra("consultation", consultationVO));
		activity.findViewById(R.id.imageButtonPdf).performClick();
		// Every press writes to this same file, so each notice has to be read before the next
		// press replaces it.
		PdfReader reader = new PdfReader(new File(Environment.getExternalStorageDirectory(), "DoctorAPP/notice.pdf").getPath());
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		return text;
	}

	@Test
	public void pdfButtonWritesTheConsultationShownAndHandsItToAViewer() throws Exception {
		// Forty years with a +1 shift gives 39 ans. The second notice uses 25 years with no shift,
		// so it must say 25 ans.
		String alpha = pdfText(prescribed("Alpha", 0, 40, 1, "Amoxicilline 1 g"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DoctorAPP/notice.pdf")), view.getData());
		String beta = pdfText(prescribed("Beta", -3, 25, 0, "Paracetamol 500 mg"));
		String[] alphaHolds = { "Date " + UtilsPrivate.getDateFormatS1(TestData.day(0, 10)), "ALPHA Anne", "39 ans", "Amoxicilline 1 g" };
		String[] betaHolds = { "Date " + UtilsPrivate.getDateFormatS1(TestData.day(-3, 10)), "BETA Anne", "25 ans", "Paracetamol 500 mg" };
		// Each expected line must appear in its own notice and not in the other, which shows that
		// the second press rewrote the file with the new consultation.
		for (int i = 0; i < alphaHolds.length; i++) {
			assertTrue(alpha, alpha.contains(alphaHolds[i]) && !alpha.contains(betaHolds[i]));
			assertTrue(beta, beta.contains(betaHolds[i]) && !beta.contains(alphaHolds[i]));
		}
	}
}
