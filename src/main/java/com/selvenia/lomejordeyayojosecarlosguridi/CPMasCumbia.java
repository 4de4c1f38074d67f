/*
 * Downloads a JSON list of apps from the URL in the ta_app_jsonurl string and shows it in a list,
 * marking each entry as installed or not. onCreate starts LoadJsonTask through getJson. Its
 * background step runs doGetJson, which calls getJSONfromURL, and onPostExecute puts the resulting
 * array in the ListView through an AudorvaModelAdapter. Tapping an entry stores its package in
 * current_package, which the dialog buttons read later. An installed app can then be launched, and
 * a missing one opens its store page.
 */
package com.selvenia.lomejordeyayojosecarlosguridi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPMasCumbia extends SherlockActivity {

	ListView lv;
	ImageView mImage;
	ImageView mImage1;
  private String url;
  private String current_package;
  private ListView listView1;

	ArrayList<AudorvaModel> jsonlist = new ArrayList<AudorvaModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    // Sets the default handler for uncaught exceptions on any thread without a handler of its own,
    // from this point onward.
    Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));

		setContentView(R.layout.cpmascumbia);
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    // The dialog does not stop onCreate: setup goes on and the download is still started, and
    // "Cerrar" only starts MainActivity.
    if  ( !haveNetworkConnection() ) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("Necesitas internet para ésta funcionalidad");
      builder.setNegativeButton("Cerrar",
          new DialogInterface.OnClickListener()  { 
        @Override
          public void onClick(DialogInterface dialog, int id) {
            Intent myIntent = new Intent(CPMasCumbia.this, MainActivity.class);
            startActivity(myIntent);
          }
      });
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
    }

		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_TITLE);
		ab.setHomeButtonEnabled(true);
		ab.setTitle(getString(R.string.titMasCumbia));
		ab.setLogo(R.drawable.manoatras);
		ab.setDisplayUseLogoEnabled(true);
		ab.setBackgroundDrawable(new ColorDrawable(0xff123456));

    Log.e("audorva","current package: "+getApplicationContext().getPackageName());

    this.url = getString(R.string.ta_app_jsonurl);
		try {
			// getJson only starts the task, so this catch sees failures in starting it; errors
			// during the download happen later in the task.
			this.getJson("", url);
		} catch (Exception e1) {
			Log.d("audorva","caso 1");
		}

    this.listView1 = (ListView) findViewById(R.id.list);
    // Setting the listener after the task starts works because onPostExecute runs on the main
    // thread, which cannot run it until onCreate has returned.
    this.listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, 
          final View myView,
          final int position, long mylng) {
        AudorvaModel am = (AudorvaModel) parent.getItemAtPosition(position);

        // Clicks on the Email app do nothing
        CPMasCumbia.this.current_package = am.packagename;
        if (CPMasCumbia.this.current_package.equals("com.android.email")) {

        } else {

          // if this package is installed, offer to open the app
          Intent mIntent = getPackageManager().getLaunchIntentForPackage(CPMasCumbia.this.current_package);
          if (mIntent != null) {


            AlertDialog.Builder builder = new AlertDialog.Builder(CPMasCumbia.this);
            builder.setMessage("¿Querés abrir la app " + am.title +" ?");
            builder.setPositiveButton("SI!",
                new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {

                PackageManager pm = getPackageManager();
                // Looked up again when the button is pressed, with a null guard, since the package
                // state can change while the dialog is open.
                Intent appStartIntent = pm.getLaunchIntentForPackage(CPMasCumbia.this.current_package);
                if (appStartIntent != null)
                {
                  startActivity(appStartIntent);
                }
              }
            });
            builder.setNegativeButton("NO :(", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
              }
            });
            AlertDialog alert = builder.create();
            alert.show();

          } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(CPMasCumbia.this);
            builder.setMessage("¿Querés instalar la app " + am.title +" ?");
            builder.setPositiveButton("SI!",
                new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                try {
                  startActivity(new Intent(Intent.ACTION_VIEW, 
                        Uri.parse("market://details?id=" + CPMasCumbia.this.current_package)));
                }
                catch (ActivityNotFoundException anfe) {
                  startActivity(new Intent(Intent.ACTION_VIEW, 
                        Uri.parse("http://play.google.com/store/apps/details?id=" +
                          CPMasCumbia.this.current_package)));
                }
              }
            });
            builder.setNegativeButton("NO :(", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
              }
            });
            AlertDialog alert = builder.create();
            alert.show();
          }
        }
      }
    });



	} // END oncreate

	public void getJson(String selection, String url) {
		// The two values reach doInBackground as urls[0] and urls[1], so their order here must
		// match what it reads.
		new LoadJsonTask().execute(selection, url);
	}

  //Funcion quie determina si existe conexion con la red
  private boolean haveNetworkConnection() {
    ConnectivityManager cm =
      (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // getActiveNetworkInfo gives null when there is no default network, and that counts as no
    // connection.
    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
    return (networkInfo != null && networkInfo.isConnected());
  }


	// this function loads main image from assets
	public void loadDataFromAsset() {
		// If the asset cannot be opened, the IOException returns early and the ImageView keeps its
		// current image.
		try {
			// get input stream
			InputStream ims = getAssets().open("images/roman_tapa");
			// load image as Drawable
			Drawable d1 = Drawable.createFromStream(ims, null);
			// set image to ImageView
			mImage1.setImageDrawable(d1);
		} catch (IOException ex) {
			return;
		}
	}

  // Get JSONObject from the URL
  public static JSONObject getJSONfromURL(String url){

    // Returns null if the request fails. Otherwise it returns the parsed object, or null when the
    // body does not parse.
    InputStream is = null;
    String result = "";
    JSONObject jObject = null;

    //http get
    try{
      HttpClient httpclient = new DefaultHttpClient();
      HttpGet httpget = new HttpGet(url);
      // This blocks until the response arrives, so callers must be off the main thread, as
      // doGetJson is when run from LoadJsonTask.
      HttpResponse response = httpclient.execute(httpget);
      HttpEntity entity = response.getEntity();
      is = entity.getContent();

    }catch(Exception e){
      Log.e("audorva","URL: "+url+" +++");
      Log.e("log_tag", "Error in http connection "+e.toString());
      return null;
    }

    //convert response to string
    try{
      // Bytes are decoded as ISO-8859-1 whatever charset the response declares, with an
      // 8-character buffer. Lines are joined back with "\n".
      BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
      StringBuilder sb = new StringBuilder();
      String line = null;
      while ((line = reader.readLine()) != null) {
        sb.append(line + "\n");
      }
      is.close();

      result=sb.toString();
    }catch(Exception e){
      Log.e("log_tag", "Error converting result "+e.toString());
    }finally{
      // Closing the body also hands the HTTP connection back, whether or not reading failed.
      try{ is.close(); }catch(IOException e){}
    }

    // try parse the string to a JSON object
    try{
      // If reading failed, result is still "" or partly filled, so this throws JSONException and
      // null is returned.
      jObject = new JSONObject(result);
    }catch(JSONException e){
      Log.e("log_tag", "Error parsing data "+e.toString());
    }
    return jObject;
  }


	// actions on item menu clicked
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// return to main Activity
		Intent myIntent = new Intent(this, MainActivity.class);
		startActivity(myIntent);

		return true;
	}

  /**
   * Expects an object whose "c" array holds entries with keys n, m, s, p and f, which map to
   * title, minutes, seconds, packagename and datef. If a JSONException hits at entry 2 of 5, the
   * returned array has slots 2 to 4 left null.
   */
  public AudorvaModel[] doGetJson(String selection, String url) {

      AudorvaModel[] audorva_data = null;

		try {

			JSONObject jobj = getJSONfromURL(url);
      // When getJSONfromURL returned null, this throws NullPointerException. It is not caught here
      // and reaches the catch in doInBackground.
      JSONArray capitulos = jobj.getJSONArray("c");
			audorva_data = new AudorvaModel[capitulos.length()];

			// Lee todos los capitulos de la base de datos en JSON
      for (int i = 0; i < capitulos.length(); i++) {
        JSONObject jobject = capitulos.getJSONObject(i);

        // The icon name records whether the package is installed on this device when the list is
        // built: check32 when a launch intent exists, boxdownload32 otherwise.
        Intent mIntent = getPackageManager().getLaunchIntentForPackage(jobject.getString("p"));
        String iconName;
        if (mIntent != null) {
          iconName = "check32";
        } else {
          iconName = "boxdownload32";
        }

        // Every entry is created with active set to "1".
        AudorvaModel am = new AudorvaModel(jobject.getString("n"), jobject.getString("m"), jobject.getString("s"), jobject.getString("p"), jobject.getString("f"), "1", iconName);
        audorva_data[i] = am;

      }

		} catch (JSONException e) {
			// OOps, error parsing the json data
		}

      return audorva_data;
	};

  // Async Task to get and send GET request
  private class LoadJsonTask extends AsyncTask<String, Void, AudorvaModel[]> {
  	ProgressDialog dialog;

  	@Override
  	protected void onPreExecute() {
  		// Shown on the main thread before the background step starts, and dismissed in
  		// onPostExecute.
  		dialog = ProgressDialog.show(CPMasCumbia.this, "Espere por favor",
  				"Cargando listado...");
  	}

  	@Override
  	protected AudorvaModel[] doInBackground(String... urls) {

      AudorvaModel[] audorva_data = null;
      try {
  		  // Runs on the worker thread, so the HTTP request in getJSONfromURL stays off the main
  		  // thread.
  		  audorva_data = doGetJson(urls[0], urls[1]);
        Log.d("audorva","caso 2");
      } catch (Exception e) {
        Log.d("audorva","caso 3");
        // Any exception from the download or parsing finishes the activity. The task still returns
        // null, and onPostExecute receives that null.
        CPMasCumbia.this.finish();
      }
  		return audorva_data;
  	}

  	@Override
  	protected void onPostExecute(AudorvaModel[] mylist) {
  		// Built fresh from the array on each run and set on the list, which is then shown with the
  		// installed or download icon per row.
  		AudorvaModelAdapter adapter = new AudorvaModelAdapter(CPMasCumbia.this,
  				R.layout.listview_item_row, mylist);

      CPMasCumbia.this.listView1.setAdapter(adapter);

  		// Dismissed only after the adapter is set, so the progress dialog covers the whole load.
  		dialog.dismiss();
  	}

  }

}
