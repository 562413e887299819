/*
 * Data access for patients through the shared DAO from MedApplication, with a cascading delete.
 */
package com.zalrilio.free.medapp.service;

import com.j256.ormlite.dao.Dao;
import com.zalrilio.free.medapp.MedApplication;
import com.zalrilio.free.medapp.entity.ConsultationVO;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.entity.RendezVousVO;

import java.sql.SQLException;
import java.util.List;

/**
 * Patients in PATIENT; deleting one also deletes its appointments and consultations.
 */
public class PatientService {

	private Dao<PatientVO, Integer> patientDao;

	public PatientService() {
		patientDao = MedApplication.getHelper().getPatientDao();
	}

	public void createPatient(PatientVO patientVO) throws SQLException {
		patientDao.create(patientVO);
	}

	public void updatePatient(PatientVO patientVO) throws SQLException {
		patientDao.update(patientVO);
	}

	public List<PatientVO> getAllPatient() throws SQLException {
		// Every patient, in whatever order the database returns them, without sorting.
		return patientDao.queryForAll();
	}

	public void deletePatient(PatientVO patientVO) throws SQLException {
		// Appointments go first, then consultations (each taking its pictures), then the patient,
		// so no child row refers to a removed patient. Each delete runs on its own: if one throws,
		// the rest are skipped and what was already deleted stays deleted.
		RendezVousService rendezVousService = new RendezVousService();
		for (RendezVousVO rendezVousVO : rendezVousService.getRendezVousOfPatient(patientVO)) {
			rendezVousService.deleteRendezVous(rendezVousVO);
		}
		ConsultationService consultationService = new ConsultationService();
		for (ConsultationVO consultationVO : consultationService.getConsultationOfPatient(patientVO)) {
			consultationService.deleteConsultation(consultationVO);
		}
		patientDao.delete(patientVO);
	}
}
