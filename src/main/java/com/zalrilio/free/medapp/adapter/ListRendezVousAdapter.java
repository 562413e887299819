/*
 * Renders appointment rows that can be edited, deleted or turned into a consultation, with text
 * layout and navigation chosen by isPatient. Deletion passes through a confirmation dialog, then
 * RendezVousService, then updateAdapter. updateAdapter removes the item from the owning activity's
 * static list and refreshes that activity's adapter. If the service throws SQLException, the row
 * stays.
 */
package com.zalrilio.free.medapp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrilio.free.medapp.R;
import com.zalrilio.free.medapp.activity.PatientActivity;
import com.zalrilio.free.medapp.activity.RdvListeActivity;
import com.zalrilio.free.medapp.dialog.MyDialog;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.entity.RendezVousVO;
import com.zalrilio.free.medapp.service.RendezVousService;
import com.zalrilio.free.medapp.util.goToActivity;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import java.sql.SQLException;
import java.util.List;

public class ListRendezVousAdapter extends ArrayAdapter<RendezVousVO> {

	private static final String TAG = "ListRendezVousAdapter";
	private int resource;
	private Context context;
	/**
	 * Created in the constructor and created again on each confirmed delete, just before the
	 * service call.
	 */
	private RendezVousService rendezVousService;
	private boolean isPatient;

	public ListRendezVousAdapter(Context context, int textViewresourceId, List<RendezVousVO> rendezVousVOs, boolean isPatient) {
		super(context, textViewresourceId, rendezVousVOs);
		this.resource = textViewresourceId;
		this.context = context;
		this.isPatient = isPatient;
		rendezVousService = new RendezVousService();
		
	}
	
	@Override
	public View getView(int position,View  convertView,ViewGroup parent)
	{
		RendezvousViewHolder rendezvousViewHolder;
		if(convertView == null)
		{
			convertView = View.inflate(context, resource, null);
			rendezvousViewHolder = new RendezvousViewHolder(convertView);
			rendezvousViewHolder.textPatient = (TextView)convertView.findViewById(R.id.textPatientRdvItem);
			rendezvousViewHolder.textViewHhMm = (TextView)convertView.findViewById(R.id.textRdvHhMh);
			convertView.setTag(rendezvousViewHolder);
		}
		else
		{
			rendezvousViewHolder = (RendezvousViewHolder)convertView.getTag();
		}
		
		final RendezVousVO rendezvousVO = getItem(position);
		if(rendezvousVO != null)
		{
			// With isPatient, the first line shows an S2-formatted date and the second the time.
			// Otherwise the first line shows the patient's name and the second an S1 date followed
			// by the time.
			if(isPatient) {
				rendezvousViewHolder.textPatient.setText(UtilsPrivate.getDateFormatS2(rendezvousVO.getDate()));
				rendezvousViewHolder.textViewHhMm.setText(rendezvousVO.getTime(context));
			} else {
				rendezvousViewHolder.textPatient.setText(rendezvousVO.getPatientVO().getfullName());
				rendezvousViewHolder.textViewHhMm.setText(UtilsPrivate.getDateFormatS1(rendezvousVO.getDate()) + " " +rendezvousVO.getTime(context));
			}
			
			// Listeners are set on every bind, not only when the row is inflated, so a recycled
			// row acts on the item now at this position rather than the one it first showed.
			rendezvousViewHolder.getButtonEdit().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goToRdv(rendezvousVO);			
				}

				

			});
			
			rendezvousViewHolder.getButtonDelete().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteRendezVous(rendezvousVO);
					// show() on the dialog returns before the user answers, so this refresh runs
					// before any deletion; the visible removal comes from updateAdapter after
					// confirmation.
					notifyDataSetChanged();
				}
			});
			
			rendezvousViewHolder.getButtonConsult().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Si viens du patient - le patient est donné
					if(isPatient)
						goToActivity.goToConsultationView(context, PatientVO.class, rendezvousVO, "create");
					else
						goToActivity.goToConsultationView(context, RendezVousVO.class, rendezvousVO, "create");

				}
			});
			
			
		}
		

		return convertView;
		
	}

	/**
	 * Deletes only on a Yes answer. The message puts the patient's full name between two string
	 * resources, so the item must carry a PatientVO.
	 */
	private void deleteRendezVous(final RendezVousVO rendezVousVO) {
		
		// customize Dialog
		LayoutInflater li = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		AlertDialog.Builder myDialog = MyDialog.create(context, li, context.getString(R.string.supression_rdv_label),  context.getString(R.string.supprimer_rdv_msg_label) + " " + rendezVousVO.getPatientVO().getfullName() + context.getString(R.string.question_label) , R.drawable.remove_32);

		// set dialog buttons
		myDialog.setNegativeButton(context.getString(R.string.no_label), null)
		.setPositiveButton(context.getString(R.string.yes_label), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.v(TAG,"deleteRendezVous " + rendezVousVO.toString());
				ListRendezVousAdapter.this.rendezVousService = new RendezVousService();
				try {
					// delete Rdv Service !
					rendezVousService.deleteRendezVous(rendezVousVO);
					// if ok - update Adapter
					updateAdapter(rendezVousVO);
				} catch (SQLException e) {
					// On a database failure the item stays in the lists and no toast is shown.
					Log.e(TAG , e.getMessage());
					e.printStackTrace();
				}
			}

		}).show();
	}
	
	/**
	 * Relies on the owning activity having set its static fields. Removal uses the list's
	 * remove(Object), so it matches by RendezVousVO.equals. Only the general list also rewrites
	 * the count label.
	 */
	private void updateAdapter(final RendezVousVO rendezVousVO) {
		
		// update Adapter if patient - different adapter
		if(isPatient) {
			PatientActivity.RDV_PATIENT.remove(rendezVousVO);
			PatientActivity.RDV_PATIENT_ADAPTER.notifyDataSetChanged();
		} else {
			RdvListeActivity.RENDEZVOUS.remove(rendezVousVO);
			RdvListeActivity.TEXT_VIEW_NBR_RDV.setText(String.valueOf(RdvListeActivity.RENDEZVOUS.size()));
			RdvListeActivity.RDVADAPTER.notifyDataSetChanged();
		}

		Toast toast = Toast.makeText(context, R.string.supprimer_rdv_succes_label, Toast.LENGTH_LONG);
		toast.show();

	}

	/**
	 * Opens the appointment screen in update mode with the item's date, passing PatientVO.class or
	 * RendezVousVO.class by isPatient, as the consult button does.
	 */
	private void goToRdv(RendezVousVO rendezVousVO) {
		
		if(isPatient)
			goToActivity.goToRdvView(context, PatientVO.class, rendezVousVO.getDate() , "update" , rendezVousVO);
		else
			goToActivity.goToRdvView(context, RendezVousVO.class, rendezVousVO.getDate() , "update" , rendezVousVO);
	}

	/**
	 * Keeps the two text views found once at inflation, while the three buttons are looked up from
	 * the stored row view on each getter call.
	 */
	static class RendezvousViewHolder {
		TextView textPatient;
		TextView textViewHhMm;
		private View base;

		public RendezvousViewHolder(View base) {
			this.base = base;
		}

		public Button getButtonEdit() {
			return (Button) base.findViewById(R.id.btnEditItemRdv);
		}
		
		public Button getButtonDelete() {
			return (Button) base.findViewById(R.id.btnDeleteItemRdv);
		}
		
		public Button getButtonConsult() {
			return (Button) base.findViewById(R.id.btnConsultRdvItem);
		}
	}


	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

}
