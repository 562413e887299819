/*
 * Checks that DatabaseHelper brings older database files up to version 3. Each test writes a raw
 * SQLite file with one PATIENT row, stamps it with an old version and opens it through the helper.
 * It then checks that the row survives, that the new phone columns accept updates and that
 * PROPERTIES can be written.
 */
package com.zalrilio.free.medapp.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.free.medapp.entity.PatientVO;
import com.zalrilio.free.medapp.entity.PropertiesVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	/** A file of an old version: PATIENT without the two phone columns, PROPERTIES only if asked. */
	private DatabaseHelper oldFile(int version, boolean withProperties) {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("MEDAPPDB.sqlite"), null);
		db.execSQL("CREATE TABLE PATIENT (ID INTEGER PRIMARY KEY AUTOINCREMENT, NOM VARCHAR, PRENOM VARCHAR, SEXE VARCHAR,"
				+ " DATE_NAISSANCE VARCHAR, ADRESSE VARCHAR, TELEPHONE VARCHAR, EMAIL VARCHAR)");
		db.execSQL("INSERT INTO PATIENT (NOM, PRENOM) VALUES ('Ancien', 'Patient')");
		if (withProperties) {
			db.execSQL("CREATE TABLE PROPERTIES (ID INTEGER PRIMARY KEY AUTOINCREMENT, CODE VARCHAR, VALUE VARCHAR)");
		}
		// The stored version is what the helper compares on open, so this choice decides which
		// upgrade steps run.
		db.setVersion(version);
		// Closed first, so the helper opens the file on its own connection.
		db.close();
		return new DatabaseHelper(context);
	}

	private void assertUpgraded(DatabaseHelper helper) throws Exception {
		// The first DAO query opens the database, so the upgrade runs here.
		PatientVO patientVO = helper.getPatientDao().queryForAll().get(0);
		assertEquals("Ancien", patientVO.getNom());
		patientVO.setTelephoneMaison("0102030405");
		patientVO.setTelephoneTravaille("0607080910");
		helper.getPatientDao().update(patientVO);
		assertEquals("0102030405", helper.getPatientDao().queryForId(patientVO.getId()).getTelephoneMaison());
		PropertiesVO propertiesVO = new PropertiesVO();
		propertiesVO.setCode("email");
		helper.getPropertiesDao().create(propertiesVO);
		// A count of exactly 1 also shows that PROPERTIES is empty after the upgrade, whether it
		// was created then or already there.
		assertEquals(1, helper.getPropertiesDao().countOf());
		assertEquals(3, helper.getReadableDatabase().getVersion());
	}

	@Test
	public void upgradesAVersionOneFile() throws Exception {
		// A version 1 file has no PROPERTIES table, while the version 2 file has one, so the
		// upgrade must cope with both.
		assertUpgraded(oldFile(1, false));
	}

	@Test
	public void upgradesAVersionTwoFile() throws Exception {
		assertUpgraded(oldFile(2, true));
	}
}
