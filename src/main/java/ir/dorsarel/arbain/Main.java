/*
 * Acts as the app's hub screen. On creation it reads "lastActivity" from the default preferences
 * and, when the value names one of B1 to B13, immediately starts that screen, while still setting
 * itself up underneath. An AsyncTask starts looping music into the static player that DarbHaram
 * pauses and resumes. The entry button fills a dialog with text from a raw resource. That dialog's
 * button zooms the background, hides the five buttons, re-shows them 5000 ms after the zoom ends,
 * and opens B1 13000 ms after the click. Back opens a three-choice dialog whose exit option
 * finishes the screen and stops the player.
 */
package ir.dorsarel.arbain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.dorsarel.arbaein.R;

import java.io.IOException;
import java.io.InputStream;

public class Main extends Activity implements View.OnClickListener,
		Animation.AnimationListener {

	String displayText = "";
	InputStream tarjomer = null;
	ImageView btnvorud, btnbuttom, btnleft, btnright, btnup;
	RelativeLayout back;
	/**
	 * Static, so it outlives each Main instance and is shared with DarbHaram.
	 */
	public static MediaPlayer player;
	Button btndialog;
	TextView matn;

	/**
	 * Delay in milliseconds from the dialog button click to starting B1.
	 */
	private int _Time = 13000;

	/**
	 * Delay in milliseconds after the zoom animation ends before the buttons reappear and the
	 * animation is cleared.
	 */
	private int _Time1 = 5000;
	private Handler mHandler = new Handler();
	Animation animZoomIn;
	Dialog infoDialog;

	/**
	 * Both fields point to the same default preferences; they differ only in the key each lookup
	 * uses.
	 */
	SharedPreferences lastActivity;
	SharedPreferences lastActivity1;

	/**
	 * Replaced in onCreate before execute, because an AsyncTask instance can be executed only
	 * once.
	 */
	BackgroundSound mBackgroundSound = new BackgroundSound();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		lastActivity = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		lastActivity1 = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// Each branch reads the key again. The default "Main" matches no branch, so nothing extra
		// starts. A stored "B12" fails eleven tests and then starts B12.
		if (lastActivity.getString("lastActivity", "Main").equals("B1")) {
			Intent next1 = new Intent(Main.this, B1.class);
			startActivity(next1);
		} else if (lastActivity.getString("lastActivity", "Main").equals("B2")) {

			Intent next2 = new Intent(Main.this, B2.class);
			startActivity(next2);
		} else if (lastActivity.getString("lastActivity", "Main").equals("B3")) {
			Intent next3 = new Intent(Main.this, B3.class);
			startActivity(next3);
		} else if (lastActivity.getString("lastActivity", "Main").equals("B4")) {
			Intent next4 = new Intent(Main.this, B4.class);
			startActivity(next4);
		} else if (lastActivity.getString("lastActivity", "Main").equals("B5")) {
			Intent next5 = new Intent(Main.this, B5.class);
			startActivity(next5);
		} else if (lastActivity.getString("lastActivity", "Main").equals("B6")) {
			Intent next6 = new Intent(Main.this, B6.class);
			startActivity(next6);
		} else if (lastActivity.getString("lastActivity", "Main").equals("B7")) {
			Intent next7 = new Intent(Main.this, B7.class);
			startActivity(next7);
		} else if (lastActivity.getString("lastActivity", "Main").equals("B8")) {
			Intent next8 = new Intent(Main.this, B8.class);
			startActivity(next8);
		} else if (lastActivity.getString("lastActivity", "Main").equals("B9")) {
			Intent next9 = new Intent(Main.this, B9.class);
			startActivity(next9);
		} else if (lastActivity.getString("lastActivity", "Main").equals("B10")) {
			Intent next10 = new Intent(Main.this, B10.class);
			startActivity(next10);
		} else if (lastActivity.getString("lastActivity", "Main").equals("B11")) {
			Intent next11 = new Intent(Main.this, B11.class);
			startActivity(next11);
		}

		else if (lastActivity.getString("lastActivity", "Main").equals("B12")) {
			Intent next12 = new Intent(Main.this, B12.class);
			startActivity(next12);
		}

		else if (lastActivity.getString("lastActivity", "Main").equals("B13")) {
			Intent next13 = new Intent(Main.this, B13.class);
			startActivity(next13);
		}

		// dialog zadan vorud
		infoDialog = new Dialog(this);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setContentView(R.layout.dialog1);

		
		// A player left from an earlier instance is released before the new task creates another.
		if (player != null)
			player.release();
		mBackgroundSound = new BackgroundSound();
		// The static player is assigned later, inside doInBackground, after execute has returned.
		mBackgroundSound.execute();

		// These views come from the dialog's own content, not from the activity layout.
		matn = (TextView) infoDialog.findViewById(R.id.matn);
		btndialog = (Button) infoDialog.findViewById(R.id.btndialog1);
		btndialog.setOnClickListener(this);

		btnvorud = (ImageView) findViewById(R.id.btnvorud);
		btnvorud.setOnClickListener(this);
		btnbuttom = (ImageView) findViewById(R.id.btnbuttom);
		btnbuttom.setOnClickListener(this);
		btnleft = (ImageView) findViewById(R.id.btnleft);
		btnleft.setOnClickListener(this);
		btnright = (ImageView) findViewById(R.id.btnright);
		btnright.setOnClickListener(this);
		btnup = (ImageView) findViewById(R.id.btnup);
		btnup.setOnClickListener(this);

		back = (RelativeLayout) findViewById(R.id.back);

		animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.zoom_in);

		animZoomIn.setAnimationListener(this);

	}

	/**
	 * Builds, configures and starts the music player off the main thread, so loading the sound
	 * does not delay onCreate.
	 */
	public class BackgroundSound extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			player = MediaPlayer.create(Main.this, R.raw.tazeruni);

			player.setLooping(true);

			// Sets the volume to half on both the left and right channels.
			player.setVolume(0.5f, 0.5f);

			player.start();

			return null;
		}

	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			System.gc();
			Runtime.getRuntime().gc();

		}
	}

	// animation zooom in baraye akharin zoom in
	@Override
	public void onAnimationEnd(Animation arg0) {
		// Waits 5000 ms after the zoom, then clears the animation and shows all five buttons
		// again.
		mHandler.postDelayed(new Thread() {

			@Override
			public void run() {
				back.clearAnimation();
				btnvorud.setVisibility(View.VISIBLE);
				btnbuttom.setVisibility(View.VISIBLE);
				btnleft.setVisibility(View.VISIBLE);
				btnright.setVisibility(View.VISIBLE);
				btnup.setVisibility(View.VISIBLE);
			}

		}, _Time1);

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btndialog1: // khorooj az dialogesh aval

			// The listener set in onCreate makes onAnimationEnd fire when this zoom finishes.
			back.startAnimation(animZoomIn);
			
			btnvorud.setVisibility(View.GONE);
			btnbuttom.setVisibility(View.GONE);
			btnleft.setVisibility(View.GONE);
			btnright.setVisibility(View.GONE);
			btnup.setVisibility(View.GONE);

			 infoDialog.cancel();
			// This 13000 ms timer runs independently of the zoom and reveal timers.
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing B1 in the task instead of stacking a
			// new one.
			mHandler.postDelayed(new Thread() {

				@Override
				public void run() {

					Intent next = new Intent(Main.this, B1.class);
					next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(next);
				}

			}, _Time);

			break;

		case R.id.btnvorud: // avalin dialog zade baad az goftane bessmellah

			try {
				// Sizes a buffer from available(), fills it with one read, and decodes it with the
				// platform default charset. On IOException, displayText keeps its previous value,
				// which starts as an empty string.
				tarjomer = this.getResources().openRawResource(R.raw.a1);
				int bytes = tarjomer.available();
				byte[] buffer = new byte[bytes];

				tarjomer.read(buffer);
				tarjomer.close();

				displayText = new String(buffer);
			} catch (IOException e) {
			}
			matn.setText(displayText);

			infoDialog.show();

			break;

		case R.id.btnleft: // dokmeh mahsolat

			Intent next = new Intent(this, MahsulatMa.class);
			next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(next);
			break;

		case R.id.btnup:


			// Tries the store page first. If startActivity throws, for example because no app
			// handles the link, a second address is opened with the same intent.
			String url=  "http://cafebazaar.ir/app/ir.dorsarel.arbaein/?l=fa";
			Intent panj = new Intent(Intent.ACTION_VIEW);
			try {
			        //Try Any Market Intent
					panj.setData(Uri.parse(url));
			    startActivity(panj);}
			    catch (Exception s)
			    {
			    		panj.setData(Uri.parse("http://getbazaar.com/fa/"));
			    	//No intent then load the webpage
			    	startActivity(panj);
			    }
			break;

		case R.id.btnright: // dokmeh darbareh ma

			Intent next4 = new Intent(this, DarbarehMa.class);
			next4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(next4);
			break;

		case R.id.btnbuttom: // dokmeh haram

			// DarbHaram writes this key in its onCreate. Until then the default "Main" fails the
			// test and only a toast is shown.
			if (lastActivity1.getString("lastActivity1", "Main").equals(
					"DarbHaram")) {
				System.gc();
				Runtime.getRuntime().gc();
				Intent next3 = new Intent(Main.this, DarbHaram.class);
				startActivity(next3);
			} else
				Toast.makeText(
						getBaseContext(),
						"وقتی پیاده روی را انجام دادید بخش ادعیه و زیارت باز میشود",
						Toast.LENGTH_SHORT).show();

			break;

		}
	}

	public void onBackPressed() {

		// Cancelable, so a back press or an outside tap dismisses the dialog without choosing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setPositiveButton("سایر محصولات ما",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						Intent mahsulat = new Intent(getBaseContext(),
								MahsulatMa.class);
						startActivity(mahsulat);

					}
				});
		builder.setNegativeButton("حمایت ★★★★★",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						
						// Same store-then-fallback link handling as the btnup case.
						String url=  "http://cafebazaar.ir/app/ir.dorsarel.arbaein/?l=fa";
						Intent panj = new Intent(Intent.ACTION_VIEW);
						try {
						        //Try Any Market Intent
								panj.setData(Uri.parse(url));
						    startActivity(panj);}
						    catch (Exception s)
						    {
						    		panj.setData(Uri.parse("http://getbazaar.com/fa/"));
						    	//No intent then load the webpage
						    	startActivity(panj);
						    }

					}
				});
		builder.setNeutralButton("خروج",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {

						// Stops and releases the shared player along with finishing this screen,
						// so the music ends on exit.
						Main.this.finish();
						player.stop();
						player.release();
					}
				});
		AlertDialog alert = builder.create();

		alert.show();
	}

	@Override
	protected void onStop() {
		 System.gc();
	        Runtime.getRuntime().gc();
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending B1 launch and the button reveal, so neither runs after destruction.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
