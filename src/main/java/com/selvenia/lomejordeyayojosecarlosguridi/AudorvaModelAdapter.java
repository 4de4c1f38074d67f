/*
 * Binds each AudorvaModel to a list row: a recycled row is reused when the list offers one,
 * otherwise the layout is inflated, and then the title text is set and the icon drawable is looked
 * up by name at run time.
 */
package com.selvenia.lomejordeyayojosecarlosguridi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Rows of CPMasCumbia's list: the app's title and the drawable named by the model's icon.
 */
public class AudorvaModelAdapter extends ArrayAdapter<AudorvaModel> {

	/**
	 * The row layout; it must contain txtTitle and imgIcon, or the casts in getView end in a
	 * NullPointerException.
	 */
	int layoutResourceId;

	public AudorvaModelAdapter(Context context, int layoutResourceId, AudorvaModel[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		// The icon is found by name with getIdentifier, which gives 0 when no drawable has that
		// name.
		AudorvaModel am = getItem(position);
		((TextView) row.findViewById(R.id.txtTitle)).setText(am.title);
		((ImageView) row.findViewById(R.id.imgIcon)).setImageResource(
				getContext().getResources().getIdentifier(am.icon, "drawable", getContext().getPackageName()));
		return row;
	}
}
