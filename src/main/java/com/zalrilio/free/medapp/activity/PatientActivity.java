/*
 * Shows, creates, edits and deletes one patient record, using the role extra to decide whether the
 * screen opens as an empty form or as a read-only view of a stored patient. onCreate binds the
 * views, then reads the intent extras, picks the mode and builds the services. In update mode it
 * also loads that patient's appointments and consultations into two lists. The form fields feed a
 * set of string fields that validateText checks and buildObj copies into patientVO before
 * PatientService persists it. The role field is shared state: a successful create switches it to
 * "update", so later saves update the same object.
 */
package com.zalrilio.free.medapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.zalrilio.free.medapp.R;
import com.zalrilio.free.medapp.adapter.ListRendezVousAdapter;
import com.zalrilio.free.medapp.adapter.ListRendezVousOKAdapter;
import com.zalrilio.free.medapp.dialog.MyDialog;
import com.zalrilio.free.medapp.entity.ConsultationVO;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.entity.RendezVousVO;
import com.zalrilio.free.medapp.service.ConsultationService;
import com.zalrilio.free.medapp.service.PatientService;
import com.zalrilio.free.medapp.service.RendezVousService;
import com.zalrilio.free.medapp.util.goToActivity;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for every button on the form; onClick dispatches on the view id.
 */
public class PatientActivity extends Activity implements View.OnClickListener {

	private final static String TAG = "PatientActivity";

	// database service
	private PatientService	 		patientService;
	private RendezVousService 		rendezVousService;
	private ConsultationService		consultationService;

	/**
	 * Public static, so these lists outlive this instance and any class can reach them. The
	 * consultation click listener indexes CONSULTATION_PATIENT by row position, so it must stay
	 * the same list that was handed to the adapter.
	 */
	public static List<ConsultationVO> CONSULTATION_PATIENT;
	public static ListRendezVousOKAdapter CONSULTATION_PATIENT_ADAPTER;

	public static List<RendezVousVO> RDV_PATIENT;
	public static ListRendezVousAdapter RDV_PATIENT_ADAPTER;

	// UI component
	private EditText editTextNom;
	private EditText editTextPrenom;
	private EditText editTextAdresse;
	private EditText editTextDateNaissance;
	private EditText editTextTel;
	private EditText editTextWorkTel;
	private EditText editTextHomeTel;
	private EditText editTextEmail;

	private LinearLayout linearLayoutListRdvConsultation;
	private ListView listViewConsultationsPatient;
	private ListView listViewRdvPatient;

	private RadioButton radioButtonFemme;
	private RadioButton radioButtonHomme;

	private Button buttonCancel;
	private Button buttonSave;
	private Button buttonEdit;
	private Button buttonDelete;
	private ImageButton imageButtonSetDate;
	private ImageButton imageButtonSentEmail;

	/**
	 * Value of the "from" extra, which back() compares with PatientVO.class and RendezVousVO.class
	 * to pick where to return.
	 */
	private Object fromObj;

	private Date dateDeNaissance;
	private String nom;
	private String prenom;
	private String adresse;
	private String tel;
	private String telWork;
	private String telHome;
	private String email;
	private String sexe;
	private String date;
	/**
	 * Either "create" or "update" from the intent. After a successful create it is set to
	 * "update".
	 */
	private String role;

	// patient of this activity
	private PatientVO patientVO;

	/**
	 * Birth date parts used to reopen the date picker. myMonth is zero-based like Calendar.MONTH,
	 * so May is 4.
	 */
	private int myDay;
	private int myMonth;
	private int myYear;

	// time
	private boolean mIgnoreDateSet = false;
	/**
	 * True after a save in create mode. It stops the picker from restoring myYear/myMonth/myDay
	 * until a date is confirmed again.
	 */
	private boolean initDate = false;
	/**
	 * Starts at the current date and is moved to the stored birth date by updateView. The picker
	 * opens on this date.
	 */
	final Calendar calendar = Calendar.getInstance();

	private Intent myIntent;
	/**
	 * Lets the anonymous listeners below reach the activity, since inside them "this" is the
	 * listener.
	 */
	private final Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient);
		initElementsView();
	}

	// get parameter from last activity
	private void initActivityParams() {
		// Must run after initElementsView has bound the views, because initMode changes their
		// visibility and updateView fills them.
		myIntent = getIntent();
		role = myIntent.getStringExtra("role");
		fromObj = myIntent.getSerializableExtra("from");
		Log.v(TAG, "Role : "+role);

		initMode();
	}

	// init all UI component
	private void initElementsView(){

		// button
		buttonEdit = (Button) findViewById(R.id.editPatientButton);
		buttonSave = (Button) findViewById(R.id.saveEditPatientButton);
		buttonCancel = (Button) findViewById(R.id.cancelEditPatientButton);
		buttonDelete = (Button) findViewById(R.id.deletePatientButton);

		// other
		linearLayoutListRdvConsultation = (LinearLayout) findViewById(R.id.listRdvConsultationsPatient);
		listViewConsultationsPatient = (ListView) findViewById(R.id.listViewConsultationsPatient);
		listViewRdvPatient = (ListView) findViewById(R.id.listViewRdvsPatient);

		// edit text
		editTextNom = (EditText) findViewById(R.id.editTextNom);
		editTextPrenom = (EditText) findViewById(R.id.editTextPrenom);
		editTextAdresse = (EditText) findViewById(R.id.editTextAdresse);
		editTextDateNaissance = (EditText) findViewById(R.id.editTextDateDeNaissance);
		editTextTel = (EditText) findViewById(R.id.editTextTel);
		editTextWorkTel = (EditText) findViewById(R.id.editTextTelWork);
		editTextHomeTel = (EditText) findViewById(R.id.editTextTelHome);
		editTextEmail = (EditText) findViewById(R.id.editTextEmail);

		// image button
		imageButtonSetDate = (ImageButton) findViewById(R.id.imageButtonSetDateNaissance);
		imageButtonSentEmail = (ImageButton) findViewById(R.id.imageButtonEmailPatient);

		// radio button
		radioButtonHomme = (RadioButton) findViewById(R.id.radioBtnHomme);
		radioButtonFemme = (RadioButton) findViewById(R.id.radioBtnFemme);

		// add listener
		imageButtonSetDate.setOnClickListener(this);
		imageButtonSentEmail.setOnClickListener(this);
		buttonEdit.setOnClickListener(this);
		buttonSave.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
		buttonDelete.setOnClickListener(this);

		// Called last, so every view field is already set when the mode is chosen.
		initActivityParams();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.patient, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deletePatientButton:
			deletePatient();
			break;		
		case R.id.editPatientButton:
			changeToEditMode();
			break;			
		case R.id.cancelEditPatientButton:
			cancelEdit();
			break;
		case R.id.saveEditPatientButton:
			validateText();
			break;
		case R.id.imageButtonSetDateNaissance:
			showDatePickerDialog();			
			break;
		case R.id.imageButtonEmailPatient:
			sentEmail();
			break;
		default:
			break;
		}
	}

	private void sentEmail(){
		if(patientVO!=null){
			// Uses the email last stored in patientVO, not the field's current text, so an unsaved
			// edit is not used.
			String email = patientVO.getEmail();
			if(email!=null && !email.isEmpty()){

				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				// A mailto URI with an empty subject and body lets the user pick any mail app
				// through the chooser.
				emailIntent.setData(Uri.parse("mailto:"+email)); 
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				try {
					startActivity(Intent.createChooser(emailIntent, "Send email using..."));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(this, "No email clients installed.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// check the current mode
	private void initMode(){

		if(role!=null){
			if(role.equals("create")){
				// A new patient has no appointments or consultations yet, so the list area is
				// hidden and the form opens editable.
				linearLayoutListRdvConsultation.setVisibility(View.INVISIBLE);
				changeToEditMode();
			}else if (role.equals("update")) {
				linearLayoutListRdvConsultation.setVisibility(View.VISIBLE);
				// The patient must be set here, before initServices, because the two list queries
				// are run for this object.
				patientVO = (PatientVO) myIntent.getSerializableExtra("patient");
				updateView();	
				changeToSaveMode();
			}
		}
		initServices();
	}

	private void deletePatient(){

		LayoutInflater inflater = (LayoutInflater)activity.getSystemService
				(Activity.LAYOUT_INFLATER_SERVICE);
		// The message joins the delete prompt, the patient's full name and the question label into
		// one line.
		AlertDialog.Builder myDialog = MyDialog.create(activity,inflater,
				getString(R.string.supression_patient_label), 
				getString(R.string.supprimer_patient_msg_label)+" "+patientVO.getfullName()+getString(R.string.question_label)
				,R.drawable.remove_32);
		myDialog.setNegativeButton(getString(R.string.no_label), null)
		.setPositiveButton(getString(R.string.yes_label), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Uses a fresh service instance inside the confirm handler.
				patientService = new PatientService();

				try {		
					patientService.deletePatient(patientVO);
					Toast toast = Toast.makeText(activity, R.string.supprimer_succes_label, Toast.LENGTH_LONG);
					toast.show();
					// the file list is shown once the patient is deleted; else the file stays open
					goToActivity.goToListeDossierView(activity, null);
					// On SQLException the trace is printed, no toast is shown and the activity
					// stays open.
					finish();
				} catch (SQLException e) { e.printStackTrace();}	
			}
		}).show();
	}

	@SuppressLint("DefaultLocale")
	private void updateView(){
		buttonEdit.setVisibility(View.VISIBLE);

		nom= patientVO.getNom();
		prenom = patientVO.getPrenom();
		adresse=	patientVO.getAdresse();
		tel=	patientVO.getTelephone();
		telHome=patientVO.getTelephoneMaison();
		telWork=	patientVO.getTelephoneTravaille();
		email =	patientVO.getEmail();
		dateDeNaissance = patientVO.getDateDeNaissance();
		sexe=	patientVO.getSexe();

		// The surname is shown in upper case. A null or empty name leaves the field as it is.
		if(nom!=null && !nom.isEmpty())editTextNom.setText(nom.toUpperCase());
		if(prenom!=null && !prenom.isEmpty())editTextPrenom.setText(prenom);
		if(adresse!=null)editTextAdresse.setText(adresse);
		if(tel!=null)editTextTel.setText(tel);
		if(telHome!=null)editTextHomeTel.setText(telHome);
		if(telWork!=null)editTextWorkTel.setText(telWork);
		if(email!=null){

			editTextEmail.setText(email);
			if(!email.isEmpty()){
				imageButtonSentEmail.setVisibility(View.VISIBLE);
			}else{
				imageButtonSentEmail.setVisibility(View.INVISIBLE);
			}
		}else{
			imageButtonSentEmail.setVisibility(View.INVISIBLE);
		}

		// Only "h" and "f" are mapped. Any other value leaves both radio buttons as they were.
		if(sexe!=null && sexe.equals("h")){
			radioButtonHomme.setChecked(true);
		}else if(sexe!=null && sexe.equals("f")){
			radioButtonFemme.setChecked(true);
		}

		if(dateDeNaissance!=null){
			date = UtilsPrivate.getDateFormatS1(dateDeNaissance);
			editTextDateNaissance.setText(date);

			// set date
			calendar.setTime(dateDeNaissance);
			myDay = calendar.get(Calendar.DAY_OF_MONTH);
			myMonth = calendar.get(Calendar.MONTH);			
			myYear = calendar.get(Calendar.YEAR);
		}
	}



	private void initServices(){
		// for patient
		patientService = new PatientService();
		consultationService = new ConsultationService();
		rendezVousService = new RendezVousService();

		// In create mode there is no stored patient to query, so the two lists are not built.
		if(!role.equals("create")){
			// init consult and rdv of this patient
			initListConsultationPatient(listViewConsultationsPatient);
			initListRdvPatient(listViewRdvPatient);
		}
	}

	private void initListRdvPatient(final ListView myListViewRdvPatient) {
		RDV_PATIENT = getListRdvPatient(patientVO);
		RDV_PATIENT_ADAPTER = new ListRendezVousAdapter(this, R.layout.item_liste_rdv,RDV_PATIENT,true);		
		myListViewRdvPatient.setAdapter(RDV_PATIENT_ADAPTER);
	}

	private List<RendezVousVO> getListRdvPatient(PatientVO patientVO) {
		// Stays null when the service is missing or the query throws, and the adapter then
		// receives null.
		List<RendezVousVO> list = null;
		if(rendezVousService!=null){

			try {
				list =	rendezVousService.getRendezVousOfPatient(patientVO);
			} catch (SQLException e) {
				Log.e(TAG,"getListRdvPatient" + e.getMessage());
				e.printStackTrace();
			}
		}
		return list;
	}

	private void initListConsultationPatient(final ListView myListViewConsultationPatient) {
		CONSULTATION_PATIENT = getListConsultationPatient(patientVO);
		// This list is the one the click listener reads by position, so both refer to the same
		// object.
		CONSULTATION_PATIENT_ADAPTER = 
				new ListRendezVousOKAdapter(this, R.layout.item_liste_rdv_ok,CONSULTATION_PATIENT,true);
		myListViewConsultationPatient.setAdapter(CONSULTATION_PATIENT_ADAPTER);
		myListViewConsultationPatient.setOnItemClickListener(consultationClickListener);
	}

	private List<ConsultationVO> getListConsultationPatient(PatientVO patientVO) {
		List<ConsultationVO> list = null;
		if(consultationService!=null){
			try {
				list =	consultationService.getConsultationOfPatient(patientVO);
			} catch (SQLException e) {
				Log.e(TAG,"getListConsultation" + e.getMessage());
				e.printStackTrace();
			}
		}
		return list;
	}

	private void cancelEdit(){

		// In create mode, cancel leaves for the file list. In update mode, it shows the stored
		// values again and returns to read-only mode.
		if(role!=null && role.equals("create")){
			goToActivity.goToListeDossierView(this, null);
			finish();
		}else if(role!=null){
			updateView();
			changeToSaveMode();
		}

	}

	/**
	 * Hides delete and edit and shows save and cancel, then unlocks the inputs.
	 */
	private void changeToEditMode(){
		buttonDelete.setVisibility(View.INVISIBLE);
		buttonSave.setVisibility(View.VISIBLE);
		buttonCancel.setVisibility(View.VISIBLE);
		buttonEdit.setVisibility(View.INVISIBLE);
		setEnabled(true);
	}

	/**
	 * Read-only mode: it shows edit and delete, hides save and cancel, and locks the inputs.
	 */
	private void changeToSaveMode(){
		buttonSave.setVisibility(View.INVISIBLE);
		buttonCancel.setVisibility(View.INVISIBLE);
		buttonEdit.setVisibility(View.VISIBLE);
		buttonDelete.setVisibility(View.VISIBLE);
		setEnabled(false);
	}

	private void setEnabled(boolean enabled){
		radioButtonFemme.setEnabled(enabled);
		radioButtonHomme.setEnabled(enabled);		
		editTextNom.setEnabled(enabled);
		editTextPrenom.setEnabled(enabled);
		editTextAdresse.setEnabled(enabled);
		editTextTel.setEnabled(enabled);
		editTextHomeTel.setEnabled(enabled);
		editTextWorkTel.setEnabled(enabled);
		editTextEmail.setEnabled(enabled);
		imageButtonSetDate.setEnabled(enabled);

		if(enabled){

			// On Android, setFocusableInTouchMode(true) also makes a view focusable, so the field
			// can take input again after being locked.
			editTextNom.setFocusableInTouchMode(enabled);
			editTextPrenom.setFocusableInTouchMode(enabled);			
			editTextAdresse.setFocusableInTouchMode(enabled);
			editTextTel.setFocusableInTouchMode(enabled);
			editTextHomeTel.setFocusableInTouchMode(enabled);
			editTextWorkTel.setFocusableInTouchMode(enabled);
			editTextEmail.setFocusableInTouchMode(enabled);

			imageButtonSetDate.setVisibility(View.VISIBLE);
		}else{

			// setFocusable(false) also clears focus in touch mode, which keeps the field from
			// being typed into while read-only.
			editTextNom.setFocusable(enabled);
			editTextPrenom.setFocusable(enabled);
			editTextAdresse.setFocusable(enabled);
			editTextTel.setFocusable(enabled);
			editTextWorkTel.setFocusable(enabled);
			editTextHomeTel.setFocusable(enabled);
			editTextEmail.setFocusable(enabled);

			imageButtonSetDate.setVisibility(View.INVISIBLE);
		}
	}


	// check the form fields before saving
	private void validateText() {

		// Reset errors.
		editTextNom.setError(null);
		editTextPrenom.setError(null);

		// Store values at the time of the save attempt.
		nom = editTextNom.getText().toString();
		prenom = editTextPrenom.getText().toString();
		email = editTextEmail.getText().toString();
		tel = editTextTel.getText().toString();
		telHome = editTextHomeTel.getText().toString();
		telWork = editTextWorkTel.getText().toString();

		boolean cancel = false;
		// Each failing check overwrites focusView, so focus goes to the last failure in check
		// order: name, email, phone, home phone, work phone, first name. For example, an empty
		// name with a bad email puts errors on both but focuses the email. An empty first name
		// wins over all the others.
		View focusView = null;


		// Check for a valid nom
		if (TextUtils.isEmpty(nom)) {
			editTextNom.setError(getString(R.string.error_field_required));
			focusView = editTextNom;
			cancel = true;
		}

		// Check for a valid email 
		if(!TextUtils.isEmpty(email) && !UtilsPrivate.isEmailValid(email)){
			editTextEmail.setError(getString(R.string.invalide_format_error));
			focusView = editTextEmail;
			cancel = true;
		}

		// check tel
		if (!TextUtils.isEmpty(tel) && !UtilsPrivate.isPhoneNumberValid(tel)) {
			editTextTel.setError(getString(R.string.invalide_format_error));
			focusView = editTextTel;
			cancel = true;		
		}

		// check tel home
		if (!TextUtils.isEmpty(telHome) && !UtilsPrivate.isPhoneNumberValid(telHome)) {
			editTextHomeTel.setError(getString(R.string.invalide_format_error));
			focusView = editTextHomeTel;
			cancel = true;
		}

		// check tel work
		if (!TextUtils.isEmpty(telWork) && !UtilsPrivate.isPhoneNumberValid(telWork)) {
			editTextWorkTel.setError(getString(R.string.invalide_format_error));
			focusView = editTextWorkTel;
			cancel = true;			
		}

		// Check for a valid prenom
		if (TextUtils.isEmpty(prenom)) {
			editTextPrenom.setError(getString(R.string.error_field_required));
			focusView = editTextPrenom;
			cancel = true;
		}


		if (cancel) {
			// There was an error;
			focusView.requestFocus();
		} else {

			// The email button follows the value about to be saved. It shows only when an address
			// was entered.
			if(!TextUtils.isEmpty(email)){
				imageButtonSentEmail.setVisibility(View.VISIBLE);
			}else{
				imageButtonSentEmail.setVisibility(View.INVISIBLE);
			}

			savePatient();
		}
	}

	private void savePatient(){
		if(role!=null){
			if(role.equals("create")){
				// Set before the create so the next date picker does not reopen at the previous
				// restore values.
				initDate = true;
				createNewPatient();
			}else if(role.equals("update")){
				updatePatient();
			}
			// Read-only mode is restored by each save once the database call succeeded.
		}		
	}

	private void updatePatient(){

		if(patientVO!=null){
			// buildObj writes the form into the same patientVO that was loaded from the intent.
			buildObj();	

			try {		
				Log.v(TAG, "updatePatient");
				patientService.updatePatient(patientVO);
				Toast toast = Toast.makeText(this, getString(R.string.update_success_label), Toast.LENGTH_LONG);
				toast.show();
				// Reached only when the update did not throw. On SQLException the form stays in
				// edit mode.
				changeToSaveMode();
			} catch (SQLException e) {
				Log.e(TAG,"updatePatient" + e.getMessage());
				e.printStackTrace();
			}			
		}
	}

	private void createNewPatient(){
		// Each create attempt starts from a new object, so a failed attempt leaves nothing behind
		// in patientVO.
		patientVO = new PatientVO();		
		buildObj();

		if(patientService!=null){

			try {		
				Log.v(TAG, "createNewPatient");
				patientService.createPatient(patientVO);
				Toast toast = Toast.makeText(this, getString(R.string.create_patient_success_label), Toast.LENGTH_LONG);
				toast.show();
				// From here on, saves go through updatePatient on this patientVO. If the create
				// throws, role stays "create" and the form stays editable.
				role="update";
				changeToSaveMode();
			} catch (SQLException e) {
				Log.e(TAG,"createNewPatient" + e.getMessage());
				e.printStackTrace();
			}		
		}
	}

	private void buildObj(){

		// These locals shadow the fields of the same name. Address, phones and email are read
		// straight from the text fields here, not from the values captured in validateText.
		String adresse =null;
		String tel = null;
		String telHome= null;
		String telWork = null;
		String email = null;

		// name
		if(!nom.isEmpty() && nom!=null){
			patientVO.setNom(nom);
		}

		// first name
		if(!prenom.isEmpty() && prenom!=null){
			patientVO.setPrenom(prenom);
		}

		// date of birth
		if(dateDeNaissance!=null){
			patientVO.setDateDeNaissance(dateDeNaissance);
		}	

		// the adress
		if(editTextAdresse!=null){
			adresse =editTextAdresse.getText().toString();
		}

		if(adresse!=null){
			patientVO.setAdresse(adresse);
		}

		//  get tel
		if(editTextTel!=null){
			tel = editTextTel.getText().toString();
		}

		// get tel work
		if(editTextWorkTel!=null){
			telWork = editTextWorkTel.getText().toString();
		}

		// get tel home
		if(editTextHomeTel!=null){
			telHome = editTextHomeTel.getText().toString();
		}

		// get email
		if(editTextEmail!=null){
			email = editTextEmail.getText().toString();
		}

		if(email!=null){
			patientVO.setEmail(email);
		}

		if(tel!=null){
			patientVO.setTelephone(tel);
		}

		if(telHome!=null){
			patientVO.setTelephoneMaison(telHome);
		}

		if(telWork!=null){
			patientVO.setTelephoneTravaille(telWork);
		}

		// get the checked sex
		if(radioButtonFemme!=null && radioButtonFemme.isChecked()){
			patientVO.setSexe("f");
		}
		if(radioButtonHomme!=null && radioButtonHomme.isChecked()){
			patientVO.setSexe("h");
		}
	}

	private void showDatePickerDialog() {

        // The initial date comes from the calendar: today, or the stored birth date after
        // updateView.
        final DatePickerDialog dp = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                        // Records the picked parts for the next restore and hands a new Date, the
                        // text field and the parts to UtilsPrivate.updateMyDateS1.
                        if (!mIgnoreDateSet) {
                            myDay = dayOfMonth;
                            myMonth = monthOfYear;
                            myYear = year;
                            dateDeNaissance = new Date();              
                            UtilsPrivate.updateMyDateS1(dateDeNaissance,editTextDateNaissance, year, monthOfYear, dayOfMonth);
                        }
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        dp.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.annuler_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == DatePickerDialog.BUTTON_NEGATIVE) {
                    mIgnoreDateSet = true;
                    // Forwards the click to the dialog's own handler so it handles the cancel as
                    // usual.
                    dp.onClick(dialog, which);
                    dp.hide();
                }
            }
        });

        dp.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.enregistrer_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == DatePickerDialog.BUTTON_POSITIVE) {
                    // Clears both flags so this confirmation updates the date. Forwarding to
                    // dp.onClick then delivers the picker's values to onDateSet.
                    mIgnoreDateSet = false;
                    initDate=false;
                    dp.onClick(dialog, which);
                }
            }
        });

        dp.setTitle(getString(R.string.date_label));

        // Example: after picking 12 May 1980 the fields hold 1980, 4, 12, and reopening the dialog
        // shows that date. After a create save, initDate skips this step, so the dialog opens at
        // the calendar date.
        if(dateDeNaissance!=null && !initDate){
            // Restore date from where it was (if I have a date to restore to)
            dp.updateDate(myYear, myMonth, myDay);
        }
        dp.setCanceledOnTouchOutside(false);
        dp.show();
    }
	
	private AdapterView.OnItemClickListener consultationClickListener= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> list, View view, int position, long id) {
			// The position indexes the static list given to the adapter, so both must hold the
			// same rows.
			ConsultationVO consultationVO=CONSULTATION_PATIENT.get(position);
			// Passes PatientVO.class as the origin and "update" as the role for the consultation
			// screen.
			goToActivity.goToConsultationView(activity,PatientVO.class,consultationVO,"update");
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {
		case R.id.patient_itembtn_dossiers:	
			goToActivity.goToListeDossierView(this, null);
			finish();
			break;
		case R.id.patient_itembtn_rdvs:
			goToActivity.goToListRdvView(this, null);
			finish();
			break;
		case R.id.patient_back_itembtn:
			back();
			break;
		default:
			break;
		}		

		// Returns true for every item, including ids that are not handled.
		return true;
	}

	private void back(){
		// Any other origin value leads straight to finish() with no new screen started.
		if(fromObj.equals(PatientVO.class)){
			goToActivity.goToListeDossierView(activity, null);
		}else if(fromObj.equals(RendezVousVO.class)){
			goToActivity.goToListRdvView(activity, null);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// back button disabled
	}

}
