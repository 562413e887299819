/*
 * Maps one row of the CONSULTATION table through OrmLite annotations and carries the
 * consultation's date, case, invoice amount, exam, diagnosis and prescription. Reading a
 * consultation through a Dao also loads its PatientVO, following nested foreign references up to
 * three levels. It also gives access to the ImageVO rows that point back to this consultation. get
 * and toString label the consultation by its patient's name, and getTime formats its date
 * following the device's 12/24-hour setting.
 */
package com.zalrilio.free.medapp.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

@DatabaseTable(tableName = "CONSULTATION")
public class ConsultationVO implements Serializable {
	
	private static final long serialVersionUID = 7847610653554005580L;
	
	public static final String ID_FIELD_NAME = "ID";
	public static final String DATE_FIELD_NAME = "DATE";
	public static final String CAS_FIELD_NAME = "CAS";
	public static final String FACTURE_FIELD_NAME = "FACTURE";
	public static final String EXAMEN_FIELD_NAME = "EXAMEN";
	public static final String DIAGNOSTIQUE_FIELD_NAME = "DIAGNOSTIQUE";
	public static final String PRESCRIPION_FIELD_NAME = "PRESCRIPION";
	public static final String ID_CONSULTATION = "ConsultationVO_id";

	/**
	 * The database assigns the id on insert, so it is 0 on a new object until it is created
	 * through the Dao.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private int id;
	
	@DatabaseField(columnName = DATE_FIELD_NAME)
	private Date date;
	
	@DatabaseField(columnName = CAS_FIELD_NAME)
	private String cas;
	
	@DatabaseField(columnName = FACTURE_FIELD_NAME)
	private int facture;
	
	@DatabaseField(columnName = EXAMEN_FIELD_NAME)
	private String examen;
	
	@DatabaseField(columnName = DIAGNOSTIQUE_FIELD_NAME)
	private String diagnostique;
	
	@DatabaseField(columnName = PRESCRIPION_FIELD_NAME)
	private String prescription;
	
	/**
	 * Because of foreignAutoRefresh, the patient's columns are fetched when a consultation is
	 * read, rather than leaving only its id filled.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 3)
	private PatientVO patientVO;
	
	/**
	 * OrmLite fills this when the consultation is read from a Dao; on an object built with new it
	 * stays null unless set.
	 */
	@ForeignCollectionField
	private ForeignCollection<ImageVO> imageVOs;

	public ConsultationVO() {
		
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
	public String getCas() {
		return cas;
	}
	public void setCas(String cas) {
		this.cas = cas;
	}
	public int getFacture() {
		return facture;
	}
	public void setFacture(int facture) {
		this.facture = facture;
	}
	public String getExamen() {
		return examen;
	}
	public void setExamen(String examen) {
		this.examen = examen;
	}
	public String getDiagnostique() {
		return diagnostique;
	}
	public void setDiagnostique(String diagnostique) {
		this.diagnostique = diagnostique;
	}
	public String getPrescription() {
		return prescription;
	}
	public void setPrescription(String prescription) {
		this.prescription = prescription;
	}


	public PatientVO getPatientVO() {
		return patientVO;
	}


	public void setPatientVO(PatientVO patientVO) {
		this.patientVO = patientVO;
	}


	public ForeignCollection<ImageVO> getImageVOs() {
		return imageVOs;
	}


	public void setImageVOs(ForeignCollection<ImageVO> imageVOs) {
		this.imageVOs = imageVOs;
	}
	
	
	/**
	 * Returns the patient's nom and prenom separated by a space, e.g. "Dupont" and "Marie" give
	 * "Dupont Marie". A null name part prints as "null", and a null patientVO throws
	 * NullPointerException.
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
	 * In 24-hour mode, the hour and minute each go through UtilsPrivate.getDecimalFormat and are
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
