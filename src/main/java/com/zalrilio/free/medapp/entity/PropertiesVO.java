/*
 * ORMLite entity mapping a setting's code and value to the CODE and VALUE columns; the code is not
 * declared unique, so several rows can share one.
 */
package com.zalrilio.free.medapp.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One setting of the application in PROPERTIES, a code and its value.
 */
@DatabaseTable(tableName = "PROPERTIES")
public class PropertiesVO implements Serializable {

	private static final long serialVersionUID = -2630960148529870511L;

	public static final String ID_FIELD_NAME = "ID";
	public static final String CODE_FIELD_NAME = "CODE";
	public static final String VALUE_FIELD_NAME = "VALUE";

	/**
	 * Generated on insert and 0 before it, which EmailActivity.saveProperty uses to choose between
	 * create and update.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private int id;

	@DatabaseField(columnName = CODE_FIELD_NAME)
	private String code;

	@DatabaseField(columnName = VALUE_FIELD_NAME)
	private String value;

	public PropertiesVO() {

	}

	public int getId() {
		return id;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
