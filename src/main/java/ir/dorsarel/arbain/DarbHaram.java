/*
 * Runs a second-stage screen: it pauses the shared background music that Main starts, records its
 * own name in the default preferences, zooms an image, and keeps the horizontal scroll view
 * locked. After a 5000 ms delay, a handler task shows a help dialog at most until the user opts
 * out, and then unlocks scrolling. Five image buttons each open another screen on top of this one.
 * Pressing back finishes this screen and whatever B1.b1 through B13.b13 hold, then resumes the
 * music. Main.player must already be set before onCreate runs.
 */
package ir.dorsarel.arbain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.dorsarel.arbaein.R;

import java.io.InputStream;

public class DarbHaram extends Activity implements View.OnClickListener,
		Animation.AnimationListener {

	String displayText = "";
	InputStream tarjomer = null;
	ImageView view;
	RelativeLayout back;
	ImageView backsImage;
	HorizontalScrollView horizontalScroll;
	Button btndialog;
	TextView matn;
	ImageView karbala1;
	Animation zoom_in1;
	/**
	 * Delay in milliseconds before the help overlay appears and scrolling is unlocked.
	 */
	private int _Time = 5000;
	/**
	 * Created with the activity on the main thread, so posted tasks run on the UI thread;
	 * onDestroy clears whatever is still pending.
	 */
	private Handler mHandler = new Handler();

	Context ctx1;

	Button btndialog1;
	TextView matn1;

	ImageView btna;
	ImageView btnza;
	ImageView btnzh;
	ImageView btnzashura;
	ImageView btnzarbain;

	AnimationDrawable frameAnimation;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.darbharam);
		ctx1 = this;
		backsImage = (ImageView)findViewById(R.id.backs1);
		karbala1 = (ImageView) findViewById(R.id.karbala1);
		// Main's bottom button opens this screen only after this key holds "DarbHaram", so the
		// first visit unlocks later visits.
		DarbHaram.setLastActivity1(this, "DarbHaram");

		// Reads the static player that Main's background task assigns, so it would throw if Main
		// had never created it.
		Main.player.pause();
		System.gc();
		Runtime.getRuntime().gc();

		btna = (ImageView) findViewById(R.id.btna);
		btna.setOnClickListener(this);
		btnzh = (ImageView) findViewById(R.id.btnzh);
		btnzh.setOnClickListener(this);
		btnzarbain = (ImageView) findViewById(R.id.btnzarbain);
		btnzarbain.setOnClickListener(this);
		btnzashura = (ImageView) findViewById(R.id.btnzashura);
		btnzashura.setOnClickListener(this);
		btnza = (ImageView) findViewById(R.id.btnza);
		btnza.setOnClickListener(this);

		horizontalScroll = (HorizontalScrollView) findViewById(R.id.a);
		touch();

		zoom_in1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.zoom_in1);

		zoom_in1.setAnimationListener(this);

		karbala1.startAnimation(zoom_in1);

		// The handler only calls run() on the main thread; the Thread object is never started.
		mHandler.postDelayed(new Thread() {

			@Override
			public void run() {

				showOverLay();
				donttouch();

			}

		}, _Time);

	}

	// blocks scrolling until the help overlay is due
	public void touch() {
		// Consuming every touch keeps the scroll view from receiving drags.
		horizontalScroll.setOnTouchListener(new View.OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            return true;
	        }
	    });
	}
	public void donttouch() {
		// Returning false hands each touch back to the scroll view's normal handling.
		horizontalScroll.setOnTouchListener(new View.OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            return false;
	        }
	    });
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {

			 System.gc();
			 Runtime.getRuntime().gc();
			// Centres backsImage in the viewport: with left 1000, viewport width 400 and image
			// width 600, the result is 1000 - (400 - 600) / 2 = 1100. This re-centres on every
			// focus gain.
			int scrollPos = (backsImage.getLeft() - (horizontalScroll.getWidth() - backsImage.getWidth())/2);
			horizontalScroll.smoothScrollTo(scrollPos, 0);

		}
	}

	private static void setLastActivity1(Context ctx, String lastActivity1) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lastActivity1", lastActivity1);
		// commit writes synchronously, so the value is stored before onCreate continues.
		editor.commit();

	}

	@Override
	public void onBackPressed() {
		// Finishing this screen first and then each non-null static instance clears the whole
		// chain in one back press.
		finish();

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

		// Resumes the looping music that onCreate paused.
		Main.player.start();
		Toast.makeText(getBaseContext(), "التماس دعا", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		// Drops the delayed overlay task, so it cannot show a dialog after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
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

		switch (v.getId()) {

		case R.id.btnzarbain:

			System.gc();
			Runtime.getRuntime().gc();
			Intent next = new Intent(DarbHaram.this, Ziaratar.class);
			startActivity(next);
			break;

		case R.id.btnzashura:

			System.gc();
			Runtime.getRuntime().gc();
			Intent next1 = new Intent(DarbHaram.this, ZiaratAshura.class);
			startActivity(next1);
			break;

		case R.id.btnzh:

			System.gc();
			Runtime.getRuntime().gc();
			Intent next2 = new Intent(DarbHaram.this, ZiaratImamh.class);
			startActivity(next2);
			break;

		case R.id.btnza:

			System.gc();
			Runtime.getRuntime().gc();
			Intent next3 = new Intent(DarbHaram.this, ZiaratHazrata.class);
			startActivity(next3);
			break;

		case R.id.btna:
			System.gc();
			Runtime.getRuntime().gc();
			Intent next4 = new Intent(DarbHaram.this, DoayeAlghame.class);
			startActivity(next4);
			break;

		}

	}

	/**
	 * Uses a named preferences file, separate from the default preferences that hold
	 * lastActivity1.
	 */
	private void showOverLay() {
		final SharedPreferences prefs1 = getSharedPreferences(
				"ir.dorsarel.arbaein", Activity.MODE_PRIVATE);
		Boolean dialogShown1 = prefs1.getBoolean("dialogShown1", false);

		if (!dialogShown1) {
			final Dialog dialog1 = new Dialog(ctx1,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog1.setContentView(R.layout.help);
			Button b = (Button) dialog1.findViewById(R.id.motavajeh);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog1.dismiss();
				}
			});
			dialog1.show();
			final CheckBox cb = (CheckBox) dialog1.findViewById(R.id.checkBox1);
			// The flag is written only when the box becomes checked, and unchecking never clears
			// it. A committed true skips the dialog on every later visit.
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (cb.isChecked()) {
						prefs1.edit().putBoolean("dialogShown1", true).commit();

					}
				}

			});
		}
	}
}
