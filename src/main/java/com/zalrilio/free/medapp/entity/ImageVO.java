/*
 * ORMLite entity for one picture: the encoded image bytes plus a foreign reference to its
 * consultation, stored as the consultation's id in the column ImageService filters on.
 */
package com.zalrilio.free.medapp.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One picture of a consultation, stored as its encoded bytes in IMAGE.
 */
@DatabaseTable(tableName = "IMAGE")
public class ImageVO implements Serializable {

	private static final long serialVersionUID = 3418706205412873671L;

	public static final String ID_FIELD_NAME = "ID";
	public static final String IMAGE_FIELD_NAME = "IMAGE";

	/**
	 * Generated on insert and 0 before it, which ImageActivity uses to tell stored pictures from
	 * new ones.
	 */
	@DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
	private int id;

	@DatabaseField(columnName = IMAGE_FIELD_NAME, dataType = DataType.BYTE_ARRAY)
	private byte[] image;

	@DatabaseField(columnName = ConsultationVO.ID_CONSULTATION, foreign = true)
	private ConsultationVO consultationVO;

	/**
	 * ORMLite builds rows through this no-argument constructor.
	 */
	public ImageVO() {

	}

	public int getId() {
		return id;
	}
	public void setImage(byte[] image) {
		this.image = image;
	}
	public ConsultationVO getConsultationVO() {
		return consultationVO;
	}
	public void setConsultationVO(ConsultationVO consultationVO) {
		this.consultationVO = consultationVO;
	}

	/**
	 * Decodes again on each call; BitmapFactory returns null when the bytes are not a decodable
	 * image.
	 */
	public Bitmap getBitmapImage() {
		return BitmapFactory.decodeByteArray(image, 0, image.length);
	}
}
