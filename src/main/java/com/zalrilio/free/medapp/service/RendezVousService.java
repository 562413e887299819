/*
 * Data access for appointments through the shared DAO from MedApplication; every list is sorted by
 * date ascending, either for one patient or for a date range.
 */
package com.zalrilio.free.medapp.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.zalrilio.free.medapp.MedApplication;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.entity.RendezVousVO;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Appointments in RENDEZVOUS, listed by date.
 */
public class RendezVousService {

	private Dao<RendezVousVO, Integer> rendezVousDao;

	public RendezVousService() {
		rendezVousDao = MedApplication.getHelper().getRendezVousDao();
	}

	public void createRendezVous(RendezVousVO rendezVousVO) throws SQLException {
		rendezVousDao.create(rendezVousVO);
	}

	public void updateRendezVous(RendezVousVO rendezVousVO) throws SQLException {
		rendezVousDao.update(rendezVousVO);
	}

	public void deleteRendezVous(RendezVousVO rendezVousVO) throws SQLException {
		// ORMLite deletes the row matching the object's id.
		rendezVousDao.delete(rendezVousVO);
	}

	public List<RendezVousVO> getRendezVousOfPatient(PatientVO patientVO) throws SQLException {
		// Filters on the patient foreign-key column, with the patient's id bound as a parameter.
		return rendezVousDao.queryBuilder().orderBy(RendezVousVO.DATE_FIELD_NAME, true)
				.where().eq(PatientVO.ID_PATIENT, new SelectArg(patientVO.getId())).query();
	}

	/**
	 * The whole day of the given date, from its midnight to the next.
	 */
	public List<RendezVousVO> getRendezVousOfDate(Date date) throws SQLException {
		// Midnight of the given day up to midnight of the next: 09:15 on the 5th gives the range
		// from 00:00 on the 5th to 00:00 on the 6th.
		Date day = new Date(date.getYear(), date.getMonth(), date.getDate());
		return getRendezVousWithPagination(day, UtilsPrivate.getNextDay(day));
	}

	/**
	 * From fromDate inclusive to toDate exclusive.
	 */
	public List<RendezVousVO> getRendezVousWithPagination(Date fromDate, Date toDate) throws SQLException {
		// The upper bound is strict, so an appointment at exactly midnight falls in the following
		// day's list.
		return rendezVousDao.queryBuilder().orderBy(RendezVousVO.DATE_FIELD_NAME, true)
				.where().ge(RendezVousVO.DATE_FIELD_NAME, new SelectArg(fromDate))
				.and().lt(RendezVousVO.DATE_FIELD_NAME, new SelectArg(toDate)).query();
	}
}
