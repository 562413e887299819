/*
 * Edits the address and password used for the reminder e-mails. Each field is filled from its
 * stored property, or from a new empty one when none exists. Save checks the address format, then
 * writes both properties, inserting or updating each according to its id, and closes the screen.
 * Cancel closes without writing.
 */
package com.zalrilio.free.medapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrilio.free.medapp.R;
import com.zalrilio.free.medapp.entity.PropertiesVO;
import com.zalrilio.free.medapp.service.PropertiesService;
import com.zalrilio.free.medapp.utils.MyPrivateConstants;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import java.sql.SQLException;
import java.util.List;

/**
 * The account that sends the appointment reminders, kept as the properties "email" and "pwd".
 */
public class EmailActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "EmailActivity";
	private PropertiesService propertiesService;
	private EditText editTextEmail;
	private EditText editTextPwd;
	private Button buttonSave;
	private Button buttonCancel;
	private PropertiesVO emailProp;
	private PropertiesVO pwdProp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email);
		propertiesService = new PropertiesService();
		initElementsView();
	}

	private void initElementsView() {
		editTextEmail = (EditText) findViewById(R.id.editTextEmailEnvoi);
		editTextPwd = (EditText) findViewById(R.id.editTextPwdEnvoi);
		buttonSave = (Button) findViewById(R.id.saveEmailButton);
		buttonCancel = (Button) findViewById(R.id.cancelEmailButton);
		buttonSave.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);
		emailProp = getProperty(MyPrivateConstants.EMAIL);
		pwdProp = getProperty(MyPrivateConstants.PWD);
		editTextEmail.setText(emailProp.getValue());
		editTextPwd.setText(pwdProp.getValue());
	}

	// the stored property, or a new one with that code
	private PropertiesVO getProperty(String code) {
		try {
			List<PropertiesVO> propertiesVOs = propertiesService.getProperties(code);
			// Several rows can share a code; only the first one returned is edited and the others
			// stay untouched.
			if (propertiesVOs.size() >= 1) {
				return propertiesVOs.get(0);
			}
		} catch (SQLException e) {
			Log.e(TAG, "getProperties" + e.getMessage());
		}
		// Reached when nothing is stored or the query failed: the new object has id 0 and a null
		// value, so saveProperty will insert it rather than update it.
		PropertiesVO propertiesVO = new PropertiesVO();
		propertiesVO.setCode(code);
		return propertiesVO;
	}

	private void saveProperty(PropertiesVO propertiesVO, String value) throws SQLException {
		propertiesVO.setValue(value);
		// Id 0 means the row was never stored; ORMLite's create then writes the generated id back
		// into the object.
		if (propertiesVO.getId() == 0) {
			propertiesService.createProperties(propertiesVO);
		} else {
			propertiesService.updateProperties(propertiesVO);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveEmailButton:
			String email = editTextEmail.getText().toString();
			editTextEmail.setError(null);
			// An empty or malformed address keeps the screen open with the error shown on the
			// field, and nothing is saved, not even the password.
			if (TextUtils.isEmpty(email) || !UtilsPrivate.isEmailValid(email)) {
				editTextEmail.setError(getString(R.string.invalide_format_error));
				editTextEmail.requestFocus();
				return;
			}
			try {
				// The address is written first; if that throws, the password is not written and
				// the screen still closes, with the error only in the log.
				saveProperty(emailProp, email);
				saveProperty(pwdProp, editTextPwd.getText().toString());
				Toast.makeText(this, R.string.update_success_label, Toast.LENGTH_LONG).show();
			} catch (SQLException e) {
				Log.e(TAG, "saveProperty" + e.getMessage());
			}
			finish();
			break;
		case R.id.cancelEmailButton:
			finish();
			break;
		default:
			break;
		}
	}
}
