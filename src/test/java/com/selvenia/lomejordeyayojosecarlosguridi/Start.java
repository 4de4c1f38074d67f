package com.selvenia.lomejordeyayojosecarlosguridi;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would, under Robolectric, and prints what the main screen shows.
 * Run: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// Null if the manifest has no launcher activity; printing its component then throws.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		System.out.println("== " + activity.getTitle() + " (" + launch.getComponent().getShortClassName() + ")");
		print(activity.getWindow().getDecorView());
		ListView list = (ListView) activity.findViewById(R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are built straight from the adapter, so every row prints, not only those the
			// list has laid out.
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("( ) " + ((TextView) row.findViewById(R.id.txtTitle)).getText());
		}
	}

	/** The ad, the action bar's items and the buttons; the list's rows are printed apart. */
	private static void print(View view) {
		// Invisible and gone views print nothing, nor do their children.
		if (view.getVisibility() != View.VISIBLE || view instanceof ListView) {
			return;
		}
		// Tested before TextView because the AdView stub extends TextView.
		if (view instanceof AdView) {
			System.out.println("[" + ((AdView) view).getText() + "]");
		} else if (view instanceof TextView) {
			System.out.println("<" + ((TextView) view).getText() + ">");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
