/*
 * Checks the lyrics screen that MainActivity's Letra button opens: its title, that it shows the
 * letra string without accepting typing, and that the home item leads back to MainActivity.
 */
package com.selvenia.lomejordeyayojosecarlosguridi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CPLetraTest {

	@Test
	public void letraShowsTheTextReadOnlyAndReturnsHome() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		MainActivityTest.clickButton(main, "Letra");
		Intent started = shadowOf(main).getNextStartedActivity();
		// The screen is built from the intent that MainActivity started, so the test also covers
		// how that intent is made.
		CPLetra letra = Robolectric.buildActivity(CPLetra.class, started).setup().get();

		assertEquals("Letra", letra.getSupportActionBar().getTitle());
		TextView text = (TextView) letra.findViewById(R.id.editText1);
		assertEquals(letra.getString(R.string.letra), text.getText().toString());
		// A null key listener means the field takes no keyboard input.
		assertNull(text.getKeyListener());

		// MenuItemWrapper wraps Robolectric's menu item in the ActionBarSherlock type that
		// onOptionsItemSelected takes.
		letra.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(android.R.id.home)));
		assertEquals(MainActivity.class.getName(), shadowOf(letra).getNextStartedActivity().getComponent().getClassName());
	}
}
