/*
 * Maps one row of the RENDEZVOUS table through OrmLite annotations: an appointment date, a state
 * string and the owning patient. Reading an appointment through a Dao also loads that patient's
 * columns. get and toString label the appointment by the patient's name, and getTime formats its
 * date following the device's 12/24-hour setting.
 */
package com.zalrilio.free.medapp.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "RENDEZVOUS")
public class RendezVousVO implements Serializable{
	
	public static final String ID_FIELD_NAME = "ID";
	public static final String DATE_FIELD_NAME = "DATE";
	public static final String ETAT_FIELD_NAME = "ETAT";
	

	private static final long serialVersionUID = -1273821792856979590L;

	/**
	 * Assigned by the database on insert; 0 on a new object until created through the Dao.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private int id;
	
	@DatabaseField(columnName = DATE_FIELD_NAME)
	private Date date;
	
	@DatabaseField(columnName = ETAT_FIELD_NAME)
	private String etat;
	
	// foreign key to the patient, auto-refreshed so that all of the patientVO
    // fields are loaded automatically. PatientVO.rendezVousVOs is the other side of this.
	@DatabaseField(foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
	private PatientVO patientVO;

	public RendezVousVO(){
		
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getEtat() {
		return etat;
	}
	public void setEtat(String etat) {
		this.etat = etat;
	}
	public PatientVO getPatientVO() {
		return patientVO;
	}
	public void setPatientVO(PatientVO patientVO) {
		this.patientVO = patientVO;
	}
	
	
	
	/**
	 * get and toString return the patient's nom and prenom separated by a space, e.g. "Dupont
	 * Marie". Both throw NullPointerException when patientVO is null.
	 */
	public String get() {
		return new StringBuilder(String.valueOf(this.patientVO.getNom()))
        .append(" ")
        .append(this.patientVO.getPrenom()).toString();	}
	
	

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(this.patientVO.getNom()))
        .append(" ")
        .append(this.patientVO.getPrenom()).toString();
	}
	
	
	/**
	 * In 24-hour mode, the hour and minute each pass through UtilsPrivate.getDecimalFormat and are
	 * joined with a colon. Otherwise "hh:mm aa" renders 14:05 as 02:05 PM in the default locale. A
	 * null date throws NullPointerException.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getTime(Context context){
		boolean is24h = DateFormat.is24HourFormat(context);
		String time; 
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
		 if (is24h){
			 time = new StringBuilder()
			.append(UtilsPrivate.getDecimalFormat(date.getHours()) ).append(":")
			.append(UtilsPrivate.getDecimalFormat(date.getMinutes())).toString();
		 }else{
			time = sdf.format(date); 
		 }
		 
		 
		 return time;
		}
	
	
}
