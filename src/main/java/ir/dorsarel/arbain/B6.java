/*
 * Runs one stage screen: a horizontally scrolling scene with ten tappable images, each of which
 * opens a reusable dialog showing a raw text resource. After all ten have been opened, the next
 * focus gain reveals a final button that shows another text, whose dialog button starts a walking
 * animation and a looping sound, locks scrolling, and starts B7 after a delay. The static b6 field
 * lets the back-press dialog here and elsewhere finish this screen, and that dialog can also save
 * or clear a resume point in the default shared preferences. onStop releases image drawables and
 * onRestart hands them back.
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
 * The class is its own click and animation listener, but the three animation callbacks are empty,
 * so both loaded animations only play on backLayout and trigger nothing when they end.
 */
public class B6 extends Activity implements View.OnClickListener,Animation.AnimationListener{
	ImageView backsImage;
	HorizontalScrollView scrollView;
	Dialog textDialog,hadithDialog;

	/**
	 * All ten hadis views share one click handler; each matching visited flag goes from 0 to 1 on
	 * its first tap and nothing here resets it, so the visibility check in onWindowFocusChanged
	 * passes after every image has been tapped at least once, in any order.
	 */
	ImageView hadis1,hadis2,hadis3,hadis4,hadis5,hadis6,hadis7,hadis8,hadis9,hadis10,flagView,hoseynButton;
	TextView stageText,hadithText;
	Button walkButton;
	AnimationDrawable frameAnimation;
	/**
	 * Points at the live instance so back-press dialogs can finish it; onDestroy clears it only if
	 * it still refers to this instance, so a newer instance's handle is kept.
	 */
	public static Activity b6;
	/**
	 * Scratch text shared by every click case; if a read throws, the text left from the previous
	 * successful read is shown again.
	 */
	String displayText="";
	InputStream translationStream=null;
	int hadis1Visited,hadis2Visited,hadis3Visited,hadis4Visited,hadis5Visited;
	int hadis6Visited,hadis7Visited,hadis8Visited,hadis9Visited,hadis10Visited;
	RelativeLayout backLayout;
	Animation walkingAnimation,avalAnimation;
	MediaPlayer backgroundPlayer;
	BackgroundSound mBackgroundSound=new BackgroundSound();
	/**
	 * Delay in milliseconds before B7 is started after the walk button: 20000 is 20 seconds.
	 */
	private int _Time=20000;
	private int _Time1=1000;
	/**
	 * This handler holds only the delayed B7 launch, so clearing all of its callbacks cancels that
	 * launch without touching the short-lived handler used in onCreate.
	 */
	private Handler mHandler=new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b6);

		b6=this;
		
		backsImage=(ImageView) findViewById(R.id.backs1);
		
		// Both dialogs are built once and reused; each click only swaps the text in the matching
		// TextView before showing it.
		textDialog=new Dialog(B6.this);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.setContentView(R.layout.dialog1);
		
		hadithDialog=new Dialog(B6.this);
		hadithDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hadithDialog.setContentView(R.layout.dialog2);
		
		hadis1=(ImageView) findViewById(R.id.hadis1);
		hadis1.setOnClickListener(this);
		hadis2=(ImageView) findViewById(R.id.hadis2);
		hadis2.setOnClickListener(this);
		hadis3=(ImageView) findViewById(R.id.hadis3);
		hadis3.setOnClickListener(this);
		hadis4=(ImageView) findViewById(R.id.hadis4);
		hadis4.setOnClickListener(this);
		hadis5=(ImageView) findViewById(R.id.hadis5);
		hadis5.setOnClickListener(this);
		hadis6=(ImageView) findViewById(R.id.hadis6);
		hadis6.setOnClickListener(this);
		hadis7=(ImageView) findViewById(R.id.hadis7);
		hadis7.setOnClickListener(this);
		hadis8=(ImageView) findViewById(R.id.hadis8);
		hadis8.setOnClickListener(this);
		hadis9=(ImageView) findViewById(R.id.hadis9);
		hadis9.setOnClickListener(this);
		hadis10=(ImageView) findViewById(R.id.hadis10);
		hadis10.setOnClickListener(this);
		
		stageText=(TextView) textDialog.findViewById(R.id.matn);
		hadithText=(TextView) hadithDialog.findViewById(R.id.matn1);
		
		walkButton=(Button) textDialog.findViewById(R.id.btndialog1);
		walkButton.setOnClickListener(this);
		
		hoseynButton=(ImageView) findViewById(R.id.btnyahoseyn);
		hoseynButton.setOnClickListener(this);
		// Stays hidden until the all-visited check in onWindowFocusChanged shows it.
		hoseynButton.setVisibility(View.GONE);
		
		flagView=(ImageView) findViewById(R.id.parcham);
		// The cast on the next statement depends on this: getBackground returns the animation list
		// as an AnimationDrawable only after it has been set as the background.
		flagView.setBackgroundResource(R.drawable.animation_list);
		
		frameAnimation=(AnimationDrawable) flagView.getBackground();
		
		final Handler handler=new Handler();
		// Centers backsImage in the scroll view. For example, with a left edge of 1200, a viewport
		// 800 wide and an image 400 wide, the scroll target is 1200 - (800 - 400) / 2 = 1000,
		// which leaves 200 pixels of margin on each side of the image.
		Runnable mTabSelector=new Runnable(){
			@Override
			public void run(){
				scrollView=(HorizontalScrollView) findViewById(R.id.a);
				int scrollPos=backsImage.getLeft()-(scrollView.getWidth()-backsImage.getWidth())/2;
				scrollView.smoothScrollTo(scrollPos,0);
				
				
			}
		};
		// The 10 ms post lets the first layout pass run first, because view widths and positions
		// are still zero inside onCreate.
		handler.postDelayed(mTabSelector,10);	
		
		backLayout=(RelativeLayout) findViewById(R.id.back1);
		
		walkingAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.walking);
		walkingAnimation.setAnimationListener(this);
		
		avalAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.aval);
		avalAnimation.setAnimationListener(this);
				
		// Plays the entrance animation once on the scene layout; the walking animation reuses the
		// same layout later.
		backLayout.startAnimation(avalAnimation);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// A dialog takes window focus while it is open, so closing a hadith dialog brings focus
		// back here and re-runs the all-visited check. That is how the final button appears right
		// after the tenth dialog is dismissed.
		if(hasFocus==true){
			System.gc();
			Runtime.getRuntime().gc();
			// show the final button once every hadith has been opened
			if(hadis1Visited==1&&hadis2Visited==1&&hadis3Visited==1&&hadis4Visited==1&&hadis5Visited==1
					&&hadis6Visited==1&&hadis7Visited==1&&hadis8Visited==1&&hadis9Visited==1&&hadis10Visited==1){
				hoseynButton.setVisibility(View.VISIBLE);
				scrollView=(HorizontalScrollView) findViewById(R.id.a);
				// The same centering formula as in onCreate brings the scene back to backsImage,
				// where the newly shown button sits.
				int scrollPos=backsImage.getLeft()-(scrollView.getWidth()-backsImage.getWidth())/2;
				scrollView.smoothScrollTo(scrollPos,0);
			}
			// The flag frame animation runs only while the window has focus and is stopped
			// whenever focus is lost.
			frameAnimation.start();
		}else{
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
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btnyahoseyn:
			try{
				// Every case reads its resource the same way: it sizes the buffer from
				// available(), reads once, closes the stream, and decodes the bytes with the
				// platform default charset.
				translationStream=getResources().openRawResource(R.raw.a6);
				int size=translationStream.available();
				byte[] buffer=new byte[size];
				translationStream.read(buffer);
				translationStream.close();
				
				displayText=new String(buffer);
				
			}catch(IOException e){
				
			}
			stageText.setText(displayText);
			// textDialog is the only dialog that holds walkButton, so this path is the single way
			// to reach the btndialog1 case.
			textDialog.show();
			break;
		case R.id.hadis1:
			// The flag is set before the read, so the tap counts toward the all-visited check even
			// if loading the text fails.
			hadis1Visited=1;
			try{
				translationStream=getResources().openRawResource(R.raw.h31);
				int size=translationStream.available();
				byte[] buffer=new byte[size];
				translationStream.read(buffer);
				translationStream.close();
				displayText=new String(buffer);
				
			}catch(IOException e){
				
			}
			hadithText.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis2:
			hadis2Visited=1;
			try{
				translationStream=getResources().openRawResource(R.raw.h32);
				int size=translationStream.available();
				byte[] buffer=new byte[size];
				translationStream.read(buffer);
				translationStream.close();
				displayText=new String(buffer);
			}catch(IOException e){
				
			}
			hadithText.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis3:
			hadis3Visited=1;
			try{
				translationStream=getResources().openRawResource(R.raw.h33);
				int size=translationStream.available();
				byte[] buffer=new byte[size];
				translationStream.read(buffer);
				translationStream.close();
				displayText=new String(buffer);
			}catch(IOException e){
				
			}
			hadithText.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis4:
			hadis4Visited=1;
			try{
				translationStream=getResources().openRawResource(R.raw.h34);
				int size=translationStream.available();
				byte[] buffer=new byte[size];
				translationStream.read(buffer);
				translationStream.close();
				displayText=new String(buffer);
			}catch(IOException e){
				
			}
			hadithText.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis5:
			hadis5Visited=1;
			try{
				translationStream=getResources().openRawResource(R.raw.h35);
				int size=translationStream.available();
				byte[] buffer=new byte[size];
				translationStream.read(buffer);
				translationStream.close();
				displayText=new String(buffer);
			}catch(IOException e){
				
			}
			hadithText.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis6:
			hadis6Visited=1;
			try{
				translationStream=getResources().openRawResource(R.raw.h36);
				int size=translationStream.available();
				byte[] buffer=new byte[size];
				translationStream.read(buffer);
				translationStream.close();
				displayText=new String(buffer);
			}catch(IOException e){
				
			}
			hadithText.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis7:
			hadis7Visited=1;
			try{
				translationStream=getResources().openRawResource(R.raw.h37);
				int size=translationStream.available();
				byte[] buffer=new byte[size];
				translationStream.read(buffer);
				translationStream.close();
				displayText=new String(buffer);
			}catch(IOException e){
				
			}
			hadithText.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis8:
			hadis8Visited=1;
			try{
				translationStream=getResources().openRawResource(R.raw.h38);
				int size=translationStream.available();
				byte[] buffer=new byte[size];
				translationStream.read(buffer);
				translationStream.close();
				displayText=new String(buffer);
			}catch(IOException e){
				
			}
			hadithText.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis9:
			hadis9Visited=1;
			try{
				translationStream=getResources().openRawResource(R.raw.h39);
				int size=translationStream.available();
				byte[] buffer=new byte[size];
				translationStream.read(buffer);
				translationStream.close();
				displayText=new String(buffer);
			}catch(IOException e){
				
			}
			hadithText.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.hadis10:
			hadis10Visited=1;
			try{
				translationStream=getResources().openRawResource(R.raw.h40);
				int size=translationStream.available();
				byte[] buffer=new byte[size];
				translationStream.read(buffer);
				translationStream.close();
				displayText=new String(buffer);
			}catch(IOException e){
				
			}
			hadithText.setText(displayText);
			hadithDialog.show();
			break;
		case R.id.btndialog1:
			System.gc();
			Runtime.getRuntime().gc();
			
			// Starts the walking animation on the scene, then closes the dialog that held the
			// button.
			backLayout.startAnimation(walkingAnimation);

			textDialog.cancel();
			
			// Any player from an earlier tap is released before a new one is created, so a second
			// tap does not leave an older loop still playing.
			if (backgroundPlayer!=null){
				backgroundPlayer.release();
			}
			backgroundPlayer=null;
			// An AsyncTask instance can execute only once, so a fresh task is created for each
			// tap.
			mBackgroundSound=new BackgroundSound();
			mBackgroundSound.execute();
			
			touch();
			// Dropping any pending launch first means repeated taps restart the 20-second
			// countdown instead of queueing several B7 launches.
			mHandler.removeCallbacksAndMessages(null);
			// The Handler only calls run() on this object on the main thread; the Thread itself is
			// never started.
			mHandler.postDelayed(new Thread(){
				@Override
				public void run(){
					Intent intent=new Intent(B6.this,B7.class);
					// With CLEAR_TOP, an existing B7 in the task is brought forward and any
					// activities above it are finished, instead of stacking a duplicate.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}, _Time);
			
		
			break;
		}
	}
	/**
	 * Consumes every touch on the scroll view so the scene cannot be dragged during the walk;
	 * nothing in this class removes the listener afterwards.
	 */
	public void touch(){
		scrollView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event){
				return true;
			}
		});
	}
	
	/**
	 * Each run creates a new looping player at half volume on both channels and stores it in the
	 * shared backgroundPlayer field that onPause and onDestroy later act on.
	 */
	public class BackgroundSound extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params){
			backgroundPlayer=MediaPlayer.create(B6.this,R.raw.walking);
			backgroundPlayer.setLooping(true);
			backgroundPlayer.setVolume(0.5f,0.5f);
			backgroundPlayer.start();
			return null;
		}
	}
	/**
	 * Writes the screen name under the key "lastActivity" with a synchronous commit; the negative
	 * back-press button passes null here instead of a name.
	 */
	private static void setLastActivity(Context ctx,String lastActivity){
		SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor=prefs.edit();
		editor.putString("lastActivity",lastActivity);
		editor.commit();
	}
	@Override
	protected void onPause(){
		// onPause only stops playback; the player is released in onDestroy or on the next
		// walk-button tap.
		if (backgroundPlayer!=null){
			backgroundPlayer.stop();
		}
		super.onPause();
	}
	@Override
	protected void onStop(){
		System.gc();
		Runtime.getRuntime().gc();
		
		// Each image drops its drawable's callback and is then cleared, so the drawable no longer
		// references the view while the screen is hidden; onRestart restores the images.
		Drawable d=hadis1.getDrawable();
		if(d!=null){
			d.setCallback(null);
		}
		hadis1.setImageDrawable(null);
		
		d=hadis2.getDrawable();
		if(d!=null){
			d.setCallback(null);
		}
		hadis2.setImageDrawable(null);
		
		d=hadis3.getDrawable();
		if(d!=null){
			d.setCallback(null);
		}
		hadis3.setImageDrawable(null);
		
		d=hadis4.getDrawable();
		if(d!=null){
			d.setCallback(null);
		}
		hadis4.setImageDrawable(null);
		
		d=hadis5.getDrawable();
		if(d!=null){
			d.setCallback(null);
		}
		hadis5.setImageDrawable(null);
		
		d=hadis6.getDrawable();
		if(d!=null){
			d.setCallback(null);
		}
		hadis6.setImageDrawable(null);
		
		d=hadis7.getDrawable();
		if(d!=null){
			d.setCallback(null);
		}
		hadis7.setImageDrawable(null);
		
		d=hadis8.getDrawable();
		if(d!=null){
			d.setCallback(null);
		}
		hadis8.setImageDrawable(null);
		
		d=hadis9.getDrawable();
		if(d!=null){
			d.setCallback(null);
		}
		hadis9.setImageDrawable(null);
		
		d=hadis10.getDrawable();
		if(d!=null){
			d.setCallback(null);
		}
		hadis10.setImageDrawable(null);
		
		d=backsImage.getDrawable();
		if(d!=null){
			d.setCallback(null);
		}
		backsImage.setImageDrawable(null);
		
		d=flagView.getDrawable();
		if(d!=null){
			d.setCallback(null);
		}
		flagView.setImageDrawable(null);
		
		// Cancels any entrance or walking animation still attached to the scene layout.
		backLayout.clearAnimation();
		
		frameAnimation.stop();
		super.onStop();
	}
	@Override
	protected void onRestart(){
		super.onRestart();
		// give back the images that onStop released
		Utilities.restoreImages(this,R.layout.b6,hadis1,hadis2,hadis3,hadis4,hadis5,
				hadis6,hadis7,hadis8,hadis9,hadis10,backsImage,flagView);
	}
	@Override
	protected void onDestroy(){
		// Cancels a pending B7 launch so it cannot fire after this screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (backgroundPlayer!=null){
			backgroundPlayer.release();
		}
		if(b6==this){
			b6=null;
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed(){
		// The back key opens a cancelable three-button dialog instead of leaving the screen: the
		// positive button finishes screens, and the neutral and negative buttons set or clear the
		// saved resume point.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage("نکته:"+"با لمس گزینه'ذخیره تا به اینجا!'"+"با بستن برنامه و مراجعه مجدد،"
				   +"برنامه از این صفحه آغاز می گردد.");
		builder.setPositiveButton("بازگشت به صفحه اصلی",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,int arg1){
				
				// Finishes every screen instance whose static handle is still set, including this
				// one; each null check skips a screen that is not alive.
				if(B1.b1!=null)
					B1.b1.finish();
				
				if(B2.b2!=null)
				B2.b2.finish();
				
				
				if(B3.b3!=null){
					B3.b3.finish();
				}
				
				if(B4.b4!=null){
					B4.b4.finish();
				}
				
				if(B5.b5!=null){
					B5.b5.finish();
				}
				
				if(B6.b6!=null){
					B6.b6.finish();
				}

				if(B7.b7!=null){
					B7.b7.finish();
				}
				
				if(B8.b8!=null){
					B8.b8.finish();
				}
				
				if(B9.b9!=null){
					B9.b9.finish();
				}
				
				
				if(B10.b10!=null){
					B10.b10.finish();
				}
				
				
				if(B11.b11!=null){
					B11.b11.finish();
				}


				if(B12.b12!=null){
					B12.b12.finish();
				}

				if(B13.b13!=null){
					B13.b13.finish();
				}
			}
		});
		builder.setNeutralButton("ذخیره تا به اینجا!",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int arg1){
				// Records "B6" as the resume point without leaving the screen.
				setLastActivity(B6.this,"B6");
			}
		});
		builder.setNegativeButton("لغو ذخیره!",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				// Stores null under the same key, replacing any saved resume point.
				setLastActivity(B6.this,null);
			}
		});
		AlertDialog alert=builder.create();
		alert.show();
	}

}
