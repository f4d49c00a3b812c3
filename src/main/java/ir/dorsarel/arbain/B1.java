/*
 * Runs one animated stage screen. A zoom-out animation plays on the root layout, and nine seconds
 * later a non-cancelable intro dialog holding an HTML page appears along with a tap target.
 * Tapping the target shows a raw text resource in a second dialog. Closing that dialog starts the
 * walking animation and a looping sound, locks scrolling and, twenty seconds later, opens B2. The
 * intro dialog's button may first show a one-time help overlay whose checkbox state is kept in
 * preferences, and back press lets the user finish the stage screens or save or clear B1 as the
 * resume point.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.dorsarel.arbaein.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves as the click listener for the tap target and both dialog buttons, and as the animation
 * listener, whose callbacks are all empty.
 */
public class B1 extends Activity implements OnClickListener, AnimationListener{
	Dialog introDialog,textDialog;
	Button btndialog,btndialog1;						
	ImageView view;
	RelativeLayout back;
	Animation animZoomOut,walking;		
	/**
	 * Set in onCreate so the back dialog of any stage screen can finish this one; onDestroy clears
	 * it only while it still points at this instance.
	 */
	public static Activity b1;
	AnimationDrawable frameAnimation;
	ImageView backgroundImage,btnyahoseyn;
	TextView matn;
	MediaPlayer player;
	Context ctx;
	/**
	 * Text last read from the raw resource; it keeps its earlier value when a read fails.
	 */
	String displayText = "";
	InputStream tarjomer = null;
	HorizontalScrollView scrollView;
	BackgroundSound mBackgroundSound = new BackgroundSound();
	/**
	 * Delay in milliseconds before B2 opens after the walk starts: 20000 ms is 20 s.
	 */
	private int _Time = 20000;
	/**
	 * Delay before the intro dialog and tap target appear: 9000 ms is 9 s.
	 */
	private int _Time1 = 9000;
	/**
	 * Created on the main thread together with the activity, so every Runnable posted here runs on
	 * the UI thread, including the Thread objects that serve only as Runnables.
	 */
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b1);
		ctx=this;
		b1=this;
		backgroundImage = (ImageView) findViewById(R.id.backs1);				
		// Back presses and outside taps cannot dismiss the intro dialog; only its button closes
		// it.
		introDialog = new Dialog (this);
		introDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		introDialog.setContentView(R.layout.dialog);
		introDialog.setCancelable(false);
		textDialog = new Dialog (this);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.setContentView(R.layout.dialog1);
		mHandler.postDelayed(new Thread() {
			@Override
			public void run() {										
						introDialog.show();
						btnyahoseyn.setVisibility(View.VISIBLE);
		}},_Time1);				
	    WebView wv=(WebView) introDialog.findViewById(R.id.wv);
	    wv.setBackgroundColor(Color.TRANSPARENT);
	  	wv.setHorizontalScrollBarEnabled(false);
		wv.loadUrl("file:///android_asset/rahnema.html");
		wv.getSettings().setDefaultFontSize(22);	     
	    matn=(TextView) textDialog.findViewById(R.id.matn);
		btndialog=(Button) introDialog.findViewById(R.id.btndialog);
		btndialog.setOnClickListener(this);
		btndialog1=(Button) textDialog.findViewById(R.id.btndialog1);
		btndialog1.setOnClickListener(this);
		view=((ImageView)findViewById(R.id.parcham));		
		btnyahoseyn=(ImageView) findViewById(R.id.btnyahoseyn);
		btnyahoseyn.setOnClickListener(this); 
		btnyahoseyn.setVisibility(View.GONE);
		view.setBackgroundResource(R.drawable.animation_list);
        frameAnimation = (AnimationDrawable) view.getBackground();	                     
        back=(RelativeLayout) findViewById(R.id.back1);        
		animZoomOut = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_out);
		animZoomOut.setAnimationListener(this);
		walking= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.walking);
		walking.setAnimationListener(this);
		// The zoom-out starts at once, while the 9 s timer is still running.
		back.startAnimation(animZoomOut);  	    	
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);		
    if (hasFocus) {
		System.gc();Runtime.getRuntime().gc();		
		scrollView = (HorizontalScrollView) findViewById(R.id.a);	
    	// Centers the background image in the scroll view by taking its left edge minus half the
    	// width difference. For example, left 0, image 1200 px and viewport 800 px give 0 -
    	// (800-1200)/2 = 200, which puts the image's middle (600) at the viewport's middle
    	// (200+400).
    	int scrollPos = backgroundImage.getLeft()
                - ((scrollView.getWidth() - backgroundImage.getWidth()) / 2) ;
    	scrollView.smoothScrollTo(scrollPos, 0);
		// The flag's frame animation runs only while the window has focus and stops when focus is
		// lost.
		frameAnimation.start();
    }
    else {        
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
	switch(v.getId()){
	case R.id.btnyahoseyn :
		try {
			   // Reads the whole raw resource in a single read into a buffer sized by available(),
			   // then decodes it with the platform default charset.
			   tarjomer = getResources().openRawResource(R.raw.a1);
			   int fileLen = tarjomer.available ();
			   byte [] fileBuffer = new byte [fileLen];
			   tarjomer.read (fileBuffer);
			   tarjomer.close ();
			   displayText = new String (fileBuffer);
			  }
		catch (IOException e) {}
		matn.setText (displayText);
		textDialog.show();
		break;
	case R.id.btndialog:					
		// The help overlay appears before the intro dialog closes, and keeps appearing until its
		// checkbox has been ticked once.
		showOverLay();
		introDialog.cancel();
		break;	
	case R.id.btndialog1:	
		System.gc();Runtime.getRuntime().gc();		
		// Order matters: the walk and its sound start first, then scrolling is locked and the B2
		// launch is scheduled.
		back.startAnimation(walking);
		textDialog.cancel();
		// Releases the previous player so an earlier looping track does not keep playing; player
		// stays null until the new task assigns it.
		if (player!=null)
		player.release();
		player = null;
		// A fresh task is needed because an AsyncTask instance can be executed only once.
		mBackgroundSound = new BackgroundSound();
		mBackgroundSound.execute();
		touch();		
		// Drops any delayed work still pending on this handler, so only this B2 launch remains
		// scheduled.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Thread() {
		@Override
		public void run() {
			Intent intent = new Intent(B1.this, B2.class);
			// With CLEAR_TOP, if B2 is already in the task, the activities above it are closed
			// instead of a second B2 being stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}},_Time);		
		break;
	}
	}
	/**
	 * Consumes every touch on the scroll view so the user cannot scroll during the walk;
	 * smoothScrollTo calls made from code still work.
	 */
	public void touch() {
		scrollView.setOnTouchListener(
			new View.OnTouchListener() {				
			   @Override
			   public boolean onTouch(View v, MotionEvent event) {
				   return true;
			   }
			}
		);
	}
	/**
	 * Creates the walking sound off the UI thread, stores it in player and starts it looping at
	 * half volume on both channels.
	 */
	public class BackgroundSound extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			player = MediaPlayer.create(B1.this, R.raw.walking);
			player.setLooping(true); // Set looping
			player.setVolume(0.5f, 0.5f);
			player.start();	
			return null;
		}
	}
	/**
	 * Writes the resume point to the default shared preferences. A null value removes the key, and
	 * commit() writes synchronously.
	 */
	private static void setLastActivity(Context ctx, String lastActivity)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lastActivity", lastActivity);
		editor.commit();
	}
	@Override
	protected void onPause() {
		// Only stops the player here; onDestroy releases it.
		if (player!=null)
		player.stop();
		super.onPause();
	}
	@Override
	protected void onStop() {
		System.gc();Runtime.getRuntime().gc();
		// While the screen is stopped, the image drawables lose their callbacks and are cleared.
		// The flag's background frame animation is not cleared, only stopped.
		Drawable d10= backgroundImage.getDrawable();
		if (d10 != null) {
		    d10.setCallback(null);
		}
		backgroundImage.setImageDrawable(null);	
		Drawable d20= view.getDrawable();
		if (d20 != null) {
		    d20.setCallback(null);
		}
		view.setImageDrawable(null);
		back.clearAnimation();		
		frameAnimation.stop();
		super.onStop();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// give back the images that onStop released
		Utilities.restoreImages(this, R.layout.b1, backgroundImage, view);
	}
	@Override
	protected void onDestroy() {
		// Removing pending callbacks keeps a delayed intro dialog or B2 launch from firing after
		// the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (player!=null)
		player.release();
		// Clears the static reference only if no newer B1 has replaced it.
		if (b1 == this)
		b1 = null;
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour with a three-choice dialog; the screen stays open
		// unless the first choice is taken.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);	   		 		
	    builder.setCancelable(true);
	    builder.setMessage("نکته:با لمس گزینه'ذخیره تا به اینجا!'با بستن برنامه و مراجعه مجدد،برنامه از این صفحه آغاز می گردد.");
	    builder.setPositiveButton("بازگشت به صفحه اصلی", new DialogInterface.OnClickListener() {
	        // Finishes each registered stage screen from B1 to B13, this one included; the null
	        // checks skip screens that are not alive.
	        public void onClick(DialogInterface dialog, int arg1) {	        	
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
	    builder.setNeutralButton("ذخیره تا به اینجا!", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int arg1) {
	    		// Saves this screen's name as the resume point.
	    		setLastActivity(B1.this,"B1");
	    	}
	    });
	    builder.setNegativeButton("لغو ذخیره!", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int arg1) {
	        	// A null value clears the saved resume point.
	        	setLastActivity(B1.this,null);
			}
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
		}
	private void showOverLay() {
		 // Uses a private preferences file, separate from the default one that setLastActivity
		 // writes.
		 SharedPreferences prefs = getSharedPreferences("ir.dorsarel.arbaein", MODE_PRIVATE);
		 Boolean dialogShown = prefs.getBoolean("dialogShown", false);

		 // A missing key counts as not yet shown, so the overlay appears on every intro close
		 // until the flag is stored.
		 if (!dialogShown) {
			 final Dialog dialog=new Dialog(ctx,android.R.style.Theme_Translucent_NoTitleBar);			    	
			 dialog.setContentView(R.layout.help);
			 Button b = (Button) dialog.findViewById(R.id.motavajeh);			    	 
			 b.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View arg0) {			        
			 dialog.dismiss();			        
			 }});
			 dialog.show();
			 final CheckBox cb = (CheckBox) dialog
			 .findViewById(R.id.checkBox1);
			 // Only a ticked box writes true; unticking afterwards writes nothing, so nothing here
			 // resets the flag.
			 cb.setOnClickListener(new OnClickListener() {
			 public void onClick(View arg0) {
			 if (cb.isChecked()) {
			 prefs.edit().putBoolean("dialogShown", true).commit();}}});
		 }
		 }
}
