/*
 * Maps one row of the PATIENT table through OrmLite annotations, holding identity, sex, birth
 * date, address, three phone numbers and email. Two foreign collections give the appointment and
 * consultation rows whose patientVO field references this patient. Those rows auto-refresh back to
 * it. Besides plain accessors, it renders the patient as "nom prenom", as an upper-cased full
 * name, and as one comma-separated line for CSV export or for a template line.
 */
package com.zalrilio.free.medapp.entity;

import android.annotation.SuppressLint;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "PATIENT")
public class PatientVO implements Serializable {
	
	private static final long serialVersionUID = -8227499467222042990L;

	public static final String ID_FIELD_NAME = "ID";
	public static final String NOM_FIELD_NAME = "NOM";
	public static final String PRENOM_FIELD_NAME = "PRENOM";
	public static final String SEXE_FIELD_NAME = "SEXE";
	public static final String DATE_NAISSANCE_FIELD_NAME = "DATE_NAISSANCE";
	public static final String ADRESSE_FIELD_NAME = "ADRESSE";
	public static final String TELEPHONE_FIELD_NAME = "TELEPHONE";
	/**
	 * These two column names must match the literal names in DatabaseHelper's ALTER TABLE
	 * statements, which add them to version 1 and 2 databases.
	 */
	public static final String TELEPHONE_MAISON_FIELD_NAME = "TELEPHONE_MAISON";
	public static final String TELEPHONE_TRAVAILLE_FIELD_NAME = "TELEPHONE_TRAVAILLE";
	public static final String EMAIL_FIELD_NAME = "EMAIL";
	public static final String ID_PATIENT = "PatientVO_id";
	

	/**
	 * Assigned by the database on insert; 0 on a new object until created through the Dao.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private int id;
	
	@DatabaseField(columnName = NOM_FIELD_NAME)
	private String nom;
	
	@DatabaseField(columnName = PRENOM_FIELD_NAME)
	private String prenom;
	
	@DatabaseField(columnName = SEXE_FIELD_NAME)
	private String sexe;
	
	@DatabaseField(columnName = DATE_NAISSANCE_FIELD_NAME)
	private Date dateDeNaissance;
	
	@DatabaseField(columnName = ADRESSE_FIELD_NAME)
	private String adresse;
	
	@DatabaseField(columnName = TELEPHONE_FIELD_NAME)
	private String telephone;
	
	@DatabaseField(columnName = TELEPHONE_TRAVAILLE_FIELD_NAME)
	private String telephoneTravaille;
	
	@DatabaseField(columnName = TELEPHONE_MAISON_FIELD_NAME)
	private String telephoneMaison;
	
	@DatabaseField(columnName = EMAIL_FIELD_NAME)
	private String email;
	
	/**
	 * Both collections are filled by OrmLite only when the patient is read through a Dao; on a new
	 * object they are null unless set.
	 */
	@ForeignCollectionField
	private ForeignCollection<RendezVousVO> rendezVousVOs;
	  
	@ForeignCollectionField
	private ForeignCollection<ConsultationVO> consultationVOs;



	public PatientVO(){
		
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getNom() {
		return nom;
	}
	
	public void setNom(String nom) {
		this.nom = nom;
	}
	public String getPrenom() {
		return prenom;
	}
	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}
	public String getSexe() {
		return sexe;
	}
	public void setSexe(String sexe) {
		this.sexe = sexe;
	}
	public Date getDateDeNaissance() {
		return dateDeNaissance;
	}
	public void setDateDeNaissance(Date dateDeNaissance) {
		this.dateDeNaissance = dateDeNaissance;
	}
	public String getAdresse() {
		return adresse;
	}
	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getTelephoneTravaille() {
		return telephoneTravaille;
	}
	public void setTelephoneTravaille(String telephoneTravaille) {
		this.telephoneTravaille = telephoneTravaille;
	}
	public String getTelephoneMaison() {
		return telephoneMaison;
	}
	public void setTelephoneMaison(String telephoneMaison) {
		this.telephoneMaison = telephoneMaison;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	public ForeignCollection<RendezVousVO> getRendezVousVOs() {
		return rendezVousVOs;
	}

	public void setRendezVousVOs(ForeignCollection<RendezVousVO> rendezVousVOs) {
		this.rendezVousVOs = rendezVousVOs;
	}

	public ForeignCollection<ConsultationVO> getConsultationVOs() {
		return consultationVOs;
	}

	public void setConsultationVOs(ForeignCollection<ConsultationVO> consultationVOs) {
		this.consultationVOs = consultationVOs;
	}
	
	/**
	 * get and toString give nom, a space, then prenom, e.g. "Dupont Marie"; a null part prints as
	 * "null".
	 */
	public String get() {
		return new StringBuilder(String.valueOf(this.nom))
		        .append(" ")
		        .append(this.prenom).toString();
		}
	
	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(this.nom))
		        .append(" ")
		        .append(this.prenom).toString();
		}
	
	
	/**
	 * Always writes nom, prenom and sexe joined by ", ", with null printed as "null". It adds the
	 * birth date through UtilsPrivate.getDateFormatS1 if present, or the text dd/MM/YYYY when
	 * modele is true. Address, telephone and email are appended only when non-null, and a trailing
	 * comma ends the line. A missing field is left out rather than left empty, so later values
	 * shift left. Neither work nor home phone is written. Example: "Dupont", "Marie", "F", no
	 * date, modele true, telephone "0600", no address or email gives "Dupont, Marie, F,
	 * dd/MM/YYYY, 0600,".
	 */
	public String toStringCsv(boolean modele) {
		String ligneCsv=new StringBuilder(String.valueOf(this.nom))
		.append(", ")
		.append(this.prenom).append(", ").append(this.sexe).toString();
		
		if (this.dateDeNaissance!=null){
			ligneCsv = new StringBuilder(ligneCsv).append(", ")
					.append(UtilsPrivate.getDateFormatS1(dateDeNaissance)).toString();
		}
		else{
			// a template line shows the expected date format
			if(modele){
				ligneCsv = new StringBuilder(ligneCsv).append(", ")
						.append("dd/MM/YYYY").toString();
			}
		}
		
		if (this.adresse!=null)
		{
			ligneCsv = new StringBuilder(ligneCsv).append(", ")
					.append(adresse).toString();
		}
		
		if (this.telephone!=null){
			ligneCsv = new StringBuilder(ligneCsv).append(", ")
					.append(telephone).toString();
		}
		
		if (this.email!=null){
			ligneCsv = new StringBuilder(ligneCsv).append(", ")
					.append(email).toString();
		}
		ligneCsv = new StringBuilder(ligneCsv).append(",").toString();
		return ligneCsv; 
		}
	
	/**
	 * Upper-cases nom in the default locale, then adds a space and prenom, e.g. "Dupont Marie"
	 * becomes "DUPONT Marie"; a null nom throws NullPointerException.
	 */
	@SuppressLint("DefaultLocale")
	public String getfullName(){
		return new StringBuilder(nom.toUpperCase())
		        .append(" ")
		        .append(prenom).toString();
	}
}
