package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner, which is not served here: once it is given a request it
 * shows a plain placeholder where the ad would be.
 */
public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	/**
	 * Ignores the request and shows fixed text; the real AdView fetches an ad.
	 */
	public void loadAd(AdRequest request) {
		setText("Anuncio");
	}
}
