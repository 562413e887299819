/*
 * Data access for pictures through the shared DAO from MedApplication, by object or by owning
 * consultation.
 */
package com.zalrilio.free.medapp.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.zalrilio.free.medapp.MedApplication;
import com.zalrilio.free.medapp.entity.ConsultationVO;
import com.zalrilio.free.medapp.entity.ImageVO;

import java.sql.SQLException;
import java.util.List;

/**
 * Pictures of the consultations in IMAGE.
 */
public class ImageService {

	private Dao<ImageVO, Integer> imageDao;

	public ImageService() {
		imageDao = MedApplication.getHelper().getImageDao();
	}

	public void createImage(ImageVO imageVO) throws SQLException {
		imageDao.create(imageVO);
	}

	public void deleteImage(ImageVO imageVO) throws SQLException {
		// ORMLite deletes the row matching the object's id.
		imageDao.delete(imageVO);
	}

	public List<ImageVO> getImagesOfConsultation(ConsultationVO consultationVO) throws SQLException {
		// Returns every picture whose consultation column holds this consultation's id, in no
		// particular order.
		return imageDao.queryBuilder().where()
				.eq(ConsultationVO.ID_CONSULTATION, new SelectArg(consultationVO.getId())).query();
	}
}
