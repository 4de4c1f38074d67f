/*
 * Shows a fixed text screen with its own action bar title and logo, where the text can be read but
 * not edited, and any action bar item leads to MainActivity.
 */
package com.selvenia.lomejordeyayojosecarlosguridi;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public class CPLetra extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cpletra);
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_TITLE);
		ab.setHomeButtonEnabled(true);
		ab.setTitle(getString(R.string.titLetra));
		ab.setLogo(R.drawable.manoatras);
		ab.setDisplayUseLogoEnabled(true);
		ab.setBackgroundDrawable(new ColorDrawable(0xff123456));
		// disable click on text
		TextView texto = (TextView) findViewById(R.id.editText1);
		// With no key listener, keyboard input no longer changes the text, though the view still
		// shows it.
		texto.setKeyListener(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, including home/up, starts a new MainActivity instead of finishing this one.
		Intent myIntent = new Intent(this, MainActivity.class);
		startActivity(myIntent);
		return true;
	}

}
