/*
 * Full-screen viewer for one consultation picture, with a delete button. onCreate decodes the PNG
 * bytes from the "picture" extra and keeps the "position" extra. onClick uses that index on the
 * list that ConsultationActivity holds statically, deletes the database row when there is one,
 * refreshes that screen's adapter and closes.
 */
package com.zalrilio.free.medapp;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalrilio.free.medapp.activity.ConsultationActivity;
import com.zalrilio.free.medapp.entity.ImageVO;
import com.zalrilio.free.medapp.service.ImageService;

import java.sql.SQLException;

/**
 * Shows one picture of the consultation full size ("picture" as PNG bytes) and removes it from
 * ConsultationActivity.imagesVOs at "position", and from the database if it is stored.
 */
public class ImageActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "ImageActivity";
	private ImageView imageView;
	private Button buttonDelete;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		imageView = (ImageView) findViewById(R.id.imageViewPicture);
		buttonDelete = (Button) findViewById(R.id.deletePictureButton);
		buttonDelete.setOnClickListener(this);
		byte[] picture = getIntent().getByteArrayExtra("picture");
		// Defaults to 0 when the extra is absent, so the first picture in the list would be the
		// one removed.
		position = getIntent().getIntExtra("position", 0);
		imageView.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.deletePictureButton) {
			ImageVO imageVO = ConsultationActivity.imagesVOs.remove(position);
			// An id of 0 means the picture was never inserted into IMAGE, since the id is
			// generated on insert, so removing it from the list is enough.
			if (imageVO.getId() != 0) {
				try {
					new ImageService().deleteImage(imageVO);
				} catch (SQLException e) {
					Log.e(TAG, "deleteImage" + e.getMessage());
				}
			}
			if (ConsultationActivity.imgAdpt != null) {
				ConsultationActivity.imgAdpt.notifyDataSetChanged();
			}
			finish();
		}
	}
}
