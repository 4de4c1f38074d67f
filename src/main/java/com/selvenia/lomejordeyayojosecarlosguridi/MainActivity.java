/*
 * Shows a fixed list of audio clips, plays the tapped one, and lets the user turn the checked clip
 * into the phone's ringtone or notification sound from the action-bar menu. onCreate builds the
 * clip array and adapter. The item listener keeps one entry checked in that shared array and swaps
 * the single MediaPlayer held in mp. onOptionsItemSelected reads the list's checked position, so
 * the ringtone and notification actions do nothing until a row has been tapped. Those two actions
 * copy the clip from raw resources to external storage, register the copy with the media store and
 * make it the default sound; other handlers open the store page, a share chooser or two further
 * screens.
 */
package com.selvenia.lomejordeyayojosecarlosguridi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends SherlockFragmentActivity {

	/**
	 * The one player that may be alive at a time. Each tap releases it before creating a new one,
	 * so starting a clip cuts off the previous one.
	 */
	public MediaPlayer mp;
	ArrayList<AudorvaModelBotonera> jsonlist = new ArrayList<AudorvaModelBotonera>();
	/**
	 * Set in onCreate; onOptionsItemSelected looks the list up again by id instead of using this
	 * field.
	 */
	private ListView listView1;

	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Hides the activity title so the action bar shows only its menu items.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		
		// ADs
		AdView adview = (AdView) findViewById(R.id.adView);
		// A default request with no targeting; the ad view loads asynchronously and the rest of
		// onCreate does not wait for it.
		AdRequest re = new AdRequest.Builder().build();
		adview.loadAd(re);
		
		
		
		// ALERTA SI CRASHEO
		try{
		// A normal launch has no extras, so getExtras() returns null and this call throws; the
		// catch below turns that into a log line. Only an extra "crashed" equal to 1 shows the
		// dialog, and a missing key reads as 0.
		if(this.getIntent().getExtras().getInt("crashed")==1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Hubo un problema conectando con el servidor, por favor reintente luego");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    // The empty handler is enough, because AlertDialog closes itself when one of its
			    // buttons is pressed.
			    public void onClick(DialogInterface dialog, int id) {
			    }
			});
			AlertDialog dialog = builder.create();
		    dialog.show();
		} 
		}catch(Exception e){
			// Reached on every launch without extras, so this is an expected path and not an
			// error.
			Log.e("audorva","parametro vacio");
		}
		
		
		
		// CARGA DE LISTA DE AUDIOS
		final AudorvaModelBotonera[] audorva_data = new AudorvaModelBotonera[] {
				
				new AudorvaModelBotonera("Soplá zapaya!",   "audio8",  "", "", "", "", ""),
				new AudorvaModelBotonera("Sos un pulpo",   "audio9",  "", "", "", "", ""),
				new AudorvaModelBotonera("Carajo Perez",   "audio39",  "", "", "", "", ""),
				
				new AudorvaModelBotonera("Cruza de panda y burro","audio36", "", "", "", "", ""),
				new AudorvaModelBotonera("Cruza de panda negro y koala blanco","audio37", "", "", "", "", ""),
				new AudorvaModelBotonera("Cruza de panda y tijereta","audio38", "", "", "", "", ""),
				
				new AudorvaModelBotonera("4 ojos, 3 narices...","audio26", "", "", "", "", ""),
				new AudorvaModelBotonera("2 espermatozoides","audio04", "", "", "", "", ""),
				new AudorvaModelBotonera("Apagá la vela!","audio1", "", "", "", "", ""),
				new AudorvaModelBotonera("Apagá la vela!2","audio15", "", "", "", "", ""),
				new AudorvaModelBotonera("Como decia Miguel Abuelo...","audio30", "", "", "", "", ""),
				new AudorvaModelBotonera("Compilado de chistes 1","audio01", "", "", "", "", ""),
				new AudorvaModelBotonera("Compilado de chistes 2","audio02", "", "", "", "", ""),
				new AudorvaModelBotonera("Compilado de chistes 3","audio33", "", "", "", "", ""),
				
				new AudorvaModelBotonera("Cruza de rata y burro","audio32", "", "", "", "", ""),
				new AudorvaModelBotonera("Cuchara para postre","audio29", "", "", "", "", ""),
				new AudorvaModelBotonera("Cuarteta picarezca","audio24", "", "", "", "", ""),
				new AudorvaModelBotonera("El veneno","audio28", "", "", "", "", ""),
				new AudorvaModelBotonera("Escuela Nocturna","audio34", "", "", "", "", ""),
				new AudorvaModelBotonera("Estoy dudando","audio20", "", "", "", "", ""),
				new AudorvaModelBotonera("Gallego forro","audio21", "", "", "", "", ""),
				new AudorvaModelBotonera("Los Japoneses","audio2", "", "", "", "", ""),
				new AudorvaModelBotonera("Levantá el pie","audio7", "", "", "", "", ""),
				new AudorvaModelBotonera("Me los voy a garchar...","audio12", "", "", "", "", ""),
				new AudorvaModelBotonera("Menos carne","audio3", "", "", "", "", ""),
				new AudorvaModelBotonera("Mientras dormias","audio03", "", "", "", "", ""),
				new AudorvaModelBotonera("Morite vieja","audio23", "", "", "", "", ""),
				new AudorvaModelBotonera("Moscu","audio14", "", "", "", "", ""),
				new AudorvaModelBotonera("No todo es coger en la vida","audio4", "", "", "", "", ""),
				new AudorvaModelBotonera("Otra mujer","audio35", "", "", "", "", ""),
				new AudorvaModelBotonera("Qué hermosa maceta","audio6", "", "", "", "", ""),
				new AudorvaModelBotonera("Rascarse los huevos","audio31", "", "", "", "", ""),
				new AudorvaModelBotonera("Si no le gustó","audio22", "", "", "", "", ""),
				new AudorvaModelBotonera("Si me desubiqué...","audio19", "", "", "", "", ""),
				new AudorvaModelBotonera("Si no sabes...","audio10", "", "", "", "", ""),
				new AudorvaModelBotonera("Sopá la vela","audio13", "", "", "", "", ""),
				new AudorvaModelBotonera("Volvé para atras","audio5", "", "", "", "", ""),
				
				
		};

		// CARGA DEL ADAPTADOR
		final AudorvaModelBotoneraAdapter adapter = new AudorvaModelBotoneraAdapter(this,
				R.layout.listview_item_row_botonera, audorva_data);
		// Rows appear in the array's order. Each entry's second argument is a raw resource name
		// that is resolved only when the row is tapped, so a misspelled name shows no error until
		// then.
		listView1 = (ListView)findViewById(R.id.list);
		listView1.setAdapter( adapter );
		// Single choice mode makes the ListView record the tapped row as checked, which is the
		// position that onOptionsItemSelected reads later.
		listView1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View myView,int position,long mylng) {
				
				// The radio button of the row that was tapped. The model flags are reset only when
				// this button is not yet checked, so tapping the already selected row just replays
				// its clip.
				RadioButton rb = (RadioButton)myView.findViewById(R.id.rb_Choice);
				
				if(rb.isChecked()==false){
					
					// Clears every flag first so that exactly one entry stays checked. For
					// example, tapping row 3 after row 1 clears row 1 and then sets row 3.
					for(AudorvaModelBotonera m : audorva_data){m.checked=false;}
					
						
					audorva_data[position].checked=true;
					// Redraws the visible rows so each radio button matches the updated flags.
					adapter.notifyDataSetChanged();
					}
							
				//---get the selected audio---
				Log.e("audorva","item lcick");
				AudorvaModelBotonera am = (AudorvaModelBotonera)parent.getItemAtPosition(position);
				// Releases the previous player even if it is still playing. Without this, every
				// tap would leak a native player.
				if(mp!=null){ mp.release();}
				
				Log.e("audorva", "XXX: "+am.rawName);
				
				// REPRODUCCION DE AUDIO
	        	int mp3;
	    		// Looks up the raw resource id by name inside the package given by the
	    		// ta_app_namespace string. The lookup returns 0 when no such resource exists, and
	    		// MediaPlayer.create then returns null.
	    		mp3=getResources().getIdentifier(am.rawName, "raw", getResources().getString(R.string.ta_app_namespace));
	        	mp=MediaPlayer.create(getBaseContext(), mp3);
	        	// Guards against a failed create, which leaves mp null so the next tap skips its
	        	// release.
	        	if(mp!=null){
	        	mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){@Override
				public void onCompletion(MediaPlayer mp){
	            			// Stores the finished player in the field and frees it, so a clip that
	            			// plays to the end does not hold native resources until the next tap.
	            			MainActivity.this.mp=mp;
	                        MainActivity.this.mp.stop();
	                		MainActivity.this.mp.release();
	                		}
	        	});
	        	mp.start();}
			}
		});
		
	}
	
	
	
	
	@Override
	protected void onDestroy() {
		// The clip still playing stops with the screen and frees its native resources.
		if(mp!=null){ mp.release();}
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		
		// LIST-VIEW PARA GUARDAR VALOR
		final ListView l = (ListView)findViewById(R.id.list);
		// With no row checked, getCheckedItemPosition() returns -1, and
		// AdapterView.getItemAtPosition returns null for negative positions. Both sound actions
		// test for that null and then do nothing.
		final AudorvaModelBotonera obj = (AudorvaModelBotonera) l.getItemAtPosition(l.getCheckedItemPosition());
		
		
		switch (item.getItemId()) {
		
		case R.id.menu_llamada:
			if(obj!=null){
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage("¿Quieres escuchar "+obj.title+" cuando alguien te llame?");
	        builder.setPositiveButton("Si!", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	Log.e("audorva", "XXX: "+obj.rawName);
	            	// Both sound actions copy into the same external-storage folder; mkdirs() has
	            	// no effect when the folder already exists.
	            	final String RINGTONE_DIRECTORY = Environment.getExternalStorageDirectory()+"/media/ringtone";
	            	File ringtonedir = new File(RINGTONE_DIRECTORY+File.separator);
	        		ringtonedir.mkdirs();
	            	
	            	
	            	// The android.resource URI lets the content resolver open the packaged raw
	            	// clip as a file descriptor, which can then be read as a plain stream.
	            	Uri mUri =Uri.parse("android.resource://"+getPackageName()+"/raw/"+obj.rawName);
					Log.e("audorva", "path: "+mUri);
					// The copy is named after the raw resource, for example "audio8.mp3", so
					// choosing the same clip again overwrites the earlier copy.
					File newSoundFile = new File(RINGTONE_DIRECTORY+File.separator,obj.rawName+".mp3");
					
					ContentResolver mCr = getContentResolver();
					AssetFileDescriptor soundFile = null;
					try {
						soundFile = mCr.openAssetFileDescriptor(mUri, "r");
					} catch (FileNotFoundException e2) {
						// Leaves the handler early with only a toast: nothing is copied,
						// registered or confirmed.
						Toast.makeText(MainActivity.this, "No se pudo copiar "+obj.title, Toast.LENGTH_LONG).show();
						return;
					}

					// Try-with-resources closes both streams even when a read or write fails
					// partway.
					try (FileInputStream fis = soundFile.createInputStream();
							FileOutputStream fos = new FileOutputStream(newSoundFile)) {
						// Copies in 1024-byte chunks until read returns -1. For example, a
						// 2500-byte clip is written as 1024, 1024 and 452 bytes.
						byte[] readData = new byte[1024];
						int i = fis.read(readData);

						while (i != -1)
						{
							fos.write(readData, 0, i);
							i = fis.read(readData);
						}
					} catch (IOException io){
						Toast.makeText(MainActivity.this, "No se pudo copiar "+obj.title, Toast.LENGTH_LONG).show();
						return;
					}


					// Values to be used in creating the Media Scanner database entry
					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
					values.put(MediaStore.MediaColumns.TITLE, obj.title);
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
					// The size is taken after the copy, so it reflects what was written.
					values.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
					values.put(MediaStore.Audio.Media.ARTIST, "Peligro Sin Codificar - AUDORVA");
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
					values.put(MediaStore.Audio.Media.IS_ALARM,false);
					values.put(MediaStore.Audio.Media.IS_MUSIC,false);

					// Chooses the media-store table that matches the storage volume the file's
					// path lies on.
					Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());

						try {

							

							// Deletes any row already registered for this path, so picking the
							// same clip twice does not leave duplicate media entries before the
							// insert.
							getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { newSoundFile.getAbsolutePath() });
							Uri newUri = getContentResolver().insert(uri, values);

							// Any failure in this block, including a refusal to change system
							// settings, is caught here and only logged. The confirmation dialog
							// below is shown either way.
							RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_RINGTONE,newUri);
							
							
						} catch (Throwable t) {
							Log.d("audorva","catch exception");
						}
				
				
						
				        // The confirmation dialog is built on the activity, because this code runs
				        // inside the first dialog's click handler.
				        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				        builder.setMessage("Ahora escucharás "+obj.title+" cuando alguien te llame :)");
				        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int id) {
				            	dialog.dismiss();
				            }
				        });
				        builder.create().show();
				        
	            }
	        });
	        // Declining only closes the question dialog; nothing is copied.
	        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	dialog.dismiss();
	            }
	        });
	        Dialog dialog = builder.create();
	        dialog.show();}
	        break;
			
			
		// Runs the same copy and register steps as the ringtone case, but flags the entry as a
		// notification, sets the notification default and closes the question dialog itself before
		// confirming.
		case R.id.menu_mensaje:
			if(obj!=null){
	        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
	        builder1.setMessage("¿Quieres escuchar "+obj.title+" cuando tengas una nueva notificación?");
	        builder1.setPositiveButton("Si!", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	
	            	// Uses the same folder as the ringtone case, so a clip chosen for both actions
	            	// is stored in one file and re-registered by whichever action ran last.
	            	File ringtonedir = new File(Environment.getExternalStorageDirectory()+"/media/ringtone"+File.separator);
	        		ringtonedir.mkdirs();
	            	
	            	Uri mUri =Uri.parse("android.resource://"+getPackageName()+"/raw/"+obj.rawName);
					Log.e("audorva", "path: "+mUri);
					File newSoundFile = new File(Environment.getExternalStorageDirectory()+"/media/ringtone",obj.rawName+".mp3");
					
					ContentResolver mCr = getContentResolver();
					AssetFileDescriptor soundFile = null;
					try {
						soundFile = mCr.openAssetFileDescriptor(mUri, "r");
					} catch (FileNotFoundException e1) {
						Toast.makeText(MainActivity.this, "No se pudo copiar "+obj.title, Toast.LENGTH_LONG).show();
						return;
					}

					try (FileInputStream fis = soundFile.createInputStream();
							FileOutputStream fos = new FileOutputStream(newSoundFile)) {
						byte[] readData = new byte[1024];
						int i = fis.read(readData);

						while (i != -1)
						{
							fos.write(readData, 0, i);
							i = fis.read(readData);
						}
					} catch (IOException io){
						Toast.makeText(MainActivity.this, "No se pudo copiar "+obj.title, Toast.LENGTH_LONG).show();
						return;
					}


					// Values to be used in creating the Media Scanner database entry
					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
					values.put(MediaStore.MediaColumns.TITLE, obj.title);
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
					values.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
					values.put(MediaStore.Audio.Media.ARTIST, "Sin Codificar - AUDORVA");
					// These flags reverse the ringtone case: the entry is listed as a notification
					// sound and not as a ringtone.
					values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
					values.put(MediaStore.Audio.Media.IS_ALARM,false);
					values.put(MediaStore.Audio.Media.IS_MUSIC,false);

					Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
					Log.d("audorva","notificacion seteada");
					 
						try {

							

							// Deletes and re-inserts the row by path, as in the ringtone case, so
							// only the latest flags for this file stay registered.
							getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { newSoundFile.getAbsolutePath() });
							Uri newUri = getContentResolver().insert(uri, values);

							// As with the ringtone, a failure here is only logged and the
							// confirmation below still appears.
							RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), RingtoneManager.TYPE_NOTIFICATION,newUri);
							
							
						} catch (Throwable t) {
							Log.d("audorva","catch exception");
						}
						
						
						
						// This is the question dialog handed to the click handler, not the local
						// dialog declared after the builder.
						dialog.dismiss();
						
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				        builder.setMessage("Ahora escucharás "+obj.title+" cuando tengas una nueva notificación :)");
				        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int id) {
				            	dialog.dismiss();
				            }
				        });
				        builder.create().show();
						
				        
	            }
	        });
	        builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	dialog.dismiss();
	            }
	        });
	        AlertDialog dialog = builder1.create();
	        dialog.show();}
	        break;	
	        
	        
	        
	        
	        
	        
	        
			
		case R.id.menu_share:
			if(item.getItemId() == R.id.menu_share){
				// Builds a plain-text share whose body is a localized message followed by the
				// app's store web address, derived from the same namespace string that is used for
				// resource lookups.
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = getResources().getString(R.string.enviarAmigosCuerpo)+" http://play.google.com/store/apps/details?id="+getResources().getString(R.string.ta_app_namespace);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.enviarAmigosAsunto));
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);
				// The chooser lets the user pick any app that accepts plain text.
				startActivity(Intent.createChooser(sharingIntent, "Compartir por"));
			}
			break;

		default:
			break;
		}
		// Returns true for every item, including ids handled by no case, so the event is never
		// passed on.
		return true;
	}

	
	
	
	
	/**
	 * Opens the app's store page with the market scheme first. When no installed app handles that
	 * scheme, ActivityNotFoundException is thrown and the same page is opened over the web
	 * instead.
	 */
	public void iniciarRankear(View w){
		
		try {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getResources().getString(R.string.ta_app_namespace))));
		} catch (ActivityNotFoundException anfe) {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getResources().getString(R.string.ta_app_namespace))));
		}
	}
	
	
	public void verMasApps(View w){
		// Starts the CPMasCumbia activity with no extras; this screen stays on the back stack.
		Intent myIntent = new Intent(MainActivity.this, CPMasCumbia.class);
		MainActivity.this.startActivity(myIntent);
	}
	
	public void iniciarVerLetra(View w){
		// Starts the CPLetra activity in the same way, with no extras.
		Intent myIntent = new Intent(MainActivity.this, CPLetra.class);
		MainActivity.this.startActivity(myIntent);
	}
	
}
