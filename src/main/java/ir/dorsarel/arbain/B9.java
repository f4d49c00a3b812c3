/*
 * Runs one screen of a step-by-step sequence: a horizontally scrolled scene with ten tappable
 * images, each of which opens a dialog showing text read from its own raw resource. Tapping an
 * image sets its flag; once all ten flags are set and the window regains focus, a hidden button
 * appears and the view scrolls back to center. That button shows a closing text whose own button
 * starts the walking animation and a looping sound, blocks finger scrolling, and starts B10 twenty
 * seconds later. The back key offers to finish every screen, save this one as the resume point, or
 * clear it.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.dorsarel.arbaein.R;

import java.io.IOException;
import java.io.InputStream;

public class B9 extends Activity implements OnClickListener,
		AnimationListener {

	HorizontalScrollView scrollView;
	/**
	 * Holds the text last read from a raw resource; if a read throws, it keeps the previous text
	 * and that is what the dialog shows.
	 */
	String displayText = "";
	InputStream tarjomer = null;

	AnimationDrawable frameAnimation;

	Dialog textDialog;
	Dialog hadisDialog;

	TextView matn;
	TextView matn1;

	ImageView hadis1;
	ImageView hadis2;
	ImageView hadis3;
	ImageView hadis4;
	ImageView hadis5;
	ImageView hadis6;
	ImageView hadis7;
	ImageView hadis8;
	ImageView hadis9;
	ImageView hadis10;
	ImageView view;

	ImageView backImage;

	RelativeLayout back;

	Button btndialog;
	Button btndialog1;

	Animation walking;
	Animation aval;
	int x;

	ImageView btnyahoseyn;
	/**
	 * Each flag starts at 0 and becomes 1 when its image is tapped; onWindowFocusChanged needs all
	 * ten at 1 to reveal btnyahoseyn.
	 */
	int hadis1Opened;
	int hadis2Opened;
	int hadis3Opened;
	int hadis4Opened;
	int hadis5Opened;
	int hadis6Opened;
	int hadis7Opened;
	int hadis8Opened;
	int hadis9Opened;
	int hadis10Opened;

	MediaPlayer player;
	/**
	 * An AsyncTask can run only once, so btndialog1 replaces this instance before each execute.
	 */
	BackgroundSound mBackgroundSound = new BackgroundSound();

	/**
	 * Delay in milliseconds before B10 starts after btndialog1 is pressed, 20000 ms being 20
	 * seconds.
	 */
	private int _Time = 20000;
	/**
	 * Static handle to the live instance so the back dialog of any screen can finish it; onDestroy
	 * clears it only if it still points here, so a newer instance is not erased.
	 */
	public static Activity b9;
	private int _Time1 = 1000;
	/**
	 * Shared by btndialog1 and onDestroy so that pending launches of B10 can be cancelled.
	 */
	private Handler mHandler = new Handler();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.b9);

		b9 = this;

		backImage = (ImageView) findViewById(R.id.backs1);

		textDialog = new Dialog(this);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.setContentView(R.layout.dialog1);

		hadisDialog = new Dialog(this);
		hadisDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hadisDialog.setContentView(R.layout.dialog2);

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

		matn = (TextView) textDialog.findViewById(R.id.matn);
		matn1 = (TextView) hadisDialog.findViewById(R.id.matn1);

		btndialog1 = (Button) textDialog.findViewById(R.id.btndialog1);
		btndialog1.setOnClickListener(this);

		btnyahoseyn = (ImageView) findViewById(R.id.btnyahoseyn);
		btnyahoseyn.setOnClickListener(this);
		// Stays hidden until every image has been opened.
		btnyahoseyn.setVisibility(View.GONE);

		view = (ImageView) this.findViewById(R.id.parcham);
		// The frames are the background, not the image, so the background is cast to
		// AnimationDrawable; it is started and stopped in onWindowFocusChanged.
		view.setBackgroundResource(R.drawable.animation_list);
		frameAnimation = (AnimationDrawable) view.getBackground();

		final Handler handler = new Handler();
		Runnable mTabSelector = new Runnable() {
			public void run() {

				scrollView = (HorizontalScrollView) findViewById(R.id.a);
				// Centers backImage in the viewport: with backImage left at 1000, scroll view
				// width 400 and image width 200, the target is 1000 - (400 - 200) / 2 = 900.
				final int scrollPos = (backImage.getLeft() - (scrollView
						.getWidth() - backImage.getWidth()) / 2);
				scrollView.smoothScrollTo(scrollPos, 0);
			}
		};
		// Posted instead of run inline because widths read during onCreate are 0 before layout;
		// the short delay lets the scroll happen after onCreate returns.
		handler.postDelayed(mTabSelector, 10);

		back = (RelativeLayout) findViewById(R.id.back1);

		walking = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.walking);
		walking.setAnimationListener(this);

		aval = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.aval);
		aval.setAnimationListener(this);

		// Only aval plays on entry; walking is held for btndialog1.
		back.startAnimation(aval);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus comes back here when a dialog closes, so the all-opened check runs right after the
		// tenth text is dismissed.
		if (hasFocus) {

			System.gc();
			Runtime.getRuntime().gc();
			// Show the continue button once all ten hadiths have been opened
			if (hadis1Opened == 1 && hadis2Opened == 1 && hadis3Opened == 1
					&& hadis4Opened == 1 && hadis5Opened == 1
					&& hadis6Opened == 1 && hadis7Opened == 1
					&& hadis8Opened == 1 && hadis9Opened == 1
					&& hadis10Opened == 1) {
				btnyahoseyn.setVisibility(View.VISIBLE);

				scrollView = (HorizontalScrollView) findViewById(R.id.a);
				final int scrollPos = (backImage.getLeft() - (scrollView
						.getWidth() - backImage.getWidth()) / 2);
				scrollView.smoothScrollTo(scrollPos, 0);
			}

			frameAnimation.start();
		} else {

			frameAnimation.stop();
		}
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
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.btnyahoseyn:
			try {
				// The stream's available() count is taken as the full size and filled with one
				// read; the bytes become a String in the platform default charset.
				tarjomer = getResources().openRawResource(R.raw.a9);

				int size = tarjomer.available();
				byte[] buffer = new byte[size];
				tarjomer.read(buffer);

				tarjomer.close();
				displayText = new String(buffer);
			} catch (IOException e) {

			}

			matn.setText(displayText);
			textDialog.show();
			break;

		case R.id.hadis1:

			// Set before the read, so the image counts as opened even if the text fails to load.
			hadis1Opened = 1;

			try {
				tarjomer = getResources().openRawResource(R.raw.h61);

				int size = tarjomer.available();
				byte[] buffer = new byte[size];
				tarjomer.read(buffer);

				tarjomer.close();
				displayText = new String(buffer);
			} catch (IOException e) {

			}

			matn1.setText(displayText);
			hadisDialog.show();
			break;

		case R.id.hadis2:

			hadis2Opened = 1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h62);

				int size = tarjomer.available();
				byte[] buffer = new byte[size];
				tarjomer.read(buffer);

				tarjomer.close();
				displayText = new String(buffer);
			} catch (IOException e) {

			}

			matn1.setText(displayText);
			hadisDialog.show();
			break;

		case R.id.hadis3:

			hadis3Opened = 1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h63);

				int size = tarjomer.available();
				byte[] buffer = new byte[size];
				tarjomer.read(buffer);

				tarjomer.close();
				displayText = new String(buffer);
			} catch (IOException e) {

			}

			matn1.setText(displayText);
			hadisDialog.show();
			break;

		case R.id.hadis4:

			hadis4Opened = 1;

			try {
				tarjomer = getResources().openRawResource(R.raw.h64);

				int size = tarjomer.available();
				byte[] buffer = new byte[size];
				tarjomer.read(buffer);

				tarjomer.close();
				displayText = new String(buffer);
			} catch (IOException e) {

			}

			matn1.setText(displayText);
			hadisDialog.show();
			break;

		case R.id.hadis5:

			hadis5Opened = 1;

			try {
				tarjomer = getResources().openRawResource(R.raw.h65);

				int size = tarjomer.available();
				byte[] buffer = new byte[size];
				tarjomer.read(buffer);

				tarjomer.close();
				displayText = new String(buffer);
			} catch (IOException e) {

			}

			matn1.setText(displayText);
			hadisDialog.show();
			break;

		case R.id.hadis6:

			hadis6Opened = 1;

			try {
				tarjomer = getResources().openRawResource(R.raw.h66);

				int size = tarjomer.available();
				byte[] buffer = new byte[size];
				tarjomer.read(buffer);

				tarjomer.close();
				displayText = new String(buffer);
			} catch (IOException e) {

			}

			matn1.setText(displayText);
			hadisDialog.show();
			break;

		case R.id.hadis7:

			hadis7Opened = 1;

			try {
				tarjomer = getResources().openRawResource(R.raw.h67);

				int size = tarjomer.available();
				byte[] buffer = new byte[size];
				tarjomer.read(buffer);

				tarjomer.close();
				displayText = new String(buffer);
			} catch (IOException e) {

			}

			matn1.setText(displayText);
			hadisDialog.show();
			break;

		case R.id.hadis8:

			hadis8Opened = 1;

			try {
				tarjomer = getResources().openRawResource(R.raw.h68);

				int size = tarjomer.available();
				byte[] buffer = new byte[size];
				tarjomer.read(buffer);

				tarjomer.close();
				displayText = new String(buffer);
			} catch (IOException e) {

			}

			matn1.setText(displayText);
			hadisDialog.show();
			break;

		case R.id.hadis9:

			hadis9Opened = 1;

			try {
				tarjomer = getResources().openRawResource(R.raw.h69);

				int size = tarjomer.available();
				byte[] buffer = new byte[size];
				tarjomer.read(buffer);

				tarjomer.close();
				displayText = new String(buffer);
			} catch (IOException e) {

			}

			matn1.setText(displayText);
			hadisDialog.show();
			break;

		case R.id.hadis10:

			hadis10Opened = 1;

			try {
				tarjomer = getResources().openRawResource(R.raw.h70);

				int size = tarjomer.available();
				byte[] buffer = new byte[size];
				tarjomer.read(buffer);

				tarjomer.close();
				displayText = new String(buffer);
			} catch (IOException e) {

			}

			matn1.setText(displayText);
			hadisDialog.show();
			break;

		case R.id.btndialog1:
			System.gc();
			Runtime.getRuntime().gc();
			// Starts the walking animation while the sound begins and the delayed jump to B10 is
			// queued.
			back.startAnimation(walking);

			textDialog.cancel();
			// Any earlier player is released first so two looping players never overlap; the new
			// one is created by BackgroundSound.
			if (player != null) {
				player.release();
			}
			player = null;
			mBackgroundSound = new BackgroundSound();
			mBackgroundSound.execute();

			touch();

			// Drops any launch already queued, so pressing this button twice starts B10 only once,
			// twenty seconds after the last press.
			mHandler.removeCallbacksAndMessages(null);
			// The Thread is never started; the handler calls only its run method, on the main
			// thread.
			mHandler.postDelayed(new Thread() {
				@Override
				public void run() {
					final Intent i = new Intent(B9.this, B10.class);
					// CLEAR_TOP removes activities above an existing B10 in the task instead of
					// stacking another.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}, _Time);

			break;
		}
	}

	/**
	 * Installs a listener that returns true for every event, so the scroll view consumes touches
	 * without scrolling and the user can no longer drag the scene.
	 */
	public void touch() {
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
	}

	/**
	 * Builds and starts the looping walking sound off the main thread and stores it in the shared
	 * player field, which onPause stops and onDestroy and btndialog1 release.
	 */
	public class BackgroundSound extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			player = MediaPlayer
					.create(B9.this, R.raw.walking);
			player.setLooping(true);
			// Half volume on both the left and right channels.
			player.setVolume(0.5f, 0.5f);
			player.start();

			return null;
		}
	}

	/**
	 * Stores the resume point under the key lastActivity in the default preferences; commit writes
	 * synchronously. Passing null removes the key, which is how the clear button drops the saved
	 * point.
	 */
	private static void setLastActivity(Context ctx, String lastActivity) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lastActivity", lastActivity);
		editor.commit();

	}

	@Override
	protected void onPause() {
		// player stays null until btndialog1 has run and the background task has assigned it.
		if (player != null) {
			player.stop();
		}

		super.onPause();
	}

	@Override
	protected void onStop() {
		System.gc();
		Runtime.getRuntime().gc();

		// Each image's drawable is detached from its view and the view emptied, so the bitmaps can
		// be freed while the screen is hidden; onRestart puts them back.
		Drawable g1 = hadis1.getDrawable();
		if (g1 != null)
			g1.setCallback(null);
		hadis1.setImageDrawable(null);

		Drawable g2 = hadis2.getDrawable();
		if (g2 != null)
			g2.setCallback(null);
		hadis2.setImageDrawable(null);

		Drawable g3 = hadis3.getDrawable();
		if (g3 != null)
			g3.setCallback(null);
		hadis3.setImageDrawable(null);

		Drawable g4 = hadis4.getDrawable();
		if (g4 != null)
			g4.setCallback(null);
		hadis4.setImageDrawable(null);

		Drawable g5 = hadis5.getDrawable();
		if (g5 != null)
			g5.setCallback(null);
		hadis5.setImageDrawable(null);

		Drawable g6 = hadis6.getDrawable();
		if (g6 != null)
			g6.setCallback(null);
		hadis6.setImageDrawable(null);

		Drawable g7 = hadis7.getDrawable();
		if (g7 != null)
			g7.setCallback(null);
		hadis7.setImageDrawable(null);

		Drawable g8 = hadis8.getDrawable();
		if (g8 != null)
			g8.setCallback(null);
		hadis8.setImageDrawable(null);

		Drawable g9 = hadis9.getDrawable();
		if (g9 != null)
			g9.setCallback(null);
		hadis9.setImageDrawable(null);

		Drawable g10 = hadis10.getDrawable();
		if (g10 != null)
			g10.setCallback(null);
		hadis10.setImageDrawable(null);

		Drawable g13 = backImage.getDrawable();
		if (g13 != null)
			g13.setCallback(null);
		backImage.setImageDrawable(null);

		Drawable g14 = view.getDrawable();
		if (g14 != null)
			g14.setCallback(null);
		view.setImageDrawable(null);

		// Stops whichever of aval or walking is still running on the scene.
		back.clearAnimation();

		frameAnimation.stop();
		super.onStop();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// give back the images that onStop released
		Utilities.restoreImages(this, R.layout.b9, hadis1, hadis2, hadis3, hadis4, hadis5,
				hadis6, hadis7, hadis8, hadis9, hadis10, backImage, view);
	}

	@Override
	protected void onDestroy() {
		// Cancels the queued start of B10 so it cannot fire after this screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (player != null) {
			player.release();
		}
		if (b9 == this)
			b9 = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

		builder1.setCancelable(true);
		builder1.setMessage("نکته:با لمس گزینه'ذخیره تا به اینجا!'با بستن برنامه و مراجعه مجدد،"
				+ "برنامه از این صفحه آغاز می گردد.");

		builder1.setPositiveButton("بازگشت به صفحه اصلی",

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Finishes every screen instance from B1 to B13 that is still alive, this one
				// included, each guarded by its null check.
				if (B1.b1 != null) {
					B1.b1.finish();
				}
				if (B2.b2 != null) {
					B2.b2.finish();
				}
				if (B3.b3 != null)
					B3.b3.finish();
				if (B4.b4 != null)
					B4.b4.finish();
				if (B5.b5 != null)
					B5.b5.finish();
				if (B6.b6 != null)
					B6.b6.finish();
				if (B7.b7 != null)
					B7.b7.finish();
				if (B8.b8 != null)
					B8.b8.finish();
				if (B9.b9 != null)

					B9.b9.finish();

				if (B10.b10 != null)

					B10.b10.finish();

				if (B11.b11 != null)

					B11.b11.finish();

				if (B12.b12 != null)
					B12.b12.finish();
				if (B13.b13 != null)
					B13.b13.finish();

			}
		});
		builder1.setNeutralButton(
				"ذخیره تا به اینجا!",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Saves this screen's name so a later start can resume here.
						B9.setLastActivity(
								B9.this, "B9");

					}
				});
		builder1.setNegativeButton("لغو ذخیره!",

		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				B9.setLastActivity(B9.this, null);

			}
		});

		AlertDialog alert11 = builder1.create();
		alert11.show();

	}

}
