package com.zalrilio.free.medapp;

import android.app.Application;

import com.zalrilio.free.medapp.db.DatabaseHelper;

/**
 * Holds the one DatabaseHelper of the process; the services take their DAOs from it.
 */
public class MedApplication extends Application {

	private static MedApplication instance;
	private DatabaseHelper databaseHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		databaseHelper = new DatabaseHelper(this);
	}

	public static DatabaseHelper getHelper() {
		return instance.databaseHelper;
	}
}
