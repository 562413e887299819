/*
 * Lists all patients, narrows the list as the search text changes, and opens a patient's file on
 * tap. The list is loaded once, in initElementsView. The tap and the new-patient button both start
 * the patient screen through goToActivity, with role "update" and the patient or "create" and
 * null, then finish this screen. The menu leads to the main screen or to the appointments, and
 * Back does nothing, so these actions are the only ways out.
 */
package com.zalrilio.free.medapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.zalrilio.free.medapp.R;
import com.zalrilio.free.medapp.adapter.ListPatientsAdapter;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.service.PatientService;
import com.zalrilio.free.medapp.util.goToActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of the patient files, with a search box; a tap opens the file.
 */
public class ListeDossierActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "ListeDossierActivity";
	private PatientService patientService;
	private ListView listViewPatients;
	private SearchView searchViewPatients;
	private ImageButton btnCreatePatient;
	private ListPatientsAdapter patientsAdapter;
	private List<PatientVO> patientVOs = new ArrayList<PatientVO>();
	private final Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liste_dossier);
		patientService = new PatientService();
		initElementsView();
	}

	private void initElementsView() {
		listViewPatients = (ListView) findViewById(R.id.listViewPatients);
		searchViewPatients = (SearchView) findViewById(R.id.searchViewPatients);
		btnCreatePatient = (ImageButton) findViewById(R.id.btn_nv_patient);
		btnCreatePatient.setOnClickListener(this);
		try {
			// On failure the list stays empty, so the screen shows no patients and the limit check
			// in onClick counts zero.
			patientVOs = patientService.getAllPatient();
		} catch (SQLException e) {
			Log.e(TAG, "getAllPatient" + e.getMessage());
		}
		patientsAdapter = new ListPatientsAdapter(this, R.layout.item_liste_patient, patientVOs);
		listViewPatients.setAdapter(patientsAdapter);
		listViewPatients.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View view, int position, long id) {
				// The item is taken from the adapter, not from patientVOs, so after filtering the
				// position points into the rows actually shown.
				goToActivity.goToPatientView(activity, PatientVO.class, "update", patientsAdapter.getItem(position));
				finish();
			}
		});
		searchViewPatients.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Each change of the text re-filters; returning false lets the SearchView keep its
				// default behaviour.
				patientsAdapter.getFilter().filter(newText);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_nv_patient) {
			// the free version keeps at most 10 patients, as ConsultationActivity.checkLiteVersion
			if (patientVOs.size() >= 10) {
				Toast.makeText(this, R.string.dispoinfullversion_short_msg_label, Toast.LENGTH_LONG).show();
			} else {
				goToActivity.goToPatientView(this, PatientVO.class, "create", null);
				finish();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.liste_dossier, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.listeDossier_menu_itembtn:
			goToActivity.goToMainView(this, null);
			finish();
			break;
		case R.id.listeDossier_itembtn_rdvs:
			goToActivity.goToListRdvView(this, null);
			finish();
			break;
		default:
			break;
		}
		// Returning true marks every item as handled, including items not matched by the switch.
		return true;
	}

	@Override
	public void onBackPressed() {
		// back button disabled
	}
}
