/*
 * Tests the more-apps screen against a local HTTP server that serves stubs/masapps.json at the
 * app's ta_app_jsonurl address. Before each test, setUp starts the server and sets up a fresh
 * MainActivity, and tests open the screen through that activity's button. tearDown stops the
 * server and restores the saved default uncaught-exception handler, because the app's handler
 * replaces it. The tests cover the listing and its icons, the alert shown without a network,
 * opening or installing a tapped app, and the restart after a server failure.
 */
package com.selvenia.lomejordeyayojosecarlosguridi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;

import stubs.MasAppsServer;

@RunWith(RobolectricTestRunner.class)
public class CPMasCumbiaTest {

	/**
	 * Saved before any activity starts, so the app's handler does not outlive a test.
	 */
	Thread.UncaughtExceptionHandler systemHandler;
	HttpServer server;
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		systemHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The server binds the host and port parsed from that URL, so a port already in use makes
		// setUp throw.
		server = MasAppsServer.start(RuntimeEnvironment.getApplication().getString(R.string.ta_app_jsonurl),
				Paths.get("stubs/masapps.json"));
		// The list loads inside onCreate, so that each test sees it loaded once the screen is set up.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main = Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void tearDown() {
		server.stop(0);
		Thread.setDefaultUncaughtExceptionHandler(systemHandler);
	}

	/** Opens the screen from MainActivity's button, as a person would. */
	CPMasCumbia open() {
		MainActivityTest.clickButton(main, "Más apps");
		// getNextStartedActivity removes the intent it returns, so later startedClass calls see
		// only intents started after this one.
		return Robolectric.buildActivity(CPMasCumbia.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Removes and reads the next intent this activity started; if it started none, the null result
	 * ends in a NullPointerException.
	 */
	static String startedClass(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void listShowsEachAppWithItsInstalledIcon() {
		CPMasCumbia screen = open();
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(3, list.getCount());
		// Row 0 is an app that this device can open, since tapping it starts MainActivity below,
		// and it gets check32; rows 1 and 2 get boxdownload32.
		int[] icons = {R.drawable.check32, R.drawable.boxdownload32, R.drawable.boxdownload32};
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.imgIcon);
			// getCreatedFromResId returns the resource id the drawable was loaded from, which here
			// is the id that getIdentifier resolved.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals("Más apps", screen.getSupportActionBar().getTitle());
		screen.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(android.R.id.home)));
		assertEquals(MainActivity.class.getName(), startedClass(screen));
	}

	@Test
	public void withoutNetworkTheAlertLeadsHome() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen shows its no-internet alert when it opens.
		shadowOf(cm).setActiveNetworkInfo(null);
		CPMasCumbia screen = open();
		// get(0) is the first dialog shown in this test.
		AlertDialog alert = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("Necesitas internet para ésta funcionalidad", shadowOf(alert).getMessage());
		MainActivityTest.press(alert, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(MainActivity.class.getName(), startedClass(screen));
	}

	/**
	 * Returns the latest alert dialog, which is still an earlier dialog if this click shows none.
	 */
	AlertDialog tapApp(ListView list, int position) {
		shadowOf(list).performItemClick(position);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void tappingAnAppOpensOrInstallsIt() {
		CPMasCumbia screen = open();
		ListView list = (ListView) screen.findViewById(R.id.list);

		AlertDialog open = tapApp(list, 0);
		assertEquals("¿Querés abrir la app Botonera de audios ?", shadowOf(open).getMessage());
		MainActivityTest.press(open, AlertDialog.BUTTON_POSITIVE);
		assertEquals(MainActivity.class.getName(), startedClass(screen));

		AlertDialog install = tapApp(list, 1);
		assertEquals("¿Querés instalar la app Chistes de sobremesa ?", shadowOf(install).getMessage());
		MainActivityTest.press(install, AlertDialog.BUTTON_POSITIVE);
		// No activity check is on yet, so the market: intent is recorded even though nothing
		// resolves it.
		assertEquals("market://details?id=com.selvenia.chistesdesobremesa", shadowOf(screen).getNextStartedActivity().getDataString());

		String web = "http://play.google.com/store/apps/details?id=com.selvenia.chistesdesobremesa";
		// From here, intents that resolve to nothing fail, so pressing install a second time must
		// fall back to the web link.
		MainActivityTest.browserOnly(screen, web);
		MainActivityTest.press(install, AlertDialog.BUTTON_POSITIVE);
		assertEquals(web, shadowOf(screen).getNextStartedActivity().getDataString());

		// The e-mail app is left alone: no new dialog.
		assertSame(install, tapApp(list, 2));
	}

	@Test
	public void serverDownRestartsWithTheAlert() {
		// Stopping the server makes the list's download fail; if that failure is thrown out of
		// open(), the catch hands it to the default handler, as Android's main loop would.
		server.stop(0);
		try {
			open();
		} catch (RuntimeException e) {
			// Android hands an exception that leaves the main loop to the default handler.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), e);
		}
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The restart intent carries crashed=1, and MainActivity rebuilt from it must show the
		// server alert.
		assertEquals(1, restart.getIntExtra("crashed", 0));
		Robolectric.buildActivity(MainActivity.class, restart).setup();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Hubo un problema conectando con el servidor, por favor reintente luego",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
