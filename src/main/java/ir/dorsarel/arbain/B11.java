/*
 * Runs one screen of a step-by-step walk, with a centered scrolling background, a frame-animated
 * flag and three dialogs. onCreate builds the dialogs and views and starts the aval entry
 * animation. Tapping btnyahoseyn shows a text dialog loaded from a raw resource. Closing it starts
 * walking1 and a looping sound, locks scrolling, and after _Time shows the web dialog. That
 * dialog's button starts walking2 and the sound again, then after _Time opens B12. A static
 * reference to the running instance lets the back-press dialog and other screens finish it.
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
 * The three animation callbacks are empty, so the animations only run on the layout and never
 * drive any logic.
 */
public class B11 extends Activity implements View.OnClickListener, Animation.AnimationListener{

	Dialog webDialog, textDialog, noteDialog;
	Button btndialog,btndialog1;
	Animation aval,walking2,walking1;
	ImageView negahbani2, backgroundView,view, btnyahoseyn;
	RelativeLayout back;
	 MediaPlayer player;
	 HorizontalScrollView horizontalScroll;
	 AnimationDrawable frameAnimation;
	 /**
	  * Holds the last text read from the raw resource and stays empty if the first read fails.
	  */
	 String displayText = "";
	 InputStream tarjomer = null;
	
	    /**
	     * Delay in milliseconds for both delayed actions in onClick; onCreate sets it to 9000, so
	     * each action follows 9 seconds after its button.
	     */
	    private int _Time; 
	/**
	 * Shared by both button paths; each clears its pending posts before posting, so at most one
	 * delayed action is queued.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this instance, so a
	 * newer instance keeps its reference.
	 */
	public static Activity b11;

	  /**
	   * A new task is made before each execute, because an AsyncTask can run only once.
	   */
	  BackgroundSound mBackgroundSound = new BackgroundSound();
	 TextView matn,matn1;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b11);
		b11 = this;

		_Time = 9000;

		backgroundView = (ImageView) findViewById(R.id.backs1);

		webDialog = new Dialog(this);
		webDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		webDialog.setContentView(R.layout.dialog);
		// Not cancelable, so btndialog is the only way to close it and move on.
		webDialog.setCancelable(false);
		
		textDialog = new Dialog(this);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.setContentView(R.layout.dialog1);
		
		
		noteDialog  = new Dialog(this);
		noteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		noteDialog.setContentView(R.layout.dialog2);

		
		 WebView wv = (WebView)webDialog.findViewById(R.id.wv);
		 wv.setBackgroundColor(Color.TRANSPARENT);
		 wv.setHorizontalScrollBarEnabled(false);

		 wv.loadUrl("file:///android_asset/yazdahom.html");
		 wv.getSettings().setDefaultFontSize(22);
		 
		 matn = (TextView)textDialog.findViewById(R.id.matn);
		 
		 matn1 = (TextView)noteDialog.findViewById(R.id.matn1);
		
		btndialog = (Button)webDialog.findViewById(R.id.btndialog);
		btndialog.setOnClickListener(this);
		
		btndialog1 = (Button)textDialog.findViewById(R.id.btndialog1);
		btndialog1.setOnClickListener(this);
		
		
		btnyahoseyn = (ImageView) findViewById(R.id.btnyahoseyn);		
		btnyahoseyn.setOnClickListener(this);
	
	
		negahbani2 = (ImageView)findViewById(R.id.negahbani2);
		
		view = (ImageView) findViewById(R.id.parcham);
		 view.setBackgroundResource(R.drawable.animation_list);
		 
		 // The frame animation is started in onWindowFocusChanged once the window has focus, not
		 // here.
		 frameAnimation =  (AnimationDrawable) view.getBackground();
		 
		
		 
			Handler handler = new Handler();

			   // Centers the background image inside the horizontal scroll view
			   Runnable mTabSelector = new Runnable() {
				@Override
				public void run() {
			           horizontalScroll = (HorizontalScrollView) findViewById(R.id.a);
					   // Worked example: left 500, scroll width 400, image width 1000 gives 500 -
					   // (400 - 1000) / 2 = 800, so the 400-wide viewport spans 800 to 1200 and
					   // centers on the image midpoint at 1000.
					   int newScrollPos = backgroundView.getLeft() - ((horizontalScroll.getWidth() - backgroundView.getWidth())/2);
			   		   horizontalScroll.smoothScrollTo(newScrollPos, 0);
			       }
			       
			   };
			   
			   // The short delay lets layout finish first; before layout the widths read as 0 and
			   // the position would be wrong.
			   handler.postDelayed(mTabSelector, 10);
		 
		
		back = (RelativeLayout)findViewById(R.id.back1);
		
		
		walking1 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.walking1);
		walking1.setAnimationListener(this);
		
		walking2 = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.walking2);
		walking2.setAnimationListener(this);
		
		aval = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.aval);
		aval.setAnimationListener(this);
		back.startAnimation(aval);
	
		}


	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		
		super.onWindowFocusChanged(hasFocus);
		// Regaining focus re-centers the background and restarts the flag; losing focus stops the
		// flag.
		if (hasFocus) 
		{
			 System.gc();
		      Runtime.getRuntime().gc();
			
			
			horizontalScroll = (HorizontalScrollView)findViewById(R.id.a);
			int newScrollPos = backgroundView.getLeft() - ((horizontalScroll.getWidth() - backgroundView.getWidth())/2);
	   		   horizontalScroll.smoothScrollTo(newScrollPos, 0);

				frameAnimation.start();
	
		}
		else
		{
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
		
		switch (v.getId())
		{
		
	case R.id.btnyahoseyn:
	    	

	    	try {
	    		// Reads the whole resource into one buffer sized by available() and decodes it
	    		// with the platform default charset. On IOException the previous text is kept and
	    		// the dialog is still shown.
	    		tarjomer = getResources().openRawResource (R.raw.a11);
	    		 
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
	
					
	
		case R.id.btndialog: 
			
			// Web dialog button: hides the guard image, starts the second walk and schedules the
			// move to the next screen.
			webDialog.cancel();
			 negahbani2.setVisibility(View.GONE);
			
			back.startAnimation(walking2);
			

			// Releases any earlier player before a new task creates one, so two loops never play
			// together.
			if(player != null){
				player.release();
			}
			player = null;
			mBackgroundSound = new BackgroundSound();				
    	    mBackgroundSound.execute();
    	    
    	    // From here the user can no longer scroll the background.
    	    touch();
    	    
			mHandler.removeCallbacksAndMessages(null);
			// The Thread is used only as a Runnable; the Handler runs it on the main thread and
			// the thread itself is never started.
			mHandler.postDelayed(new Thread() {
        		
        	    @Override
        		public void run() {
        	    	
        	        Intent next = new Intent(B11.this,B12.class);
        	        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing B12 in the task and removes the
        	        // activities above it.
        	        next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			startActivity(next);
        	        
        	        
        	    }

        	},  _Time);
			
			    break;
		
		// Text dialog button: starts the first walk with sound, then after _Time shows the web
		// dialog and stops the sound.
		case R.id.btndialog1: 

			 System.gc();
		      Runtime.getRuntime().gc();  
			
			 back.startAnimation(walking1);

	           textDialog.cancel();
	           
	           
			if(player != null){
				player.release();
			}
			player = null;
	  		mBackgroundSound = new BackgroundSound();				
   	    	mBackgroundSound.execute();
   	    	
   	    	touch();
			
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Thread() {
	        		
	        	    @Override
	        		public void run() {
	        	    	

	        			webDialog.show(); 
	        			player.stop();
	        	    }
	        	},  _Time);
	        	    
	        			
			
			break;

		default:
			break;
		
		}
		
		
	}

	public void touch(){
		// Returning true consumes every touch, which blocks scrolling. Nothing in this class
		// removes the listener.
		horizontalScroll.setOnTouchListener(new HorizontalScrollView.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent ev) {
		      return true;
		    }
		});
	}

	/**
	 * Stores the name under "lastActivity" with a synchronous commit(). Passing null, as the
	 * cancel button does, removes the key.
	 */
	private static void setLastActivity(Context context, String activityName) {
	    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = sharedPrefs.edit();
	    editor.putString("lastActivity", activityName);
	    editor.commit();
	}
	
	@Override
	protected void onPause() {
	   // Only stops the player. It is released on the next button press or in onDestroy.
	   if(player != null){
	  player.stop();
		}
	   super.onPause();
	}
	

	@Override
	protected void onStop() {
	

		
	    System.gc();
	    Runtime.getRuntime().gc();

	    // Detaches the callbacks of the three image drawables and clears the images, then clears
	    // the layout animation and stops the flag.
	    Drawable drawable = negahbani2.getDrawable();
	    if(drawable != null)
	    {
	        drawable.setCallback(null);
	    }
	    negahbani2.setImageDrawable(null);

	    drawable = backgroundView.getDrawable();
	    if(drawable != null)
	    {
	        drawable.setCallback(null);
	    }
	    backgroundView.setImageDrawable(null);
	    
	    drawable = view.getDrawable();
	    if(drawable != null)
	    {
	        drawable.setCallback(null);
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
		Utilities.restoreImages(this, R.layout.b11, negahbani2, backgroundView, view);
	}

	@Override
	protected void onDestroy() {
		// Drops pending delayed actions so neither the screen change nor the dialog fires after
		// destroy.
		mHandler.removeCallbacksAndMessages(null);
		if(player != null){
			player.release();
		}
		if(b11 == this){
			b11 = null;
		}
		super.onDestroy();
	}
	
	@Override
	  public void onBackPressed() {
	// Three choices: finish all screens, save this screen as the resume point, or clear the saved
	// point.
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setCancelable(true);
	    builder.setMessage("نکته:با لمس گزینه'ذخیره تا به اینجا!'با بستن برنامه و مراجعه مجدد،برنامه از این صفحه آغاز می گردد.");
	    builder.setPositiveButton("بازگشت به صفحه اصلی", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int arg1) {
	    	    // Finishes every screen from B1 to B13, this one included, whose static reference
	    	    // is non-null.
	    	    if(B1.b1 != null){
	            	B1.b1.finish();}
	    	    if(B2.b2 != null){
	            	 B2.b2.finish();}
	    	    if(B3.b3 != null){
	           	 B3.b3.finish();}
	    	    if(B4.b4 != null){
	           	 B4.b4.finish();}
	    	    if(B5.b5 != null){
	           	B5.b5.finish();}
	    	    if(B6.b6 != null){
	    	    	B6.b6.finish();}
	    	    if(B7.b7 != null){
	    	    	B7.b7.finish();}
	    	    if(B8.b8 != null){
	    	    	B8.b8.finish();}
	    	    if(B9.b9 != null){
	    	    	B9.b9.finish();}
	    	    if(B10.b10 != null){
	    	    	B10.b10.finish();}
	    	    if(B11.b11 != null){
    	    	B11.b11.finish();}
	    	    if(B12.b12 != null){
	    	    	B12.b12.finish();}
	    	    if(B13.b13 != null)
	    	    B13.b13.finish();
	        }
	    });
	    builder.setNeutralButton("ذخیره تا به اینجا!", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int arg1) {
	        	setLastActivity(B11.this, "B11");
	        }
	    });
	    builder.setNegativeButton("لغو ذخیره!", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int arg1) {
	        	setLastActivity(B11.this, null);
	        }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();
	  }
	
	
	    

    /**
     * Creates the looping player at half volume on the task's worker thread, where
     * MediaPlayer.create prepares it synchronously. It assigns the outer player field, which the
     * click handlers and lifecycle methods use.
     */
    public class BackgroundSound extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

        	player = MediaPlayer.create(B11.this, R.raw.walking);
        	player.setLooping(true); // Set looping 
        	player.setVolume(0.5f,0.5f);
            player.start();

            return null;
        }

       
    }
	
}
