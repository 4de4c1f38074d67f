/*
 * Tests MainActivity's main screen with a media-store provider registered under the media
 * authority. It covers the clip list and the ad, tapping clips to check and play them, setting the
 * checked clip as ringtone or notification sound, sharing, and rating. The static helpers
 * clickButton, press and browserOnly are also used by the other screen tests. Menu selections call
 * onOptionsItemSelected directly, and every list tap or dialog press idles the main looper so that
 * posted work runs before the asserts.
 */
package com.selvenia.lomejordeyayojosecarlosguridi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import stubs.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Used to build raw-resource URIs and store links.
	 */
	static final String PACKAGE = "com.selvenia.lomejordeyayojosecarlosguridi";

	MainActivity activity;
	ListView list;

	@Before
	public void setUp() {
		// Registered before the activity starts, so the sound menus' inserts into the media store
		// reach a provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		activity = Robolectric.setupActivity(MainActivity.class);
		list = (ListView) activity.findViewById(R.id.list);
	}

	/** Clicks the button of the main screen that shows text. */
	static void clickButton(android.app.Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches any view whose text contains the string, ignoring case, and
		// the first match is taken; if nothing matches, get(0) throws IndexOutOfBoundsException.
		found.get(0).performClick();
	}

	/** Presses a dialog's button and lets its click reach the listener. */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the click posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void select(int menuId) {
		activity.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(menuId)));
	}

	void tapClip(int position) {
		shadowOf(list).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheClipsAndRequestsAnAd() {
		assertEquals(37, list.getCount());
		assertEquals("Soplá zapaya!", ((AudorvaModelBotonera) list.getItemAtPosition(0)).title);
		// AdView sets this text only in loadAd, so seeing it proves that an ad was requested.
		assertEquals("Anuncio", ((AdView) activity.findViewById(R.id.adView)).getText());
	}

	@Test
	public void tapChecksTheClipAndPlaysIt() {
		// Gives the player a length for audio39's URI so that it can prepare the clip; position 2
		// is expected to play audio39.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + PACKAGE + "/" + R.raw.audio39),
				new ShadowMediaPlayer.MediaInfo(100, 0));
		tapClip(0);
		// Tapping 0 and then 2 checks that a new tap clears the earlier check, so that only child
		// 2 stays checked.
		tapClip(2);
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals(i == 2, ((RadioButton) list.getChildAt(i).findViewById(R.id.rb_Choice)).isChecked());
		}
		assertTrue(activity.mp.isPlaying());
		assertEquals(R.raw.audio39, shadowOf(activity.mp).getSourceResId());
	}

	/** Checks clip 0, answers "Si!" and returns the flag column of the media row that the setting names. */
	String setSound(int menuId, String setting, String flag, String question, String confirmation) throws Exception {
		tapClip(0);
		select(menuId);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(confirmation, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Clip 0's file is audio8, and both sound menus copy it under media/ringtone on external
		// storage.
		try (InputStream clip = activity.getResources().openRawResource(R.raw.audio8)) {
			assertArrayEquals(clip.readAllBytes(), Files.readAllBytes(Paths.get(Environment.getExternalStorageDirectory() + "/media/ringtone/audio8.mp3")));
		}
		// The setting holds the URI of the row inserted into the provider, and querying that URI
		// returns the row with every column it was inserted with.
		Uri row = Uri.parse(Settings.System.getString(activity.getContentResolver(), setting));
		Cursor cursor = activity.getContentResolver().query(row, null, null, null, null);
		cursor.moveToFirst();
		try {
			assertEquals("Soplá zapaya!", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE)));
			// The flag is read as text, so it equals "true" when the app set it.
			return cursor.getString(cursor.getColumnIndex(flag));
		} finally {
			cursor.close();
		}
	}

	@Test
	public void ringtoneIsSetFromTheCheckedClip() throws Exception {
		assertEquals("true", setSound(R.id.menu_llamada, Settings.System.RINGTONE, MediaStore.Audio.Media.IS_RINGTONE,
				"¿Quieres escuchar Soplá zapaya! cuando alguien te llame?",
				"Ahora escucharás Soplá zapaya! cuando alguien te llame :)"));
	}

	@Test
	public void notificationSoundIsSetFromTheCheckedClip() throws Exception {
		assertEquals("true", setSound(R.id.menu_mensaje, Settings.System.NOTIFICATION_SOUND, MediaStore.Audio.Media.IS_NOTIFICATION,
				"¿Quieres escuchar Soplá zapaya! cuando tengas una nueva notificación?",
				"Ahora escucharás Soplá zapaya! cuando tengas una nueva notificación :)"));
	}

	@Test
	public void aClipThatCannotBeOpenedSetsNoSound() {
		tapClip(0);
		((AudorvaModelBotonera) list.getItemAtPosition(0)).rawName = "sinaudio";
		for (int menuId : new int[] { R.id.menu_llamada, R.id.menu_mensaje }) {
			select(menuId);
			AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
			press(question, AlertDialog.BUTTON_POSITIVE);
			// The same dialog object means that no confirmation dialog was shown.
			assertSame(question, ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("No se pudo copiar Soplá zapaya!", ShadowToast.getTextOfLatestToast());
		}
		assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
		assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
	}

	@Test
	public void soundMenusAskNothingWithoutACheckedClip() {
		select(R.id.menu_llamada);
		select(R.id.menu_mensaje);
		// Without a checked clip, neither menu shows a dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void shareSendsTheStoreLink() {
		select(R.id.menu_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + PACKAGE));
	}

	/** Lets the web link resolve, so that only the market: intent finds no activity. */
	static void browserOnly(android.app.Activity activity, String link) {
		// checkActivities(true) makes startActivity throw for intents that no activity resolves;
		// with only the web link registered, the market: intent fails and the web link is tried.
		shadowOf(activity.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "navegador";
		browser.activityInfo.name = "navegador.Navegador";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
	}

	@Test
	public void rateOpensTheMarketOrElseTheWebLink() {
		clickButton(activity, "Calificar");
		// No activity check is on yet, so the market: intent is recorded.
		assertEquals("market://details?id=" + PACKAGE, shadowOf(activity).getNextStartedActivity().getDataString());

		String web = "http://play.google.com/store/apps/details?id=" + PACKAGE;
		browserOnly(activity, web);
		clickButton(activity, "Calificar");
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
