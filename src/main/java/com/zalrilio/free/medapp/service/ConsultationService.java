/*
 * Data access for consultations through the shared DAO from MedApplication. Queries by patient or
 * by date range return rows sorted by date ascending. A single day is turned into a
 * midnight-to-midnight range, and getFacture sums the takings over a range. Deletion removes the
 * consultation's pictures first, through ImageService.
 */
package com.zalrilio.free.medapp.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.zalrilio.free.medapp.MedApplication;
import com.zalrilio.free.medapp.entity.ConsultationVO;
import com.zalrilio.free.medapp.entity.ImageVO;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.utils.UtilsPrivate;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Consultations in CONSULTATION, listed by date; deleting one also deletes its pictures.
 */
public class ConsultationService {

	private Dao<ConsultationVO, Integer> consultationDao;

	public ConsultationService() {
		consultationDao = MedApplication.getHelper().getConsultationDao();
	}

	public void createConsultation(ConsultationVO consultationVO) throws SQLException {
		consultationDao.create(consultationVO);
	}

	public void updateConsultation(ConsultationVO consultationVO) throws SQLException {
		consultationDao.update(consultationVO);
	}

	public void deleteConsultation(ConsultationVO consultationVO) throws SQLException {
		ImageService imageService = new ImageService();
		// Pictures go first so that no IMAGE row is left pointing at a removed consultation id; if
		// one delete throws, the consultation and the remaining pictures stay.
		for (ImageVO imageVO : imageService.getImagesOfConsultation(consultationVO)) {
			imageService.deleteImage(imageVO);
		}
		consultationDao.delete(consultationVO);
	}

	public List<ConsultationVO> getConsultationOfPatient(PatientVO patientVO) throws SQLException {
		return consultationDao.queryBuilder().orderBy(ConsultationVO.DATE_FIELD_NAME, true)
				.where().eq(PatientVO.ID_PATIENT, new SelectArg(patientVO.getId())).query();
	}

	/**
	 * The whole day of the given date, from its midnight to the next.
	 */
	public List<ConsultationVO> getConsultationOfDate(Date date) throws SQLException {
		// The deprecated constructor takes the 1900-based year exactly as getYear returns it, so
		// 14:30 on the 5th becomes 00:00 on the 5th, and the range ends at 00:00 on the 6th.
		Date day = new Date(date.getYear(), date.getMonth(), date.getDate());
		return getConsultationWithPagination(day, UtilsPrivate.getNextDay(day));
	}

	/**
	 * From fromDate inclusive to toDate exclusive.
	 */
	public List<ConsultationVO> getConsultationWithPagination(Date fromDate, Date toDate) throws SQLException {
		// SelectArg binds each date as a query parameter; a consultation exactly at toDate belongs
		// to the next range.
		return consultationDao.queryBuilder().orderBy(ConsultationVO.DATE_FIELD_NAME, true)
				.where().ge(ConsultationVO.DATE_FIELD_NAME, new SelectArg(fromDate))
				.and().lt(ConsultationVO.DATE_FIELD_NAME, new SelectArg(toDate)).query();
	}

	/**
	 * The takings: the sum of FACTURE over the range, "0" when there is no consultation.
	 */
	public String getFacture(Date fromDate, Date toDate) throws SQLException {
		// Accumulated as an int: two consultations billed 30 and 45 in the range give "75".
		int facture = 0;
		for (ConsultationVO consultationVO : getConsultationWithPagination(fromDate, toDate)) {
			facture += consultationVO.getFacture();
		}
		return String.valueOf(facture);
	}
}
