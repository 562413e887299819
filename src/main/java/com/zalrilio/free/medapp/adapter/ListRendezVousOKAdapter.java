/*
 * Displays ConsultationVO rows read-only, in the same two-line form as the appointment list. With
 * isPatient, the first line joins the case and an S2 date and the second holds the time. Otherwise
 * the patient's full name comes first and the S1 date plus time second. Row views are recycled,
 * with their TextViews cached in a tagged holder.
 */
package com.zalrilio.free.medapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalrilio.free.medapp.R;
import com.zalrilio.free.medapp.entity.ConsultationVO;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import java.util.List;

public class ListRendezVousOKAdapter extends ArrayAdapter<ConsultationVO> {

	private int resource;
	private Context context;
	private boolean isPatient;

	public ListRendezVousOKAdapter(Context context, int textViewresourceId,
			List<ConsultationVO> objects, boolean isPatient) {

		super(context, textViewresourceId, objects);

		this.resource = textViewresourceId;
		this.context = context;
		this.isPatient = isPatient;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RendezvousOKViewHolder rendezvousOKViewHolder;

		if (convertView == null) {
			convertView = View.inflate(context, resource, null);
			// Both holder fields are filled from the inflated layout before the holder is stored
			// as the tag, and reused views read it back through getTag.
			rendezvousOKViewHolder = new RendezvousOKViewHolder();
			rendezvousOKViewHolder.textPatient = (TextView) convertView
					.findViewById(R.id.textPatient_OK);
			rendezvousOKViewHolder.textViewHhMm = (TextView) convertView
					.findViewById(R.id.textRdvHhMh_OK);

			convertView.setTag(rendezvousOKViewHolder);
		}

		else {
			rendezvousOKViewHolder = (RendezvousOKViewHolder) convertView
					.getTag();
		}

		final ConsultationVO consultationVO = getItem(position);
		// A null item leaves the recycled row's earlier text unchanged.
		if (consultationVO != null) {
			if (isPatient) {
				rendezvousOKViewHolder.textPatient.setText(consultationVO
						.getCas() + " - "
						+ UtilsPrivate.getDateFormatS2(consultationVO.getDate()));
				rendezvousOKViewHolder.textViewHhMm.setText(consultationVO
						.getTime(context));
			}

			else {
				rendezvousOKViewHolder.textPatient
						.setText(consultationVO.getPatientVO().getfullName());
				rendezvousOKViewHolder.textViewHhMm.setText(UtilsPrivate.getDateFormatS1(consultationVO.getDate()) + " "
						+ consultationVO.getTime(context));
			}

		}

		return convertView;
	}

	static class RendezvousOKViewHolder {
		TextView textPatient;
		TextView textViewHhMm;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

}
