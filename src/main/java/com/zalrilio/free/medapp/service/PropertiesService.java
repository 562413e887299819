/*
 * Data access for settings through the shared DAO from MedApplication.
 */
package com.zalrilio.free.medapp.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.zalrilio.free.medapp.MedApplication;
import com.zalrilio.free.medapp.entity.PropertiesVO;

import java.sql.SQLException;
import java.util.List;

/**
 * Settings in PROPERTIES, found by their code.
 */
public class PropertiesService {

	private Dao<PropertiesVO, Integer> propertiesDao;

	public PropertiesService() {
		propertiesDao = MedApplication.getHelper().getPropertiesDao();
	}

	public List<PropertiesVO> getProperties(String code) throws SQLException {
		// Can return an empty list, or several rows for one code; the query does not limit the
		// result to one.
		return propertiesDao.queryBuilder().where()
				.eq(PropertiesVO.CODE_FIELD_NAME, new SelectArg(code)).query();
	}

	public PropertiesVO createProperties(PropertiesVO propertiesVO) throws SQLException {
		// ORMLite fills the generated id into the object, which is returned so the caller has it.
		propertiesDao.create(propertiesVO);
		return propertiesVO;
	}

	public void updateProperties(PropertiesVO propertiesVO) throws SQLException {
		propertiesDao.update(propertiesVO);
	}
}
