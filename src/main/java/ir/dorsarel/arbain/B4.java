/*
 * Runs one page of a step-by-step walk: each of ten hadith images opens a shared dialog with text
 * read from a raw resource and sets its own viewed flag. Once all ten flags are set, the next
 * window-focus gain reveals a button; its dialog shows another raw text, and confirming it plays a
 * walking animation and looping sound, locks scrolling and, after a delay, starts B5. The static
 * b4 field lets other pages finish this one, and the back dialog either finishes every page or
 * saves or clears a "lastActivity" preference. onStop drops drawables and stops animations, and
 * onDestroy cancels the pending launch and releases the player.
 */
package ir.dorsarel.arbain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.dorsarel.arbaein.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Every clickable view registers this activity as its listener, so all taps route through the
 * single switch in onClick; the AnimationListener callbacks are left empty.
 */
public class B4 extends Activity implements View.OnClickListener,
		Animation.AnimationListener {
	ImageView backgroundView,view;
	String displayText="";
	/**
	 * Shared by every click case, which reopens, reads and closes it in turn.
	 */
	InputStream tarjomer=null;
	AnimationDrawable frameAnimation;
	Button btndialog, btndialog1;
	RelativeLayout back;
	/**
	 * Replaced by a fresh instance before each execute, because an AsyncTask can run only once.
	 */
	BackgroundSound mBackgroundSound = new BackgroundSound();
	/**
	 * Stays null until doInBackground assigns it, so every use checks for null first.
	 */
	MediaPlayer player;
	Animation walking,aval;
	HorizontalScrollView scrollView;
	Dialog yahoseynDialog,hadisDialog;
	/**
	 * Each flag is 0 until its image is tapped and then 1; nothing resets them, so the reveal
	 * holds for the life of this instance.
	 */
	int hadis1Viewed,hadis2Viewed,hadis3Viewed,hadis4Viewed,hadis5Viewed,hadis6Viewed,hadis7Viewed,hadis8Viewed,hadis9Viewed,hadis10Viewed ; 
	private int _Time = 20000;// 20 sec
	/**
	 * Holds only the delayed B5 launch; it is cleared before each post and in onDestroy, so at
	 * most one launch is pending.
	 */
	private Handler mHandler = new Handler();
	TextView matn,matn1;
	ImageView btnyahoseyn, hadis1,hadis2,hadis3,hadis4,hadis5,hadis6,hadis7,hadis8,hadis9,hadis10;
	int x;
	public static Activity b4;//lets the other pages finish this activity
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b4);
		// Published so the back dialog on any page can finish this instance.
		b4=this;
		
		backgroundView = (ImageView) findViewById(R.id.backs1);
		// Both dialogs are built once and reused; requestWindowFeature must come before
		// setContentView.
		yahoseynDialog = new Dialog(this);
		yahoseynDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		yahoseynDialog.setContentView(R.layout.dialog1);
		hadisDialog = new Dialog(this);
		hadisDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hadisDialog.setContentView(R.layout.dialog2);

		hadis1= (ImageView) findViewById(R.id.hadis1);
		hadis1.setOnClickListener(this);
		hadis2= (ImageView) findViewById(R.id.hadis2);
		hadis2.setOnClickListener(this);
		hadis3= (ImageView) findViewById(R.id.hadis3);
		hadis3.setOnClickListener(this);
		hadis4= (ImageView) findViewById(R.id.hadis4);
		hadis4.setOnClickListener(this);
		hadis5= (ImageView) findViewById(R.id.hadis5);
		hadis5.setOnClickListener(this);
		hadis6= (ImageView) findViewById(R.id.hadis6);
		hadis6.setOnClickListener(this);
		hadis7= (ImageView) findViewById(R.id.hadis7);
		hadis7.setOnClickListener(this);
		hadis8= (ImageView) findViewById(R.id.hadis8);
		hadis8.setOnClickListener(this);
		hadis9= (ImageView) findViewById(R.id.hadis9);
		hadis9.setOnClickListener(this);
		hadis10= (ImageView) findViewById(R.id.hadis10);
		hadis10.setOnClickListener(this);

		// These views live in the dialogs' layouts, so they are looked up there rather than in the
		// activity.
		matn = (TextView) yahoseynDialog.findViewById(R.id.matn);
		matn1=(TextView)hadisDialog.findViewById(R.id.matn1);

		btndialog1 = (Button) yahoseynDialog.findViewById(R.id.btndialog1);
		btndialog1.setOnClickListener(this);

		btnyahoseyn = (ImageView) findViewById(R.id.btnyahoseyn);
		btnyahoseyn.setOnClickListener(this);
		// Stays hidden until onWindowFocusChanged finds all ten flags set.
		btnyahoseyn.setVisibility(View.GONE);


		view = (ImageView) findViewById(R.id.parcham);
		view.setBackgroundResource(R.drawable.animation_list);
		// The view's background comes from animation_list as frames; onWindowFocusChanged starts
		// and stops it.
		frameAnimation = (AnimationDrawable) view.getBackground();
		//post to center the scroll view on the background
		Handler handler = new Handler();
		Runnable mTabSelector = new Runnable() {
			public void run() {
				// This is the first assignment of scrollView, so touch() depends on this runnable
				// having already run.
				scrollView=(HorizontalScrollView)findViewById(R.id.a);
				// Centers the image in the viewport: if the image's left is 500, the viewport is
				// 400 wide and the image 1000, then (400-1000)/2 is -300 and the scroll position
				// is 500+300=800.
				int scrollPos = backgroundView.getLeft()-((scrollView.getWidth()-backgroundView.getWidth())/2);
				scrollView.smoothScrollTo(scrollPos,0);
			}
		};
		// Delayed so layout has measured the widths; before layout, getWidth returns 0 and the
		// centering would be wrong.
		handler.postDelayed(mTabSelector, 10);


		back = (RelativeLayout) findViewById(R.id.back1);
		walking = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.walking);
		walking.setAnimationListener(this);
		aval = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.aval);
		aval.setAnimationListener(this);
		// The entry animation plays now; walking starts only after the final dialog is confirmed.
		back.startAnimation(aval);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// Focus returns when a hadith dialog closes, so this check runs right after each text is
		// read.
		if(hasFocus){
			System.gc();
			Runtime.getRuntime().gc();//clean up memory
			//show the yahoseyn button once every hadith has been opened
			if(hadis1Viewed==1&&hadis2Viewed==1&&hadis3Viewed==1&&hadis4Viewed==1&&hadis5Viewed==1&&
					hadis6Viewed==1&&hadis7Viewed==1&&hadis8Viewed==1&&hadis9Viewed==1&&hadis10Viewed==1 ){
				btnyahoseyn.setVisibility(View.VISIBLE);
				scrollView=(HorizontalScrollView)findViewById(R.id.a);
				int scrollPos = backgroundView.getLeft()-((scrollView.getWidth()-backgroundView.getWidth())/2);
				scrollView.smoothScrollTo(scrollPos,0);
			}
			// The flag animation runs only while the window has focus, so showing a dialog pauses
			// it.
			frameAnimation.start();
			
		}
		else
			frameAnimation.stop();
	}
	public void onAnimationEnd(Animation animation) {

	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnyahoseyn:
			try {
				// The buffer is sized from available() and filled with one read, then decoded with
				// the platform default charset; on IOException displayText keeps whatever text it
				// held before.
				tarjomer = getResources().openRawResource(R.raw.a4);
				int nSize = tarjomer.available();
				byte[] b = new byte[nSize];
				tarjomer.read(b);
				tarjomer.close();
				displayText = new String(b);
			} catch (IOException e) {
			}
			matn.setText(displayText);
			yahoseynDialog.show();
			break;


		// Each hadith case follows the same pattern: set its flag, load its raw text into matn1
		// and show the shared dialog; the order of the cases does not matter.
		case R.id.hadis2:
			hadis2Viewed=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h12);
				int nSize = tarjomer.available();
				byte[] b = new byte[nSize];
				tarjomer.read(b);
				tarjomer.close();
				displayText = new String(b);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;



		case R.id.hadis4:
			hadis4Viewed=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h14);
				int nSize = tarjomer.available();
				byte[] b = new byte[nSize];
				tarjomer.read(b);
				tarjomer.close();
				displayText = new String(b);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;


		case R.id.hadis6:
			hadis6Viewed=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h16);
				int nSize = tarjomer.available();
				byte[] b = new byte[nSize];
				tarjomer.read(b);
				tarjomer.close();
				displayText = new String(b);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;


		case R.id.hadis8:
			hadis8Viewed=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h18);
				int nSize = tarjomer.available();
				byte[] b = new byte[nSize];
				tarjomer.read(b);
				tarjomer.close();
				displayText = new String(b);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;


		case R.id.hadis10:
			hadis10Viewed=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h20);
				int nSize = tarjomer.available();
				byte[] b = new byte[nSize];
				tarjomer.read(b);
				tarjomer.close();
				displayText = new String(b);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;




		case R.id.hadis1:
			hadis1Viewed=1;
					try {
						tarjomer = getResources().openRawResource(R.raw.h11);
						int nSize = tarjomer.available();
						byte[] b = new byte[nSize];
						tarjomer.read(b);
						tarjomer.close();
						displayText = new String(b);
					} catch (IOException e) {
					}
			matn1.setText(displayText);
			hadisDialog.show();
			break;


		case R.id.hadis3:
			hadis3Viewed=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h13);
				int nSize = tarjomer.available();
				byte[] b = new byte[nSize];
				tarjomer.read(b);
				tarjomer.close();
				displayText = new String(b);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;


		case R.id.hadis5:
			hadis5Viewed=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h15);
				int nSize = tarjomer.available();
				byte[] b = new byte[nSize];
				tarjomer.read(b);
				tarjomer.close();
				displayText = new String(b);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;


		case R.id.hadis7:
			hadis7Viewed=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h17);
				int nSize = tarjomer.available();
				byte[] b = new byte[nSize];
				tarjomer.read(b);
				tarjomer.close();
				displayText = new String(b);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;


		case R.id.hadis9:
			hadis9Viewed=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h19);
				int nSize = tarjomer.available();
				byte[] b = new byte[nSize];
				tarjomer.read(b);
				tarjomer.close();
				displayText = new String(b);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;




		// Confirming the final dialog starts the walk: animation, sound, scroll lock, then a
		// delayed move to B5.
		case R.id.btndialog1:
			
			System.gc();
			Runtime.getRuntime().gc();//clean up memory

			back.startAnimation(walking);
			yahoseynDialog.cancel();
			// Any earlier player is released before a new task creates another, so two loops never
			// overlap.
			if (player != null) {
				player.release();
			}
			player = null;
			mBackgroundSound = new BackgroundSound();// background sound
			mBackgroundSound.execute();
			// Needs scrollView, which the centering runnable in onCreate assigns.
			touch();
			// Clearing first means repeated taps restart the 20-second wait instead of queuing
			// several launches.
			mHandler.removeCallbacksAndMessages(null);
			// The Thread object serves only as a Runnable; the handler runs it on the main thread
			// after _Time, and it is never started as a thread.
			mHandler.postDelayed(new Thread() {
				public void run() {
					Intent i = new Intent(B4.this,
							B5.class);
					// If B5 is already in the task, the activities above it are cleared rather
					// than a second copy being stacked.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}, _Time);

			break;

		}

	}

	/**
	 * Consumes every touch on the scroll view so the user cannot scroll during the walk; nothing
	 * in this page removes the listener.
	 */
	public void touch() {
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true; // Return true to consume event.
			}
		});
	}
	/**
	 * Stores the page name under "lastActivity"; a null value removes the key, and commit writes
	 * synchronously.
	 */
	private static void setLastActivity(Context ctx, String lastActivity) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("lastActivity", lastActivity);
		editor.commit();
	}
	// background sound method
	public class BackgroundSound extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Creates the looping player at half volume and stores it in the outer field, where
			// onPause, onDestroy and btndialog1 find it.
			player = MediaPlayer.create(B4.this, R.raw.walking);
			player.setLooping(true); // Set looping
			player.setVolume(0.5f, 0.5f);
			player.start();
			return null;
		}

	}

	@Override
	protected void onPause() {
		// Only stops playback here; release happens in onDestroy or before the next sound starts.
		if (player != null) {
			player.stop();
		}
		super.onPause();
	}
	@Override
	public void onBackPressed() {

		// Back shows a choice dialog instead of the default finish.
		AlertDialog.Builder builder = new AlertDialog.Builder(B4.this);
		builder.setCancelable(true);
               builder.setMessage("نکته:با لمس گزینه'ذخیره تا به اینجا!'با بستن برنامه و مراجعه مجدد،برنامه از این صفحه آغاز می گردد.");
		// Finishes each page whose static reference is non-null, this one included, which returns
		// the user to the main page.
		builder.setPositiveButton("بازگشت به صفحه اصلی",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int arg1){
				if(B1.b1!=null)
					B1.b1.finish();
				if(B2.b2!=null)
					B2.b2.finish();
				if(B3.b3!=null)
					B3.b3.finish();
				if(B4.b4!=null)
					B4.b4.finish();
				if(B5.b5!=null)
					B5.b5.finish();
				if(B6.b6!=null)
					B6.b6.finish();
				if(B7.b7!=null)
					B7.b7.finish();
				if(B8.b8!=null)
					B8.b8.finish();
				if(B9.b9!=null)
					B9.b9.finish();
				if(B10.b10!=null)
					B10.b10.finish();
				if(B11.b11!=null)
					B11.b11.finish();
				if(B12.b12!=null)
					B12.b12.finish();
				if(B13.b13!=null)
					B13.b13.finish();



			}
		});
		// Saves "B4" so the app can resume at this page later.
		builder.setNeutralButton("ذخیره تا به اینجا!",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int arg1){
				setLastActivity(B4.this, "B4");
			}
		});
		// Clears the saved page by writing null.
		builder.setNegativeButton("لغو ذخیره!",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog,int arg1){
				setLastActivity(B4.this, null);
			}
		});


		AlertDialog alert = builder.create();
		alert.show();
	}
	@Override
	protected void onStop() {
	System.gc(); // invoke GC.
	Runtime.getRuntime().gc();

	//release the hadith images

	Drawable d = hadis1.getDrawable();
	// Detaching the callback stops the drawable from holding a reference to its view after it is
	// removed.
	if(d != null)d.setCallback(null);
	hadis1.setImageDrawable(null);
	Drawable d1 = hadis2.getDrawable();
	if(d1 != null)d1.setCallback(null);
	hadis2.setImageDrawable(null);
	Drawable d2 = hadis3.getDrawable();
	if(d2 != null)d2.setCallback(null);
	hadis3.setImageDrawable(null);
	Drawable d3 = hadis4.getDrawable();
	if(d3 != null)d3.setCallback(null);
	hadis4.setImageDrawable(null);
	Drawable d4 = hadis5.getDrawable();
	if(d4 != null)d4.setCallback(null);
	hadis5.setImageDrawable(null);
	Drawable d5 = hadis6.getDrawable();
	if(d5 != null)d5.setCallback(null);
	hadis6.setImageDrawable(null);
	Drawable d6 = hadis7.getDrawable();
	if(d6 != null)d6.setCallback(null);
	hadis7.setImageDrawable(null);
	Drawable d7 = hadis8.getDrawable();
	if(d7 != null)d7.setCallback(null);
	hadis8.setImageDrawable(null);
	Drawable d8 = hadis9.getDrawable();
	if(d8 != null)d8.setCallback(null);
	hadis9.setImageDrawable(null);
	Drawable d9 = hadis10.getDrawable();
	if(d9 != null)d9.setCallback(null);
	hadis10.setImageDrawable(null);



	Drawable d10 = backgroundView.getDrawable();
	if(d10 != null)d10.setCallback(null);
	backgroundView.setImageDrawable(null);

	Drawable d11 = view.getDrawable();
	if(d11 != null)d11.setCallback(null);
	view.setImageDrawable(null);
	// Stops both the layout animation and the frame animation while the page is not visible.
	back.clearAnimation();
	frameAnimation.stop();
	super.onStop();

	
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		//give back the images released in onStop
		Utilities.restoreImages(this, R.layout.b4, hadis1, hadis2, hadis3, hadis4, hadis5,
				hadis6, hadis7, hadis8, hadis9, hadis10, backgroundView, view);
	}
	@Override
	protected void onDestroy() {
		// Cancels the pending B5 launch so it cannot fire after this activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (player != null) {
			player.release();
		}
		// Cleared only if it still points here, so a newer instance's reference survives.
		if (b4 == this)
			b4 = null;
		super.onDestroy();
	}
}
