/*
 * An Android screen for one stage of a guided sequence. A panoramic scene holds ten tappable
 * images; each tap marks that image as seen and shows a text read from a raw resource in a dialog.
 * An intro dialog with a local HTML page opens one second after creation. Once all ten have been
 * seen, a button appears. Tapping it leads to a summary dialog whose close button starts a walking
 * animation and looping sound, locks scrolling and opens B8 twenty seconds later. Back press
 * offers to finish every stage or to save or clear the last-visited stage.
 */
package ir.dorsarel.arbain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.dorsarel.arbaein.R;

import java.io.IOException;
import java.io.InputStream;

public class B7 extends Activity implements View.OnClickListener, Animation.AnimationListener {
	/**
	 * Static handle so the back dialogs of any stage can finish this instance; onDestroy clears it
	 * only while it still points here.
	 */
	public static Activity b7;
	Dialog introDialog, summaryDialog,hadithDialog;
	ImageView btnyahoseyn;
	ImageView hadis1, hadis2, hadis3, hadis4, hadis5, hadis6, hadis7, hadis8,
			hadis9, hadis10;
	/**
	 * Each flag stays 0 until its image is tapped, then becomes 1 and is never reset for this
	 * instance; all ten at 1 is the condition checked in onWindowFocusChanged.
	 */
	int hadis1Seen, hadis2Seen, hadis3Seen, hadis4Seen, hadis5Seen, hadis6Seen,
			hadis7Seen, hadis8Seen, hadis9Seen, hadis10Seen;
	Button btndialog,btndialog1;
	RelativeLayout back;
	Animation walking, aval;
	ImageView backsImage, view;
	AnimationDrawable frameAnimation;
	HorizontalScrollView scrollView;
	MediaPlayer player;
	String displayText = "";
	/**
	 * Reused by every reading case in onClick; each case opens, reads and closes its own stream.
	 */
	InputStream tarjomer = null;
	TextView matn,matn1;
	/**
	 * This first instance is replaced before execute in the btndialog1 case, because an AsyncTask
	 * instance can be executed only once.
	 */
	BackgroundSound mBackgroundSound = new BackgroundSound();
	/**
	 * Delays in milliseconds: _Time is the wait before B8 opens (20 s), _Time1 the wait before the
	 * intro dialog shows (1 s).
	 */
	private int _Time=20000;
	private int _Time1=1000 ;
	/**
	 * Main-thread handler shared by the intro-dialog post and the B8 launch post, so
	 * removeCallbacksAndMessages(null) cancels both.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b7);
		b7 = this;

		backsImage = (ImageView) findViewById(R.id.backs1);
		introDialog = new Dialog(this);
		introDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		introDialog.setContentView(R.layout.dialog);
		introDialog.setCancelable(false);
		summaryDialog=new Dialog(this);
		summaryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		summaryDialog.setContentView(R.layout.dialog1);
		hadithDialog=new Dialog(this);
		hadithDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hadithDialog.setContentView(R.layout.dialog2);
		// The Thread is never started; postDelayed only calls its run() on the main thread after
		// _Time1.
		mHandler.postDelayed(new Thread() {
			@Override
			 public void run() {
				introDialog.show();
			}
		}, _Time1);
		hadis1 = (ImageView) findViewById(R.id.hadis1);
		hadis1.setOnClickListener(this);
		hadis2 = (ImageView) findViewById(R.id.hadis2);
		hadis2.setOnClickListener(this);
		hadis3 = (ImageView) findViewById(R.id.hadis3);
		hadis3.setOnClickListener(this);
		hadis4 = (ImageView) findViewById(R.id.hadis4);
		hadis4.setOnClickListener(this);
		hadis5 = (ImageView) findViewById(R.id.hadis5);
		hadis5.setOnClickListener(this);
		hadis6 = (ImageView) findViewById(R.id.hadis6);
		hadis6.setOnClickListener(this);
		hadis7 = (ImageView) findViewById(R.id.hadis7);
		hadis7.setOnClickListener(this);
		hadis8 = (ImageView) findViewById(R.id.hadis8);
		hadis8.setOnClickListener(this);
		hadis9 = (ImageView) findViewById(R.id.hadis9);
		hadis9.setOnClickListener(this);
		hadis10 = (ImageView) findViewById(R.id.hadis10);
		hadis10.setOnClickListener(this);
		WebView wv =(WebView) introDialog.findViewById(R.id.wv);
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.setHorizontalScrollBarEnabled(false);
		wv.loadUrl("file:///android_asset/haftom.html");
		wv.getSettings().setDefaultFontSize(22);
		matn=(TextView) summaryDialog.findViewById(R.id.matn);
		matn1=(TextView) hadithDialog.findViewById(R.id.matn1);
		btndialog = (Button) introDialog.findViewById(R.id.btndialog);
		btndialog.setOnClickListener(this);
		btndialog1 = (Button) summaryDialog.findViewById(R.id.btndialog1);
		btndialog1.setOnClickListener(this);
		btnyahoseyn = (ImageView) findViewById(R.id.btnyahoseyn);
		btnyahoseyn.setOnClickListener(this);
		// Hidden until all ten seen flags are 1.
		btnyahoseyn.setVisibility(View.GONE);
		view = (ImageView) findViewById(R.id.parcham);
		view.setBackgroundResource(R.drawable.animation_list);
		// The animation lives in the view's background, so it is started and stopped through this
		// field rather than through the view's image.
		frameAnimation = (AnimationDrawable) view.getBackground();
		Handler handler1 = new Handler();
		// Centres backsImage in the scroll view, e.g. left 800, scroll width 400, image width 200
		// gives 800 - (400 - 200) / 2 = 700. It is posted with a delay so it runs after onCreate
		// returns, not during it.
		Runnable mTabSelector = new Runnable() {
			public void run() {
				scrollView = (HorizontalScrollView) findViewById(R.id.a);
				int scrollPos = backsImage.getLeft()
						- (scrollView.getWidth() - backsImage.getWidth()) / 2;
				scrollView.smoothScrollTo(scrollPos, 0);
			}
		};
		handler1.postDelayed(mTabSelector, 10);

		back = (RelativeLayout) findViewById(R.id.back1);
		walking = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.walking);
		walking.setAnimationListener(B7.this);
		aval = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.aval);
		aval.setAnimationListener(B7.this);
		// The listener methods below are empty, so neither aval nor walking triggers anything when
		// it ends.
		back.startAnimation(aval);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Closing any dialog hands focus back to the window, so the all-seen check reruns after
		// every text dialog is dismissed.
		if (hasFocus) {
			System.gc();
			Runtime.getRuntime().gc();
			if (hadis1Seen == 1 && hadis2Seen == 1 && hadis3Seen == 1
					&& hadis4Seen == 1 && hadis5Seen == 1 && hadis6Seen == 1
					&& hadis7Seen == 1 && hadis8Seen == 1 && hadis9Seen == 1
					&& hadis10Seen == 1){
				btnyahoseyn.setVisibility(View.VISIBLE);
				scrollView = (HorizontalScrollView) findViewById(R.id.a);
				int scrollPos = backsImage.getLeft()
						- (scrollView.getWidth() - backsImage.getWidth()) / 2;
				scrollView.smoothScrollTo(scrollPos, 0);
			}
			// Runs on each focus gain and pauses on each loss, so the flag animation stops while a
			// dialog is open.
			frameAnimation.start();
		} else
			frameAnimation.stop();

	}

	@Override
	public void onAnimationEnd(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	@Override
	public void onClick(View v) {
		// Each hadisN case sets its flag before loading raw file h4N (h50 for hadis10) into the
		// shared hadithDialog; the order of the cases has no effect.
		switch (v.getId()) {
		case R.id.btnyahoseyn:
			try{
				// Shows the summary text in summaryDialog and sets no seen flag.
				tarjomer = getResources().openRawResource(R.raw.a7);
				// The buffer is sized by available() and filled by one read, then decoded with the
				// platform default charset. If an IOException occurs, displayText keeps its
				// earlier value, initially the empty string.
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
				}catch(IOException e){}
			matn.setText(displayText);
			summaryDialog.show();
			break;
		case R.id.hadis2:
			hadis2Seen = 1;
			try{
				tarjomer = getResources().openRawResource(R.raw.h42);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
				}catch(IOException e){}
			matn1.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis4:
			hadis4Seen = 1;			
			try{
				tarjomer = getResources().openRawResource(R.raw.h44);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
				}catch(IOException e){}
			matn1.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis6:
			hadis6Seen = 1;
			try{
				tarjomer = getResources().openRawResource(R.raw.h46);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
				}catch(IOException e){}
			matn1.setText(displayText);
			hadithDialog.show();			
			break;
		case R.id.hadis8:
			hadis8Seen = 1;
			try{
				tarjomer = getResources().openRawResource(R.raw.h48);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
				}catch(IOException e){}	
			matn1.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis10:
			hadis10Seen=1;
			try{
				tarjomer = getResources().openRawResource(R.raw.h50);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
				}catch(IOException e){}
			matn1.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis1:
			hadis1Seen = 1;		
			try{
				tarjomer = getResources().openRawResource(R.raw.h41);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
				}catch(IOException e){}
			matn1.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis3:
			hadis3Seen = 1;			
			try{
				tarjomer = getResources().openRawResource(R.raw.h43);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
				}catch(IOException e){}
			matn1.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis5:
			hadis5Seen = 1;			
			try{
				tarjomer = getResources().openRawResource(R.raw.h45);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
				}catch(IOException e){}
			matn1.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis7:
			hadis7Seen = 1;			
			try{
				tarjomer = getResources().openRawResource(R.raw.h47);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
				}catch(IOException e){}
			matn1.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis9:
			hadis9Seen = 1;
			try{
				tarjomer = getResources().openRawResource(R.raw.h49);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
				}catch(IOException e){}	
			matn1.setText(displayText);
			hadithDialog.show();
			break;
		// Only dismisses the intro dialog; the page stays loaded in its WebView.
		case R.id.btndialog:
			introDialog.cancel();
			break;
		// Ends the stage. It starts the walking animation, closes the dialog, releases any earlier
		// player, starts sound on a fresh task and blocks scrolling. It then clears pending posts,
		// including an unshown intro, so only one B8 launch is queued.
		case R.id.btndialog1:
			System.gc();
			Runtime.getRuntime().gc();
			back.startAnimation(walking);
			summaryDialog.cancel();
			if (player != null) {
				player.release();
			}
			player = null;
			mBackgroundSound = new BackgroundSound();
			mBackgroundSound.execute();
			touch();
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Thread() {
				public void run() {
					Intent i1 = new Intent(B7.this,
							B8.class);
					// If B8 already exists in the task, the activities above it are finished and
					// that instance is brought forward instead of stacking a new one.
					i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i1);
				}
			}, _Time);
			break;
		}

	}

	/**
	 * The listener returns true for every event, so the scroll view consumes nothing itself and
	 * ignores drags; programmatic smoothScrollTo still works. It remains in place for the rest of
	 * this instance.
	 */
	public void touch() {
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Stores the value under key "lastActivity" in the default shared preferences and writes it
	 * synchronously with commit; a null value removes the key.
	 */
	private static void setLastActivity(Context ctx, String lastActivity) {

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);

		SharedPreferences.Editor ed = sharedPrefs.edit();

		ed.putString("lastActivity", lastActivity);

		ed.commit();

	}

	/**
	 * Creates the player on a background thread, loops it at half volume on both channels, and
	 * assigns the player field that onPause, onDestroy and the btndialog1 case read.
	 */
	public class BackgroundSound extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			player = MediaPlayer.create(B7.this,
					R.raw.walking);
			player.setLooping(true);
			player.setVolume(0.5f, 0.5f);
			player.start();
			return null;
		}
	}

	@Override
	protected void onPause() {
		// Stops without releasing; the player is released only in the btndialog1 case or in
		// onDestroy.
		if (player != null) {
			player.stop();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Detaches callbacks and clears the image drawables of the ten images, backsImage and
		// view. The flag animation is a background drawable, so it is stopped separately below.
		System.gc();
		Runtime.getRuntime().gc();
		Drawable drawable = hadis1.getDrawable();
		if (drawable != null)
			drawable.setCallback(null);
		hadis1.setImageDrawable(null);
		Drawable drawable1 = hadis2.getDrawable();
		if (drawable1 != null)
			drawable1.setCallback(null);
		hadis2.setImageDrawable(null);
		Drawable drawable2 = hadis3.getDrawable();
		if (drawable2 != null)
			drawable2.setCallback(null);
		hadis3.setImageDrawable(null);
		Drawable drawable3 = hadis4.getDrawable();
		if (drawable3 != null)
			drawable3.setCallback(null);
		hadis4.setImageDrawable(null);
		Drawable drawable4 = hadis5.getDrawable();
		if (drawable4 != null)
			drawable4.setCallback(null);
		hadis5.setImageDrawable(null);
		Drawable drawable5 = hadis6.getDrawable();
		if (drawable5 != null)
			drawable5.setCallback(null);
		hadis6.setImageDrawable(null);
		Drawable drawable6 = hadis7.getDrawable();
		if (drawable6 != null)
			drawable6.setCallback(null);
		hadis7.setImageDrawable(null);
		Drawable drawable7 = hadis8.getDrawable();
		if (drawable7 != null)
			drawable7.setCallback(null);
		hadis8.setImageDrawable(null);
		Drawable drawable8 = hadis9.getDrawable();
		if (drawable8 != null)
			drawable8.setCallback(null);
		hadis9.setImageDrawable(null);
		Drawable drawable9 = hadis10.getDrawable();
		if (drawable9 != null)
			drawable9.setCallback(null);
		hadis10.setImageDrawable(null);
		Drawable drawable10 = backsImage.getDrawable();
		if (drawable10 != null)
			drawable10.setCallback(null);
		backsImage.setImageDrawable(null);
		Drawable drawable11 = view.getDrawable();
		if (drawable11 != null)
			drawable11.setCallback(null);
		view.setImageDrawable(null);
		back.clearAnimation();
		frameAnimation.stop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// give back the images that onStop released
		Utilities.restoreImages(this, R.layout.b7, hadis1, hadis2, hadis3, hadis4, hadis5,
				hadis6, hadis7, hadis8, hadis9, hadis10, backsImage, view);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending B8 launch so it cannot fire after this activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (player != null) {
			player.release();
		}
		// A newer B7 may already have replaced the static handle, so it is cleared only when it
		// still refers to this instance.
		if (b7 == this)
			b7 = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back never closes this screen directly; the
		// three-button dialog decides instead.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage("نکته:با لمس گزینه'ذخیره تا به اینجا!'با بستن برنامه و مراجعه مجدد،برنامه از این صفحه آغاز می گردد.");
		builder.setPositiveButton("بازگشت به صفحه اصلی",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int arg1) {
						// Finishes every stage from B1 to B13 whose static handle is non-null,
						// this one included.
						if (B1.b1 != null) {
							B1.b1.finish();
						}
						if (B2.b2 != null) {
							B2.b2.finish();
						}
						if (B3.b3 != null) {
							B3.b3.finish();
						}
						if (B4.b4 != null) {
							B4.b4.finish();
						}
						if (B5.b5 != null) {
							B5.b5.finish();
						}
						if (B6.b6 != null) {
							B6.b6.finish();
						}
						if (B7.b7 != null) {
							B7.b7.finish();
						}
						if (B8.b8 != null) {
							B8.b8.finish();
						}
						if (B9.b9 != null) {
							B9.b9.finish();
						}
						if (B10.b10 != null) {
							B10.b10.finish();
						}
						if (B11.b11 != null) {
							B11.b11.finish();
						}
						if (B12.b12 != null) {
							B12.b12.finish();
						}
						if (B13.b13 != null) {
							B13.b13.finish();
						}
					}
				});
		builder.setNeutralButton("ذخیره تا به اینجا!",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// The neutral button saves "B7" as the last activity, and the negative
						// button clears it with null.
						setLastActivity(B7.this, "B7");
					}
				});
		builder.setNegativeButton("لغو ذخیره!",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						setLastActivity(B7.this, null);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
