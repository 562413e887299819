/*
 * Entry screen whose two buttons open the patient list or the appointment list through
 * goToActivity, passing no origin class.
 */
package com.zalrilio.free.medapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalrilio.free.medapp.R;
import com.zalrilio.free.medapp.util.goToActivity;

/**
 * The launcher: opens the patient files or the appointments.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private Button buttonDossiers;
	private Button buttonRdvs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initElementsView();
	}

	private void initElementsView() {
		buttonDossiers = (Button) findViewById(R.id.buttonDossiers);
		buttonRdvs = (Button) findViewById(R.id.buttonRdvs);
		buttonDossiers.setOnClickListener(this);
		buttonRdvs.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Unlike the other screens, this one does not finish after navigating, so it stays beneath
		// the screen it opened and the new screen can return to it.
		switch (v.getId()) {
		case R.id.buttonDossiers:
			goToActivity.goToListeDossierView(this, null);
			break;
		case R.id.buttonRdvs:
			goToActivity.goToListRdvView(this, null);
			break;
		default:
			break;
		}
	}
}
