/*
 * Runs one screen of a staged sequence. Ten tappable images each load a raw text resource into a
 * dialog and set a read flag. When the window regains focus with all ten flags set, a hidden
 * button appears and opens a final text. Dismissing that final text plays a walking animation,
 * starts a looping sound on a background task, locks scrolling and, after 20 seconds, starts
 * DarbHaram. onStop releases the images and onRestart restores them, while the back key offers to
 * finish every B-screen or to save or clear this screen as the resume point.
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

/**
 * The activity is its own click and animation listener, so every button and image on the screen
 * and in the dialogs routes through the one onClick switch below.
 */
public class B13 extends Activity implements View.OnClickListener,Animation.AnimationListener{
	RelativeLayout back;
	ImageView hadis1,hadis2,hadis3,hadis4,hadis5,hadis6,hadis7,hadis8,hadis9,hadis10,backgroundImage,view;
	Animation walking,aval;
	Button btndialog, btndialog1;
	Dialog welcomeDialog,textDialog1,textDialog2;
	ImageView btnyahoseyn;
	MediaPlayer player;
	TextView matn,matn1;
	AnimationDrawable frameAnimation;
	/**
	 * Holds the text most recently read from a raw resource; if a read fails, the dialog shows
	 * whatever an earlier read left here.
	 */
	String displayText = "";
	InputStream tarjomer = null;
	BackgroundSound mBackgroundSound = new BackgroundSound();
	/**
	 * Each read flag starts at 0 and becomes 1 the first time its image is tapped; tapping again
	 * just sets 1 again.
	 */
	int hadis1Read,hadis2Read,hadis3Read,hadis4Read,hadis5Read,hadis6Read,hadis7Read,hadis8Read,hadis9Read,hadis10Read,x;
	HorizontalScrollView scrollView;
	/**
	 * Milliseconds from closing the final text to starting the next screen.
	 */
	private int _Time = 20000;
	/**
	 * Milliseconds after onCreate before the welcome dialog appears.
	 */
	private int _Time1 = 1000;
	/**
	 * Static handle on the live instance so the back dialog of this or another B-screen can finish
	 * it; onDestroy clears it.
	 */
	public static Activity b13;
	/**
	 * Shared by the delayed welcome dialog and the delayed navigation, so
	 * removeCallbacksAndMessages(null) cancels both.
	 */
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b13);
		b13 = this;

		backgroundImage = (ImageView) findViewById(R.id.backs1);
		
		// Not cancelable, so the back key cannot close it and only btndialog dismisses it.
		welcomeDialog = new Dialog(this);
		welcomeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		welcomeDialog.setContentView(R.layout.dialog);
		welcomeDialog.setCancelable(false);

		textDialog1 = new Dialog(this);
		textDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog1.setContentView(R.layout.dialog1);

		textDialog2 = new Dialog(this);
		textDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog2.setContentView(R.layout.dialog2);
		
		// The Thread is only used as a Runnable: the handler calls run() on the main thread after
		// 1000 ms, and no new thread is started.
		mHandler.postDelayed(new Thread() {

			@Override
			public void run() {
				welcomeDialog.show();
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
		
		WebView wv = (WebView) welcomeDialog.findViewById(R.id.wv);
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.setHorizontalScrollBarEnabled(false);
		wv.loadUrl("file:///android_asset/sizdahom.html");
		wv.getSettings().setDefaultFontSize(22);
		
		matn = (TextView) textDialog1.findViewById(R.id.matn);
		matn1 = (TextView) textDialog2.findViewById(R.id.matn1);
		
		btndialog = (Button) welcomeDialog.findViewById(R.id.btndialog);
		btndialog.setOnClickListener(this);
		btndialog1 = (Button) textDialog1.findViewById(R.id.btndialog1);
		btndialog1.setOnClickListener(this);
		
		btnyahoseyn = (ImageView) findViewById(R.id.btnyahoseyn);
		btnyahoseyn.setOnClickListener(this);
		// Stays hidden until onWindowFocusChanged finds all ten flags set.
		btnyahoseyn.setVisibility(View.GONE);
		
		view = (ImageView) findViewById(R.id.parcham);
		view.setBackgroundResource(R.drawable.animation_list);
		frameAnimation = (AnimationDrawable) view.getBackground();
		
		Handler handler = new Handler();
		Runnable mTabSelector = new Runnable() {
		@Override
		public void run() {
		// Centres the background image in the scroller. For example, left 0, scroller width 1080
		// and image width 2000 give 0 - (-920)/2 = 460. It is posted so it runs after onCreate,
		// once layout has given the views real widths.
		scrollView = (HorizontalScrollView) findViewById(R.id.a);
		int scrollPos = backgroundImage.getLeft()-(scrollView.getWidth()-backgroundImage.getWidth())/2;
		scrollView.smoothScrollTo(scrollPos, 0);
		          }
		     };
		     handler.postDelayed(mTabSelector,10);

		back = (RelativeLayout) findViewById(R.id.back1);
		walking = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.walking);
		walking.setAnimationListener(this);
		aval = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.aval);
		aval.setAnimationListener(this);
		// aval runs once on entry, and walking is kept for the final dismissal; both callbacks are
		// empty.
		back.startAnimation(aval);

	}
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
			// Focus returns here when a dialog over the activity closes, so the all-read check
			// runs after each text dialog is dismissed.
			System.gc();
			Runtime.getRuntime().gc();	
		// All ten flags must be 1, in any order, before the final button is shown and the view
		// re-centred.
		if (hadis1Read==1&&hadis2Read==1&&hadis3Read==1&&hadis4Read==1&&hadis5Read==1&&hadis6Read==1&&hadis7Read==1&&hadis8Read==1&&hadis9Read==1&&hadis10Read==1) {
           btnyahoseyn.setVisibility(View.VISIBLE);
           scrollView = (HorizontalScrollView) findViewById(R.id.a);
           int scrollPos = backgroundImage.getLeft()-(scrollView.getWidth()-backgroundImage.getWidth())/2;
           scrollView.smoothScrollTo(scrollPos, 0);
		   }
		   // The flag frame animation runs only while the window has focus and stops whenever a
		   // dialog or another screen takes it.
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
	public void onClick(View v) {
		// Cases are matched by view id; the order of the cases has no effect.
		switch (v.getId()) {

		case R.id.btndialog:
			welcomeDialog.cancel();
			break;
		
		case R.id.btndialog1:
			System.gc();
			Runtime.getRuntime().gc();	
			// Order of the final sequence: start walking, close the text, release any old player,
			// start a new sound task, lock touches, then replace any pending callback with the
			// single navigation.
			back.startAnimation(walking);
			textDialog1.cancel();
			if (player!=null)
				player.release();
			// Cleared before the new task runs, so onPause and onDestroy skip the player until the
			// task has created one.
			player = null;
			// A new task each time because an AsyncTask instance can be executed only once.
			mBackgroundSound = new BackgroundSound();
			mBackgroundSound.execute();
			touch();
			// Drops a still-pending welcome dialog and any earlier navigation, so a repeat tap
			// restarts the 20-second timer instead of queuing a second start.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Thread() {

				@Override
				public void run() {
					Intent next = new Intent(B13.this, DarbHaram.class);
					// CLEAR_TOP removes activities above an existing DarbHaram in the task instead
					// of stacking a new copy on top of them.
					next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(next);
				}
			}, _Time);
			break;
			
		case R.id.btnyahoseyn:
			// Reads the whole resource with one read into a buffer sized by available(). On
			// IOException the text from the previous read is shown.
			try {
				tarjomer = getResources().openRawResource(R.raw.a13);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				// Bytes are decoded with the platform default charset.
				displayText = new String(fileBuffer);
			} catch (IOException e) {
			}
			// The final text goes to textDialog1, whose button starts the exit sequence.
			matn.setText(displayText);
			textDialog1.show();
			break;
			
		// Each image case sets its own flag and shows resource h8N (h90 for hadis10) in
		// textDialog2. Closing that dialog returns focus, which re-runs the all-read check.
		case R.id.hadis2:
			hadis2Read=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h82);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			textDialog2.show();
			break;
			
		case R.id.hadis4:
			hadis4Read=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h84);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			textDialog2.show();
			break;
			
		case R.id.hadis6:
			hadis6Read=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h86);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			textDialog2.show();
			break;
			
	    case R.id.hadis8:
	        hadis8Read=1;
	        try {
	            tarjomer = getResources().openRawResource(R.raw.h88);
	            int fileLen = tarjomer.available();
	            byte[] fileBuffer = new byte[fileLen];
	            tarjomer.read(fileBuffer);
	            tarjomer.close();
	            displayText = new String(fileBuffer);
	        } catch (IOException e) {
	        }
	        matn1.setText(displayText);
	        textDialog2.show();
	        break;
	        
		case R.id.hadis10:
			hadis10Read=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h90);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			textDialog2.show();
			break;
			
		case R.id.hadis1:
			hadis1Read=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h81);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			textDialog2.show();
			break;
			
		case R.id.hadis3:
			hadis3Read=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h83);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			textDialog2.show();
			break;
			
		case R.id.hadis5:
			hadis5Read=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h85);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			textDialog2.show();
			break;
			
		case R.id.hadis7:
			hadis7Read=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h87);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			textDialog2.show();
			break;
			
		case R.id.hadis9:
			hadis9Read=1;
			try {
				tarjomer = getResources().openRawResource(R.raw.h89);
				int fileLen = tarjomer.available();
				byte[] fileBuffer = new byte[fileLen];
				tarjomer.read(fileBuffer);
				tarjomer.close();
				displayText = new String(fileBuffer);
			} catch (IOException e) {
			}
			matn1.setText(displayText);
			textDialog2.show();
			break;
								
		}

	}
	
	/**
	 * A listener that returns true consumes every touch, so the user cannot scroll during the
	 * walk; nothing here removes it afterwards.
	 */
	public void touch() {
		 scrollView.setOnTouchListener(   
			        new View.OnTouchListener() {
			           @Override
			           public boolean onTouch(View v, MotionEvent event) {
			                 return true; 
			           }
			       });
	}
	
	/**
	 * Stores the resume point under "lastActivity" and writes it synchronously with commit.
	 * Passing null, as the cancel button does, removes the key.
	 */
	private static void setLastActivity(Context ctx, String lastActivity) {
		SharedPreferences prefs = PreferenceManager.
		getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lastActivity", lastActivity);
		editor.commit();
	}


	@Override
	protected void onPause() {
		// Only stops playback; the player is released in onDestroy or on the next final dismissal.
		if (player!=null)
			player.stop();
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		System.gc();
		Runtime.getRuntime().gc();	
		
		// Each image drops its drawable and the drawable's callback to this view, so the images
		// can be freed while the screen is hidden; onRestart puts them back.
		Drawable icon1 =  hadis1.getDrawable();
		 if (icon1 != null)
		 icon1.setCallback(null);
		 hadis1.setImageDrawable(null);
		 
		 Drawable icon2 =  hadis2.getDrawable();
		 if (icon2 != null)
		 icon2.setCallback(null);
		 hadis2.setImageDrawable(null);
		 
	     Drawable icon3 =  hadis3.getDrawable();
		 if (icon3 != null)
		 icon3.setCallback(null);
		 hadis3.setImageDrawable(null);
		 
		 Drawable icon4 =  hadis4.getDrawable();
		 if (icon4 != null)
		 icon4.setCallback(null);
		 hadis4.setImageDrawable(null);
		 
		 Drawable icon5 =  hadis5.getDrawable();
		 if (icon5 != null)
		 icon5.setCallback(null);
		 hadis5.setImageDrawable(null);
		 
		 Drawable icon6 =  hadis6.getDrawable();
		 if (icon6 != null)
		 icon6.setCallback(null);
		 hadis6.setImageDrawable(null);
		 
		 Drawable icon7 =  hadis7.getDrawable();
		 if (icon7 != null)
		 icon7.setCallback(null);
		 hadis7.setImageDrawable(null);
		 
		 Drawable icon8 =  hadis8.getDrawable();
		 if (icon8 != null)
		 icon8.setCallback(null);
		 hadis8.setImageDrawable(null);
		 
		 Drawable icon9 =  hadis9.getDrawable();
		 if (icon9 != null)
		 icon9.setCallback(null);
		 hadis9.setImageDrawable(null);
		 
		 Drawable icon10 =  hadis10.getDrawable();
		 if (icon10 != null)
		 icon10.setCallback(null);
		 hadis10.setImageDrawable(null);	
		 
		 Drawable icon11 =  backgroundImage.getDrawable();
		 if (icon11 != null)
		 icon11.setCallback(null);
		 backgroundImage.setImageDrawable(null);	
		 
		 Drawable icon12 =  view.getDrawable();
		 if (icon12 != null)
		 icon12.setCallback(null);
		 view.setImageDrawable(null);	
		 
		 // Stops both the view animation and the frame animation while the screen is not visible.
		 back.clearAnimation();
		 frameAnimation.stop(); 
		super.onStop();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// give back the images that onStop released
		Utilities.restoreImages(this, R.layout.b13, hadis1, hadis2, hadis3, hadis4, hadis5,
				hadis6, hadis7, hadis8, hadis9, hadis10, backgroundImage, view);
	}
	
	@Override
	protected void onDestroy() {
		// Cancels a pending navigation so DarbHaram is not started after this activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (player!=null)
			player.release();
		// Cleared only if it still refers to this instance, so a newer B13 keeps its handle.
		if (b13 == this)
			b13 = null;
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so back never closes the screen directly; the user must pick an
		// option or cancel the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(B13.this);
		builder.setCancelable(true);
		builder.setMessage("نکته:" + "با لمس گزینه'ذخیره تا به اینجا!'" 
		+ "با بستن برنامه و مراجعه مجدد،برنامه از این صفحه آغاز می گردد.");
		builder.setPositiveButton("بازگشت به صفحه اصلی",
		new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
		// Finishes every B-screen that still has a live handle, this one included.
		if (B1.b1!=null){
	   			B1.b1.finish();}
	   		if (B2.b2!=null){
	   			B2.b2.finish();}
	   		if (B3.b3!=null){
	   			B3.b3.finish();}
	   		if (B4.b4!=null){
	   			B4.b4.finish();}
	   		if (B5.b5!=null){
	   			B5.b5.finish();}	
	   		if (B6.b6!=null){
	   			B6.b6.finish();}
	   		if (B7.b7!=null){
	   			B7.b7.finish();}
	   		if (B8.b8!=null){
	   			B8.b8.finish();}
	   		if (B9.b9!=null){
	   			B9.b9.finish();}
	   		if (B10.b10!=null){
	   			B10.b10.finish();}
	   		if (B11.b11!=null){
	   			B11.b11.finish();}
	   		if (B12.b12!=null){
	   			B12.b12.finish();}
	   		if (B13.b13!=null){
	   			B13.b13.finish();}
		}
		});
		builder.setNeutralButton("ذخیره تا به اینجا!",
		new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
		            			// Saves "B13" so a later launch can resume at this screen.
		            			setLastActivity(B13.this, "B13");
		}
		});
		builder.setNegativeButton("لغو ذخیره!",
		new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
		// Removes the saved resume point.
		setLastActivity(B13.this, null);
		}
		});
		AlertDialog alert = builder.create();
		alert.show();
		}
	
	/**
	 * Non-static inner task so doInBackground can assign the outer player field.
	 */
	public class BackgroundSound extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			
			// Creates the player from the walking resource and loops it at half volume on both
			// channels until onPause stops it or it is released.
			player = MediaPlayer.create(B13.this,R.raw.walking);
			player.setLooping(true);
			player.setVolume(0.5f, 0.5f);
			player.start();
			return null;
		}
	}

}
