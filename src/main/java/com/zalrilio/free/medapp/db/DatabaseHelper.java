/*
 * Opens the MEDAPPDB.sqlite database through OrmLite and creates the five entity tables on first
 * install. It brings older schemas up to version 3 when the database is opened with a newer
 * version, and hands out one Dao per entity, created lazily. The open-helper base class calls
 * onCreate or onUpgrade before the first use of a connection. Each getter builds its Dao on the
 * first call and caches it in a field. If getDao fails, the error is logged and null is returned,
 * so the next call tries again.
 */
package com.zalrilio.free.medapp.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zalrilio.free.medapp.entity.ConsultationVO;
import com.zalrilio.free.medapp.entity.ImageVO;
import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.entity.PropertiesVO;
import com.zalrilio.free.medapp.entity.RendezVousVO;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = "DatabaseHelper"; 

	private static final String DATABASE_NAME = "MEDAPPDB.sqlite";

	/**
	 * Version 3 is the current schema; a device holding an older file gets onUpgrade with its
	 * installed number as oldVersion.
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * Each Dao field stays null until its getter first succeeds, and is then reused for the
	 * lifetime of this helper.
	 */
	private Dao<PatientVO, Integer> patientDao = null;
	private Dao<RendezVousVO, Integer> rendezVousDao = null;
	private Dao<ConsultationVO, Integer> consultationDao = null;
	private Dao<ImageVO, Integer> imageDao = null;
	private Dao<PropertiesVO, Integer> propDao = null;



	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

		Log.v(TAG,"onCreate db : "+DATABASE_NAME);
		Log.v(TAG,"onCreate tables :  Patient  RendezVous  Consultation");

		// An android.database.SQLException is rethrown so that creation fails loudly, while a
		// java.sql.SQLException from TableUtils is only logged, and any table after the failing
		// one is not created.
		try {
			TableUtils.createTable(connectionSource, PatientVO.class);
			TableUtils.createTable(connectionSource, RendezVousVO.class);
			TableUtils.createTable(connectionSource, ConsultationVO.class);
			TableUtils.createTable(connectionSource, ImageVO.class);
			TableUtils.createTable(connectionSource, PropertiesVO.class);

		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		} catch (java.sql.SQLException e) {
			Log.e(DatabaseHelper.class.getName(), e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// collect the schema changes needed from the old version, then run them
		try {
			// Statements are only collected inside the switch and run afterwards in list order on
			// the raw database, so a failing ALTER surfaces in the outer catch.
			List<String> allSql = new ArrayList<String>(); 
			switch(oldVersion) 
			{
			// A version 1 file gets the PropertiesVO table, created immediately through OrmLite,
			// plus both extra PATIENT phone columns.
			case 1: 
				try {

					TableUtils.createTable(connectionSource, PropertiesVO.class);			
					allSql.add("alter table PATIENT add column `TELEPHONE_TRAVAILLE` VARCHAR");
					allSql.add("alter table PATIENT add column `TELEPHONE_MAISON` VARCHAR");

				} catch (java.sql.SQLException e) {
					e.printStackTrace();
				}
				break;
			// A version 2 file already has the PropertiesVO table, so only the two PATIENT phone
			// columns are added.
			case 2:

				try {
					allSql.add("alter table PATIENT add column `TELEPHONE_TRAVAILLE` VARCHAR");
					allSql.add("alter table PATIENT add column `TELEPHONE_MAISON` VARCHAR");

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Any other oldVersion, including 3, adds nothing and leaves the schema untouched.
			default:
				break;
			}
			for (String sql : allSql) { 
				db.execSQL(sql); 
			}
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "exception during onUpgrade",
					e);
			throw new RuntimeException(e);
		}	}


	/**
	 * Caches the PatientVO Dao after the first successful getDao; on failure it logs and returns
	 * null, and the next call retries.
	 */
	public Dao<PatientVO, Integer> getPatientDao() {
		if (null == patientDao) {  
			try {
				patientDao = getDao(PatientVO.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
				
			}  
		}     
		return patientDao;  
	}
	/**
	 * Same lazy caching as getPatientDao, for appointments.
	 */
	public Dao<RendezVousVO, Integer> getRendezVousDao() {
		if (null == rendezVousDao) {  
			try {
				rendezVousDao =  getDao(RendezVousVO.class);
			} catch (java.sql.SQLException e) {
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
			}  
		}     
		return rendezVousDao;  
	}
	/**
	 * Same lazy caching as getPatientDao, for consultations.
	 */
	public Dao<ConsultationVO, Integer> getConsultationDao() {
		if (null == consultationDao) {  
			try {
				consultationDao =  getDao(ConsultationVO.class);
			} catch (java.sql.SQLException e) {
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
			}  
		}     
		return consultationDao;  
	}
	public Dao<ImageVO, Integer> getImageDao() {
		if (null == imageDao) {  
			try {
				imageDao =  getDao(ImageVO.class);
			} catch (java.sql.SQLException e) {
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
			}  
		}     
		return imageDao;  
	}
	/**
	 * Same lazy caching as getPatientDao, for PropertiesVO rows.
	 */
	public Dao<PropertiesVO, Integer> getPropertiesDao() {
		if (null == propDao) {  
			try {
				propDao =  getDao(PropertiesVO.class);
			} catch (java.sql.SQLException e) {
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
			}  
		}     
		return propDao;  
	}
}
