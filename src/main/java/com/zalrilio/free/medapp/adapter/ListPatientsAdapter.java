/*
 * Shows each PatientVO as one row whose only text is the patient's full name. It inflates the
 * given row layout and caches the row's TextView in a holder stored as the view tag, so recycled
 * rows skip the lookup.
 */
package com.zalrilio.free.medapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalrilio.free.medapp.R;
import com.zalrilio.free.medapp.entity.PatientVO;

import java.util.List;

/**
 * Adapter for The list of Patients
 *
 */
public class ListPatientsAdapter extends ArrayAdapter<PatientVO> implements
		Filterable {

	private int resource;
	private Context context;

	public ListPatientsAdapter(Context context, int resourceId,
			List<PatientVO> patientVOs) {
		super(context, resourceId, patientVOs);
		this.resource = resourceId;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PatientViewHolder patientViewHolder;

		if (convertView == null) {
			convertView = View.inflate(context, resource, null);
			patientViewHolder = new PatientViewHolder(convertView);
			// The holder constructor keeps nothing from the view, so the TextView must be assigned
			// here before the holder is tagged.
			patientViewHolder.textPatient = (TextView) convertView
					.findViewById(R.id.itemTextPatient);

			convertView.setTag(patientViewHolder);
		}

		else {
			patientViewHolder = (PatientViewHolder) convertView.getTag();
		}

		final PatientVO patient = getItem(position);

		// A null item leaves the recycled row's previous text in place.
		if (patient != null) {
			patientViewHolder.textPatient.setText(patient.getfullName());

		}
		return convertView;

	}

	public class PatientViewHolder {
		TextView textPatient;

		public PatientViewHolder(View base) {

		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

}
