/*
 * An activity screen shows an intro dialog one second after it opens, then lets the user tap ten
 * image views; each tap marks that item as read and shows its raw text resource in a shared
 * dialog. When the window regains focus with all ten marks set, a hidden button appears. That
 * button opens a final text dialog whose close button plays a walking animation and a looping
 * sound, locks scrolling and opens B4 after twenty seconds. onStop strips the image drawables,
 * onRestart hands the same views to Utilities, and the back key offers a dialog that finishes
 * every registered screen or saves or clears the "lastActivity" preference.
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

public class B3 extends Activity implements View.OnClickListener,
		Animation.AnimationListener {
	/**
	 * introDialog is made non-cancelable, so only btndialog closes it; matnDialog shows the final
	 * text and hadisDialog shows whichever item was tapped last.
	 */
	Dialog introDialog, matnDialog, hadisDialog;
	/**
	 * Each flag is 0 until its image is tapped and then stays 1. Nothing here resets it or
	 * restores it in onCreate, so a recreated instance starts with all ten at 0.
	 */
	int hadis1Read, hadis2Read, hadis3Read, hadis4Read, hadis5Read, hadis6Read,
			hadis7Read, hadis8Read, hadis9Read, hadis10Read;
	int x;
	/**
	 * Static handle to the live instance, so the back dialog of any screen can finish this one;
	 * onDestroy clears it only while it still points at this instance.
	 */
	public static Activity b3;
	HorizontalScrollView horizontalScroll;
	TextView matn, matn1;
	/**
	 * Holds the last text loaded; if a read throws, the text from the previous successful read is
	 * shown again, which starts as the empty string.
	 */
	String displayText = "";
	InputStream tarjomer = null;
	ImageView hadis1, hadis2, hadis3, hadis4, hadis5, hadis6, hadis7, hadis8,
			hadis9, hadis10, backgroundImage;
	ImageView btnyahoseyn;
	Button btndialog, btndialog1;
	RelativeLayout back;
	MediaPlayer player;
	Animation walking, aval;
	/**
	 * A new task is made before each execute, because an AsyncTask instance can be executed only
	 * once.
	 */
	BackgroundSound mBackgroundSound = new BackgroundSound();
	/**
	 * Milliseconds from closing the final dialog to opening B4; _Time1 is the delay before the
	 * intro dialog shows.
	 */
	private int _Time = 20000;
	private int _Time1 = 1000;
	/**
	 * Only jobs posted to this handler are removed later; the scroll-centering job below uses its
	 * own local Handler.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.b3);
		b3 = this;

		backgroundImage = (ImageView) findViewById(R.id.backs1);
		introDialog = new Dialog(B3.this);
		introDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		introDialog.setContentView(R.layout.dialog);
		introDialog.setCancelable(false);
		matnDialog = new Dialog(B3.this);
		matnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		matnDialog.setContentView(R.layout.dialog1);
		hadisDialog = new Dialog(B3.this);
		hadisDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hadisDialog.setContentView(R.layout.dialog2);
		// The Thread is only used as a Runnable: the handler calls run() on the main thread and
		// the thread itself is never started.
		mHandler.postDelayed(new Thread() {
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

		WebView wv = (WebView) introDialog.findViewById(R.id.wv);
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.setHorizontalScrollBarEnabled(false);
		// The intro dialog shows a bundled asset page with a transparent background and a default
		// font size of 22.
		wv.loadUrl("file:///android_asset/sevom.html");
		wv.getSettings().setDefaultFontSize(22);

		matn = (TextView) matnDialog.findViewById(R.id.matn);
		matn1 = (TextView) hadisDialog.findViewById(R.id.matn1);

		btndialog = (Button) introDialog.findViewById(R.id.btndialog);
		btndialog.setOnClickListener(this);

		btndialog1 = (Button) matnDialog.findViewById(R.id.btndialog1);
		btndialog1.setOnClickListener(this);

		btnyahoseyn = (ImageView) findViewById(R.id.btnyahoseyn);
		btnyahoseyn.setOnClickListener(this);
		// Stays hidden until onWindowFocusChanged finds all ten flags set to 1.
		btnyahoseyn.setVisibility(View.GONE);

		view = (ImageView) findViewById(R.id.parcham);
		// The animation list is set as the background, and the AnimationDrawable is taken from the
		// background, not from the image source.
		view.setBackgroundResource(R.drawable.animation_list);
		frameAnimation = (AnimationDrawable) view.getBackground();

		Handler handler = new Handler();
		final Runnable mTabSelector = new Runnable() {
			public void run() {
				// touch() uses horizontalScroll, so it relies on this job or the focus branch
				// having assigned it first.
				horizontalScroll = (HorizontalScrollView) findViewById(R.id.a);
				// Centers the image in the scroll view. Example: left 300, scroll width 720, image
				// width 1200 gives 300 - (720 - 1200) / 2 = 300 + 240 = 540. The job is posted
				// rather than run directly because views report a width of 0 until they are laid
				// out.
				int scrollPos = backgroundImage.getLeft()
						- (horizontalScroll.getWidth() - backgroundImage
								.getWidth()) / 2;
				horizontalScroll.smoothScrollTo(scrollPos, 0);
			}
		};
		handler.postDelayed(mTabSelector, 10);

		back = (RelativeLayout) findViewById(R.id.back1);

		walking = AnimationUtils.loadAnimation(this.getApplicationContext(),
				R.anim.walking);
		walking.setAnimationListener(this);

		aval = AnimationUtils.loadAnimation(this.getApplicationContext(),
				R.anim.aval);
		aval.setAnimationListener(this);

		// Only aval runs on creation; walking starts on back only after btndialog1 is tapped.
		back.startAnimation(aval);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Showing a dialog takes focus from this window, so closing hadisDialog brings focus back
		// and triggers this check again after each item is read.
		if (hasFocus) {
			System.gc();
			Runtime.getRuntime().gc();

			if (hadis1Read == 1 && hadis2Read == 1 && hadis3Read == 1
					&& hadis4Read == 1 && hadis5Read == 1 && hadis6Read == 1
					&& hadis7Read == 1 && hadis8Read == 1 && hadis9Read == 1
					&& hadis10Read == 1) {
				btnyahoseyn.setVisibility(View.VISIBLE);
				// show the yahoseyn button and center the scroll on the background image
				horizontalScroll = (HorizontalScrollView) findViewById(R.id.a);
				int scrollPos = backgroundImage.getLeft()
						- (horizontalScroll.getWidth() - backgroundImage
								.getWidth()) / 2;
				horizontalScroll.smoothScrollTo(scrollPos, 0);
			}
			// The frame animation runs only while the window has focus and stops whenever a dialog
			// or another window takes it.
			frameAnimation.start();
		} else
			frameAnimation.stop();
	}

	/**
	 * The three animation callbacks are empty; they exist only to satisfy
	 * Animation.AnimationListener.
	 */
	public void onAnimationEnd(Animation arg0) {

	}

	public void onAnimationRepeat(Animation arg0) {

	}

	public void onAnimationStart(Animation arg0) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnyahoseyn:
			try {
				// available() sizes the buffer, one read fills it, and the bytes are decoded with
				// the platform's default charset.
				tarjomer = getResources().openRawResource(R.raw.a3);

				int fileLen = tarjomer.available();

				byte[] bytes = new byte[fileLen];

				tarjomer.read(bytes);

				tarjomer.close();

				displayText = new String(bytes);

			} catch (IOException ex) {

			}
			matn.setText(displayText);
			matnDialog.show();
			break;

		case R.id.hadis1:
			// The flag is set before the read, so the tap counts toward unlocking btnyahoseyn even
			// if loading fails.
			hadis1Read = 1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h1);

				int fileLen = tarjomer.available();

				byte[] bytes = new byte[fileLen];

				tarjomer.read(bytes);

				tarjomer.close();

				displayText = new String(bytes);

			} catch (IOException ex) {

			}
			// The ten cases differ only in their flag and their resource (h1 to h10); all of them
			// share matn1 and hadisDialog.
			matn1.setText(displayText);
			hadisDialog.show();
			break;
		case R.id.hadis2:
			hadis2Read = 1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h2);

				int fileLen = tarjomer.available();

				byte[] bytes = new byte[fileLen];

				tarjomer.read(bytes);

				tarjomer.close();

				displayText = new String(bytes);

			} catch (IOException ex) {

			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;
		case R.id.hadis3:
			hadis3Read = 1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h3);

				int fileLen = tarjomer.available();

				byte[] bytes = new byte[fileLen];

				tarjomer.read(bytes);

				tarjomer.close();

				displayText = new String(bytes);

			} catch (IOException ex) {

			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;
		case R.id.hadis4:
			hadis4Read = 1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h4);

				int fileLen = tarjomer.available();

				byte[] bytes = new byte[fileLen];

				tarjomer.read(bytes);

				tarjomer.close();

				displayText = new String(bytes);

			} catch (IOException ex) {

			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;
		case R.id.hadis5:
			hadis5Read = 1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h5);

				int fileLen = tarjomer.available();

				byte[] bytes = new byte[fileLen];

				tarjomer.read(bytes);

				tarjomer.close();

				displayText = new String(bytes);

			} catch (IOException ex) {

			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;
		case R.id.hadis6:
			hadis6Read = 1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h6);

				int fileLen = tarjomer.available();

				byte[] bytes = new byte[fileLen];

				tarjomer.read(bytes);

				tarjomer.close();

				displayText = new String(bytes);

			} catch (IOException ex) {

			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;
		case R.id.hadis7:
			hadis7Read = 1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h7);

				int fileLen = tarjomer.available();

				byte[] bytes = new byte[fileLen];

				tarjomer.read(bytes);

				tarjomer.close();

				displayText = new String(bytes);

			} catch (IOException ex) {

			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;
		case R.id.hadis8:
			hadis8Read = 1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h8);

				int fileLen = tarjomer.available();

				byte[] bytes = new byte[fileLen];

				tarjomer.read(bytes);

				tarjomer.close();

				displayText = new String(bytes);

			} catch (IOException ex) {

			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;
		case R.id.hadis9:
			hadis9Read = 1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h9);

				int fileLen = tarjomer.available();

				byte[] bytes = new byte[fileLen];

				tarjomer.read(bytes);

				tarjomer.close();

				displayText = new String(bytes);

			} catch (IOException ex) {

			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;
		case R.id.hadis10:
			hadis10Read = 1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h10);

				int fileLen = tarjomer.available();

				byte[] bytes = new byte[fileLen];

				tarjomer.read(bytes);

				tarjomer.close();

				displayText = new String(bytes);

			} catch (IOException ex) {

			}
			matn1.setText(displayText);
			hadisDialog.show();
			break;

		case R.id.btndialog:
			introDialog.cancel();
			break;

		case R.id.btndialog1:
			// Order of steps: start walking, close the dialog, release any earlier player and
			// start a fresh sound task, lock scrolling, then schedule B4.
			System.gc();
			Runtime.getRuntime().gc();
			back.startAnimation(walking);
			matnDialog.cancel();
			if (player != null)
				player.release();
			player = null;
			mBackgroundSound = new BackgroundSound();
			mBackgroundSound.execute();

			touch();
			// Clearing pending jobs first drops a still-pending intro show, and leaves only one
			// pending B4 launch if the button is tapped again.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Thread() {
				public void run() {
					Intent next = new Intent(B3.this, B4.class);
					// With CLEAR_TOP, if B4 is already in the task, the activities above it are
					// removed instead of stacking a second copy.
					next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(next);
				}
			}, _Time);
			break;
		}
	}

	/**
	 * The listener consumes every touch by returning true, so the user can no longer scroll;
	 * nothing here removes it again.
	 */
	public void touch() {
		horizontalScroll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Writes to the default preferences; passing null clears the saved value. commit() writes
	 * synchronously on the calling thread.
	 */
	private static void setLastActivity(Context ctx, String lastActivity) {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lastActivity", lastActivity);
		editor.commit();
	}

	/**
	 * The player is only stopped here; it is released in btndialog1 before a new one is made, or
	 * in onDestroy.
	 */
	protected void onPause() {
		if (player != null)
			player.stop();
		super.onPause();
	}

	/**
	 * Detaches the callbacks and clears the image source of all twelve image views, clears the
	 * animation on back and stops the frame animation.
	 */
	protected void onStop() {

		System.gc();
		Runtime.getRuntime().gc();
		// release each image's drawable to free memory
		Drawable hadis1Dr = hadis1.getDrawable();
		if (hadis1Dr != null)
			hadis1Dr.setCallback(null);
		hadis1.setImageDrawable(null);
		Drawable hadis2Dr = hadis2.getDrawable();
		if (hadis2Dr != null)
			hadis2Dr.setCallback(null);
		hadis2.setImageDrawable(null);
		Drawable hadis3Dr = hadis3.getDrawable();
		if (hadis3Dr != null)
			hadis3Dr.setCallback(null);
		hadis3.setImageDrawable(null);
		Drawable hadis4Dr = hadis4.getDrawable();
		if (hadis4Dr != null)
			hadis4Dr.setCallback(null);
		hadis4.setImageDrawable(null);
		Drawable hadis5Dr = hadis5.getDrawable();
		if (hadis5Dr != null)
			hadis5Dr.setCallback(null);
		hadis5.setImageDrawable(null);
		Drawable hadis6Dr = hadis6.getDrawable();
		if (hadis6Dr != null)
			hadis6Dr.setCallback(null);
		hadis6.setImageDrawable(null);
		Drawable hadis7Dr = hadis7.getDrawable();
		if (hadis7Dr != null)
			hadis7Dr.setCallback(null);
		hadis7.setImageDrawable(null);
		Drawable hadis8Dr = hadis8.getDrawable();
		if (hadis8Dr != null)
			hadis8Dr.setCallback(null);
		hadis8.setImageDrawable(null);
		Drawable hadis9Dr = hadis9.getDrawable();
		if (hadis9Dr != null)
			hadis9Dr.setCallback(null);
		hadis9.setImageDrawable(null);
		Drawable hadis10Dr = hadis10.getDrawable();
		if (hadis10Dr != null)
			hadis10Dr.setCallback(null);
		hadis10.setImageDrawable(null);
		Drawable backsDr = backgroundImage.getDrawable();
		if (backsDr != null)
			backsDr.setCallback(null);
		backgroundImage.setImageDrawable(null);
		Drawable parchamDr = view.getDrawable();
		if (parchamDr != null)
			parchamDr.setCallback(null);
		view.setImageDrawable(null);
		back.clearAnimation();
		frameAnimation.stop();

		super.onStop();
	}

	protected void onRestart() {
		super.onRestart();
		// give back the images that onStop released
		Utilities.restoreImages(this, R.layout.b3, hadis1, hadis2, hadis3, hadis4, hadis5,
				hadis6, hadis7, hadis8, hadis9, hadis10, backgroundImage, view);
	}

	protected void onDestroy() {
		// Removing pending jobs here also cancels a scheduled B4 launch, so it cannot start after
		// this screen is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		if (player != null)
			player.release();
		// A newer instance may already have replaced b3, so it is cleared only when it still
		// refers to this one.
		if (b3 == this)
			b3 = null;
		super.onDestroy();
	}

	/**
	 * The alert is cancelable, so pressing back again just dismisses it, and this screen is never
	 * left by default.
	 */
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage("نکته:" + "با لمس گزینه'ذخیره تا به اینجا!'"
				+ "با بستن برنامه و مراجعه مجدد،" + "برنامه از این صفحه آغاز می گردد.");
		builder.setPositiveButton("بازگشت به صفحه اصلی",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// Finishes every screen from B1 to B13 whose static handle is non-null,
						// then this one, so none of the registered screens is left behind.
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
						finish();
					}
				});
		builder.setNeutralButton("ذخیره تا به اینجا!",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// Stores "B3" under the key "lastActivity"; the negative button stores
						// null under the same key.
						setLastActivity(B3.this, "B3");
					}
				});
		builder.setNegativeButton("لغو ذخیره!",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						setLastActivity(B3.this, null);
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * The player field is created, set to loop and started from the task's background thread, then
	 * read from the main thread by onPause, btndialog1 and onDestroy.
	 */
	public class BackgroundSound extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			player = MediaPlayer.create(B3.this,
					R.raw.walking);
			player.setLooping(true); // Set looping
			// Both channels play at half of the stream volume.
			player.setVolume(0.5f, 0.5f);
			player.start();
			return null;
		}
	}

	/**
	 * Both fields are set in onCreate and used in onWindowFocusChanged and onStop, so they are
	 * non-null for the rest of the lifecycle.
	 */
	ImageView view;
	AnimationDrawable frameAnimation;

}
