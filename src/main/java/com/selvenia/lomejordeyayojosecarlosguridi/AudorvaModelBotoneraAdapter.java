package com.selvenia.lomejordeyayojosecarlosguridi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Rows of MainActivity's list: the clip's title and a radio button drawn from the model's checked
 * flag.
 */
public class AudorvaModelBotoneraAdapter extends ArrayAdapter<AudorvaModelBotonera> {

	int layoutResourceId;

	public AudorvaModelBotoneraAdapter(Context context, int layoutResourceId, AudorvaModelBotonera[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// Inflates without attaching, since the ListView adds the row itself and an
			// AdapterView throws if a child is attached while inflating.
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		// Title and check are set on every call because a reused row still shows its previous
		// clip.
		AudorvaModelBotonera am = getItem(position);
		((TextView) row.findViewById(R.id.txtTitle)).setText(am.title);
		// checked is null for models built with the blank constructor, which counts as unchecked.
		((RadioButton) row.findViewById(R.id.rb_Choice)).setChecked(Boolean.TRUE.equals(am.checked));
		return row;
	}
}
