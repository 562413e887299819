/*
 * Shared string keys, single-letter flag values and small integer period codes, gathered as public
 * static constants so other classes can refer to them by name.
 */
package com.zalrilio.free.medapp.utils;

public class MyPrivateConstants {
	public static final String ROLE = "role";
	public static final String EMAIL = "email";
	public static final String PWD = "pwd";
	/**
	 * Lowercase one-letter codes; String.equals is case-sensitive, so "H" would not match
	 * SEXE_HOMME.
	 */
	public static final String SEXE_HOMME = "h";
	public static final String SEXE_FEMME = "f";
	public static final String PATIENT_OBJ = "patient";
	public static final String CONSULTATION_OBJ = "consultation";
	public static final String RDV_OBJ = "rendvous";
	
	
	public static final String CREATE = "create";
	public static final String UPDATE = "update";
	
	public static final String SEND_TO = "to";
	public static final String SEND_FROM = "from";
	public static final String DATE = "date";
	public static final String DATE_RDV = "dateRdv";
	
	// email 
	public static final String EMAIL_AUTORISATION = "sendEmailAutorisation";
	/**
	 * One-letter Y/N flags; compare them with equals.
	 */
	public static final String YES = "Y";
	public static final String NO = "N";
	
	// Sms
	public static final String SMS_SENT = "smsSent";
	public static final String SMS_NOT_SENT = "smsNotSent";
	
	/**
	 * The periods use consecutive codes 0, 1 and 2.
	 */
	public static final int toDay = 0;
	public static final int week = 1;
	public static final int month = 2;
	
}
