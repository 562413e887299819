/*
 * Stateless static helpers. Each formatter is created per call and uses the default locale, so
 * month and day names follow the device language.
 */
package com.zalrilio.free.medapp.utils;

import android.util.Patterns;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formats, field checks and day arithmetic shared by the screens.
 */
public class UtilsPrivate {

	// 05/03/2026
	public static String getDateFormatS1(Date date) {
		return new SimpleDateFormat("dd/MM/yyyy").format(date);
	}

	// jeu. 05 mars 2026
	public static String getDateFormatS2(Date date) {
		return new SimpleDateFormat("EEE dd MMM yyyy").format(date);
	}

	// jeudi 05 mars 2026
	public static String getDateFormatS4(Date date) {
		return new SimpleDateFormat("EEEE dd MMMM yyyy").format(date);
	}

	// 5 gives "05"
	public static String getDecimalFormat(int value) {
		// At least two digits, with extra digits kept: 123 gives "123".
		return new DecimalFormat("00").format(value);
	}

	public static boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isPhoneNumberValid(String phone) {
		return Patterns.PHONE.matcher(phone).matches();
	}

	public static Date addDay(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar carries over month and year ends, so the last day of a month plus 1 gives the
		// first of the next month; a negative count moves back.
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTime();
	}

	public static Date getNextDay(Date date) {
		return addDay(date, 1);
	}

	/**
	 * Moves the given date to that day, keeping its time of day, and shows it in format S1.
	 */
	public static void updateMyDateS1(Date date, TextView textView, int year, int month, int day) {
		setDay(date, year, month, day);
		textView.setText(getDateFormatS1(date));
	}

	public static void updateMyDateS2(Date date, TextView textView, int year, int month, int day) {
		setDay(date, year, month, day);
		textView.setText(getDateFormatS2(date));
	}

	private static void setDay(Date date, int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Only year, month (0-based, as DatePicker gives it) and day change; 14:30 on the 5th, set
		// to month 3 and day 10, becomes 14:30 on 10 April.
		cal.set(year, month, day);
		// Writes into the caller's Date in place, so the object the screen keeps shows the new day
		// without a return value.
		date.setTime(cal.getTimeInMillis());
	}
}
