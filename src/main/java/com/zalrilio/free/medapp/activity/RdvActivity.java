/*
 * Appointment form. initActivityParams reads the extras: an appointment passed in fixes the
 * patient and supplies the date; otherwise the date comes from "dateRdv", defaulting to now, and
 * the patient is chosen from an autocomplete list of all patients. The date and time pickers edit
 * the one Date field in place. saveRdv validates, then creates or updates through
 * RendezVousService according to the role. back returns to the patient file or to the appointment
 * list of that day, depending on "from". Back is disabled, so only Save or Cancel leaves the
 * screen.
 */
package com.zalrilio.free.medapp.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zalrilio.free.medapp.R;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.entity.RendezVousVO;
import com.zalrilio.free.medapp.service.PatientService;
import com.zalrilio.free.medapp.service.RendezVousService;
import com.zalrilio.free.medapp.util.goToActivity;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import java.sql.SQLException;
import java.util.Date;

/**
 * Creates ("create") or edits ("update") one appointment: its patient, day and hour. The "from"
 * extra decides where it goes back.
 */
public class RdvActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "RdvActivity";
	private RendezVousService rendezVousService;
	private PatientService patientService;
	private AutoCompleteTextView autoCompleteTextView;
	private TextView textViewFullName;
	private TextView textViewDate;
	private TextView textViewHeure;
	private ImageButton imageButtonDate;
	private ImageButton imageButtonHeure;
	private Button buttonSave;
	private Button buttonCancel;
	private String role;
	private Object fromObj;
	private RendezVousVO rendezVousVO;
	private PatientVO patientVO;
	private Date date;
	private final Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rdv);
		rendezVousService = new RendezVousService();
		patientService = new PatientService();
		initElementsView();
	}

	private void initElementsView() {
		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextViewRdv);
		textViewFullName = (TextView) findViewById(R.id.textViewFullNameRdv);
		textViewDate = (TextView) findViewById(R.id.textViewDateRdv);
		textViewHeure = (TextView) findViewById(R.id.textViewHeureRdv);
		imageButtonDate = (ImageButton) findViewById(R.id.imageBtnEditDateRdv);
		imageButtonHeure = (ImageButton) findViewById(R.id.imageBtnEditHeureRdv);
		buttonSave = (Button) findViewById(R.id.saveRdvButton);
		buttonCancel = (Button) findViewById(R.id.cancelRdvButton);
		imageButtonDate.setOnClickListener(this);
		imageButtonHeure.setOnClickListener(this);
		buttonSave.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
		initActivityParams();
	}

	private void initActivityParams() {
		Intent intent = getIntent();
		role = intent.getStringExtra("role");
		// A Class object sent as a serializable extra; back compares it with PatientVO.class and
		// RendezVousVO.class, and any other value, or none, only closes the screen.
		fromObj = intent.getSerializableExtra("from");
		rendezVousVO = (RendezVousVO) intent.getSerializableExtra("rendvous");
		date = new Date(intent.getLongExtra("dateRdv", new Date().getTime()));
		if (rendezVousVO != null) {
			patientVO = rendezVousVO.getPatientVO();
			// An existing appointment's own date takes precedence over "dateRdv".
			date = rendezVousVO.getDate();
		}
		textViewDate.setText(UtilsPrivate.getDateFormatS1(date));
		showHeure();
		if (patientVO != null) {
			// the patient of an existing appointment stays
			textViewFullName.setText(patientVO.getfullName());
			autoCompleteTextView.setVisibility(View.INVISIBLE);
			textViewFullName.setVisibility(View.VISIBLE);
		} else {
			autoCompleteTextView.setVisibility(View.VISIBLE);
			textViewFullName.setVisibility(View.INVISIBLE);
			// Suggestions are loaded only when no patient is fixed; if the query fails the field
			// has no suggestions and saving is refused, since no patient can be picked.
			initListPatient();
		}
	}

	private void initListPatient() {
		try {
			autoCompleteTextView.setAdapter(new ArrayAdapter<PatientVO>(this,
					android.R.layout.simple_list_item_1, patientService.getAllPatient()));
		} catch (SQLException e) {
			Log.e(TAG, "getAllPatient" + e.getMessage());
		}
		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// Set only when a suggestion is picked; typing alone leaves patientVO null or at
				// the previous pick, which saveRdv checks against the typed text.
				patientVO = (PatientVO) parent.getItemAtPosition(position);
			}
		});
	}

	private void showHeure() {
		// Hours and minutes are padded to two digits, so 9 and 5 show as "09:05".
		textViewHeure.setText(UtilsPrivate.getDecimalFormat(date.getHours()) + ":"
				+ UtilsPrivate.getDecimalFormat(date.getMinutes()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBtnEditDateRdv:
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					UtilsPrivate.updateMyDateS1(date, textViewDate, year, monthOfYear, dayOfMonth);
				}
			}, date.getYear() + 1900, date.getMonth(), date.getDate()).show();
			break;
		case R.id.imageBtnEditHeureRdv:
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// Seconds are cleared so the stored time is exactly the chosen minute; the day
					// stays as it was.
					date.setHours(hourOfDay);
					date.setMinutes(minute);
					date.setSeconds(0);
					showHeure();
				}
			}, date.getHours(), date.getMinutes(), true).show();
			break;
		case R.id.saveRdvButton:
			saveRdv();
			break;
		case R.id.cancelRdvButton:
			back();
			break;
		default:
			break;
		}
	}

	private void saveRdv() {
		autoCompleteTextView.setError(null);
		// A new appointment also needs the typed text to equal the chosen patient's full name,
		// ignoring case: picking a patient and then shortening the typed name fails, so a stale
		// pick cannot be saved under changed text.
		if (patientVO == null || (rendezVousVO == null
				&& !patientVO.getfullName().equalsIgnoreCase(autoCompleteTextView.getText().toString()))) {
			autoCompleteTextView.setError(getString(R.string.error__patient_required));
			autoCompleteTextView.requestFocus();
			return;
		}
		try {
			// Any role other than "create" takes the update branch, which relies on rendezVousVO
			// having come from the intent.
			if ("create".equals(role)) {
				rendezVousVO = new RendezVousVO();
				rendezVousVO.setPatientVO(patientVO);
				rendezVousVO.setDate(date);
				rendezVousService.createRendezVous(rendezVousVO);
				Toast.makeText(this, R.string.create_rdv_success_label, Toast.LENGTH_LONG).show();
			} else {
				rendezVousVO.setDate(date);
				rendezVousService.updateRendezVous(rendezVousVO);
				Toast.makeText(this, R.string.update_success_label, Toast.LENGTH_LONG).show();
			}
		} catch (SQLException e) {
			// The failure is only logged; the screen still goes back, without a toast.
			Log.e(TAG, "saveRdv" + e.getMessage());
		}
		back();
	}

	private void back() {
		// Returning to the patient file needs a patient; without one, or for any other origin, the
		// screen only closes.
		if (PatientVO.class.equals(fromObj) && patientVO != null) {
			goToActivity.goToPatientView(activity, PatientVO.class, "update", patientVO);
		} else if (RendezVousVO.class.equals(fromObj)) {
			goToActivity.goToListRdvView(activity, null, date);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// back button disabled
	}
}
