/*
 * Adapts a list of ImageVO entries into square image cells for an AbsListView-based widget.
 * getCount and getItem read straight from the supplied list, and getView builds a fresh ImageView
 * on each call to show that entry's bitmap.
 */
package com.zalrilio.free.medapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalrilio.free.medapp.entity.ImageVO;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter{

	private Context context;
	private List<ImageVO> imageVOs = new ArrayList<ImageVO>();
	
	public ImageAdapter(Context context , List<ImageVO> imageVO) {
		super();
		this.context = context;
		this.imageVOs = imageVO;
	}
	
	
	@Override
	public int getCount() {
		return imageVOs.size();
	}
	
	@Override
	public Object getItem(int position) {
		return imageVOs.get(position).getBitmapImage();
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		Bitmap bitmap = imageVOs.get(position).getBitmapImage();
		
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Sizes each cell to 145 by 145 pixels, and center-crop fills that square without
        // distorting the bitmap.
        imageView.setLayoutParams(new AbsListView.LayoutParams(145 , 145));
		return imageView;
	}
	
	
}
