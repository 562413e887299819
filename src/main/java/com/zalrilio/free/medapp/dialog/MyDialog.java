/*
 * Builds an AlertDialog.Builder whose whole content is the inflated dialog_item layout. The title,
 * body text and title image are filled in only when supplied, otherwise the layout's own content
 * stays. The returned builder has no buttons or dialog title set here.
 */
package com.zalrilio.free.medapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrilio.free.medapp.R;

public class MyDialog {

	public static AlertDialog.Builder create(Context context,LayoutInflater layoutInflater,String title,String text,Integer imgTitle){
		View dialoglayout = layoutInflater.inflate(R.layout.dialog_item, null);
		// fill in only the parts that were given
		if (title != null && !title.isEmpty())
		{
			((TextView) dialoglayout.findViewById(R.id.textViewTitleDialog)).setText(title);
		}
		if (text != null && !text.isEmpty())
		{
			((TextView) dialoglayout.findViewById(R.id.textViewContentDialog)).setText(text);
		}
		// imgTitle is a drawable resource id handed straight to setImageResource; null keeps the
		// layout's image.
		if (imgTitle != null)
		{
			((ImageView) dialoglayout.findViewById(R.id.imgTitle)).setImageResource(imgTitle);
		}
		return new AlertDialog.Builder(context).setView(dialoglayout);
	}
}
