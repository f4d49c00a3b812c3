/*
 * Runs one screen of a scrolling scene: an intro dialog with HTML from the assets appears after a
 * second, and ten tappable images each load a raw text resource into one shared dialog and mark
 * themselves as viewed. Each time the window regains focus, it checks whether all ten are marked;
 * once they are, a hidden button appears and the scroll view is centred on the background image.
 * That button opens a second text dialog whose button starts a walking animation and looping
 * sound, freezes scrolling and, after twenty seconds, starts B9. Back press offers finishing every
 * instance held in the static fields B1.b1 through B13.b13, or saving or clearing this screen as
 * the resume point in shared preferences.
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

public class B8 extends Activity implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Created on a worker thread by BackgroundSound, stopped in onPause, and released both when
     * btndialog1 restarts the sound and in onDestroy; null until BackgroundSound has run.
     */
    MediaPlayer player;
    ImageView view, backgroundImage;
    /**
     * Frame animation taken from the background of the parcham view; it is started and stopped by
     * window focus changes and stopped again in onStop.
     */
    AnimationDrawable frameAnimation;
    /**
     * Holds the last text read from a raw resource and survives between taps, so a read that fails
     * leaves the previous text in place.
     */
    String displayText = "";
    /**
     * Reused for every raw resource read and closed after each one.
     */
    InputStream tarjomer = null;
    BackgroundSound mBackgroundSound = new BackgroundSound();
    /**
     * Static handle to the live instance: set in onCreate, read by the back-press dialog so this
     * screen can be finished from there, and cleared in onDestroy only if it still points here.
     */
    public static Activity b8;
    /**
     * Delay in milliseconds between pressing btndialog1 and starting B9; _Time1 is the delay
     * before the intro dialog appears.
     */
    private int _Time = 20000;
    private int _Time1 = 1000;
    /**
     * Carries the delayed intro dialog and the delayed start of B9; clearing its queue stops
     * either from running later.
     */
    private Handler mHandler = new Handler();
    ImageView hadis1, hadis2, hadis3, hadis4, hadis5, hadis6, hadis7, hadis8, hadis9, hadis10, btnyahoseyn;
    HorizontalScrollView scrollView;
    Dialog yahoseynDialog, hadisDialog, introDialog;
    TextView matn, matn1;
    /**
     * Each hadisNViewed acts as a flag: 0 by field default, set to 1 on a tap and never reset
     * here, so progress lasts only as long as this instance.
     */
    int x, hadis1Viewed, hadis2Viewed, hadis3Viewed, hadis4Viewed, hadis5Viewed, hadis6Viewed, hadis7Viewed, hadis8Viewed, hadis9Viewed, hadis10Viewed;
    Button btndialog, btndialog1;
    RelativeLayout back;
    Animation walking, aval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b8);
        b8 = this;

        backgroundImage = (ImageView) findViewById(R.id.backs1);

        // Not cancellable by back or an outside tap, so the btndialog button is the only way the
        // user closes it.
        introDialog = new Dialog(this);
        introDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        introDialog.setContentView(R.layout.dialog);
        introDialog.setCancelable(false);

        yahoseynDialog = new Dialog(this);
        yahoseynDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        yahoseynDialog.setContentView(R.layout.dialog1);

        hadisDialog = new Dialog(this);
        hadisDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hadisDialog.setContentView(R.layout.dialog2);

        // Posted on mHandler, so removeCallbacksAndMessages(null) on that handler also cancels
        // this if it has not run yet.
        mHandler.postDelayed(new Runnable() {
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

        // Intro text from the assets
        WebView wv = (WebView) introDialog.findViewById(R.id.wv);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setHorizontalScrollBarEnabled(false);
        wv.loadUrl("file:///android_asset/hashtom.html");
        wv.getSettings().setDefaultFontSize(22);
        // matn sits in yahoseynDialog and is filled by btnyahoseyn; matn1 sits in hadisDialog and
        // is shared by all ten image taps.
        matn = (TextView) yahoseynDialog.findViewById(R.id.matn);
        matn1 = (TextView) hadisDialog.findViewById(R.id.matn1);

        btndialog = (Button) introDialog.findViewById(R.id.btndialog);
        btndialog.setOnClickListener(this);

        btndialog1 = (Button) yahoseynDialog.findViewById(R.id.btndialog1);
        btndialog1.setOnClickListener(this);

        btnyahoseyn = (ImageView) findViewById(R.id.btnyahoseyn);
        btnyahoseyn.setOnClickListener(this);
        // Stays hidden until onWindowFocusChanged sees all ten flags set.
        btnyahoseyn.setVisibility(View.GONE);

        // Set up the frame animation
        view = (ImageView) findViewById(R.id.parcham);
        view.setBackgroundResource(R.drawable.animation_list);
        frameAnimation = (AnimationDrawable) view.getBackground();

        // The centring is posted rather than run now because getLeft and getWidth report 0 until
        // layout has measured the views.
        final Handler handler1 = new Handler();
        Runnable mTabSelector = new Runnable() {
            public void run() {
                // scrollView is first assigned here, and touch() uses it, so touch must not run
                // before this post has executed.
                scrollView = (HorizontalScrollView) findViewById(R.id.a);
                // Scrolls so the image centre sits mid-screen: with left 400, scroll view width
                // 1080 and image width 2000, 400 - (1080 - 2000) / 2 = 400 + 460 = 860, and 860 +
                // 540 = 1400 is the image centre.
                int scrollPos = backgroundImage.getLeft() - ((scrollView.getWidth() - backgroundImage.getWidth()) / 2);
                scrollView.smoothScrollTo(scrollPos, 0);
            }
        };
        handler1.postDelayed(mTabSelector, 10);
        back = (RelativeLayout) findViewById(R.id.back1);
        walking = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.walking);
        walking.setAnimationListener(this);
        aval = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.aval);
        aval.setAnimationListener(this);
        // Only aval starts now; walking starts on btndialog1. Both report to this activity, whose
        // listener callbacks do nothing.
        back.startAnimation(aval);

    }


    /**
     * Showing a dialog takes focus from the activity window and closing it gives focus back, so
     * this runs after each text dialog closes, which is when the flags set in onClick get checked.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            System.gc();
            Runtime.getRuntime().gc();
            // All ten must equal 1; with nine viewed the button stays hidden. Once shown it is
            // never hidden again here, and the centring repeats on every later focus gain.
            if (hadis1Viewed == 1 && hadis2Viewed == 1 && hadis3Viewed == 1 && hadis4Viewed == 1 && hadis5Viewed == 1 && hadis6Viewed == 1 && hadis7Viewed == 1 && hadis8Viewed == 1 && hadis9Viewed == 1 && hadis10Viewed == 1) {
                btnyahoseyn.setVisibility(View.VISIBLE);

                scrollView = (HorizontalScrollView) findViewById(R.id.a);
                int scrollPos = backgroundImage.getLeft() - ((scrollView.getWidth() - backgroundImage.getWidth()) / 2);
                scrollView.smoothScrollTo(scrollPos, 0);
            }
            // The frame animation plays only while the window has focus, so it pauses under any
            // dialog.
            frameAnimation.start();
        } else {
            frameAnimation.stop();
        }
    }

    /**
     * Required by Animation.AnimationListener for aval and walking; no step waits on an animation
     * end, since B9 is started by a timer instead.
     */
    public void onAnimationEnd(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {

    }

    /**
     * Dispatches every image and button of the screen by view id; an id with no case does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hadis1:
                // Set before the read, so a tap counts as viewed even if the resource cannot be
                // read.
                hadis1Viewed = 1;
                try {
                    tarjomer = getResources().openRawResource(R.raw.h51);
                    // The buffer is sized by available() and filled by one read; new String(bytes)
                    // decodes it with the platform default charset. On IOException the catch is
                    // empty and matn1 gets the previous displayText.
                    int sizeOfJSONFile = tarjomer.available();
                    byte[] bytes = new byte[sizeOfJSONFile];
                    tarjomer.read(bytes);   
                    tarjomer.close();
                    displayText = new String(bytes);
                } catch (IOException ex) {
                } 
                matn1.setText(displayText);
                hadisDialog.show();    	      
                break;
            case R.id.hadis2:
                // Same steps as hadis1 with resource h52; each case up to hadis10 differs only in
                // its flag and its resource, h52 through h60.
                hadis2Viewed = 1;
                try {
                    tarjomer = getResources().openRawResource(R.raw.h52);
                    int sizeOfJSONFile = tarjomer.available();
                    byte[] bytes = new byte[sizeOfJSONFile];
                    tarjomer.read(bytes);   
                    tarjomer.close();
                    displayText = new String(bytes);
                } catch (IOException ex) {
                } 
                matn1.setText(displayText);
                hadisDialog.show();    	      
                break;
            case R.id.hadis3:
                hadis3Viewed = 1;
                try {
                    tarjomer = getResources().openRawResource(R.raw.h53);
                    int sizeOfJSONFile = tarjomer.available();
                    byte[] bytes = new byte[sizeOfJSONFile];
                    tarjomer.read(bytes);   
                    tarjomer.close();
                    displayText = new String(bytes);
                } catch (IOException ex) {
                } 
                matn1.setText(displayText);
                hadisDialog.show();    	      
                break;
            case R.id.hadis4:
                hadis4Viewed = 1;
                try {
                    tarjomer = getResources().openRawResource(R.raw.h54);
                    int sizeOfJSONFile = tarjomer.available();
                    byte[] bytes = new byte[sizeOfJSONFile];
                    tarjomer.read(bytes);   
                    tarjomer.close();
                    displayText = new String(bytes);
                } catch (IOException ex) {
                } 
                matn1.setText(displayText);
                hadisDialog.show();    	      
                break;
            case R.id.hadis5:
                hadis5Viewed = 1;
                try {
                    tarjomer = getResources().openRawResource(R.raw.h55);
                    int sizeOfJSONFile = tarjomer.available();
                    byte[] bytes = new byte[sizeOfJSONFile];
                    tarjomer.read(bytes);  
                    tarjomer.close();
                    displayText = new String(bytes);
                } catch (IOException ex) {
                } 
                matn1.setText(displayText);

                hadisDialog.show();    	      
                break;
            case R.id.hadis6:
                hadis6Viewed = 1;
                try {
                    tarjomer = getResources().openRawResource(R.raw.h56);
                    int sizeOfJSONFile = tarjomer.available();
                    byte[] bytes = new byte[sizeOfJSONFile]; 
                    tarjomer.read(bytes); 
                    tarjomer.close();
                    displayText = new String(bytes);
                } catch (IOException ex) {
                } 
                matn1.setText(displayText);
                hadisDialog.show();    	      
                break;
            case R.id.hadis7:
                hadis7Viewed = 1;
                try {
                    tarjomer = getResources().openRawResource(R.raw.h57);
                    int sizeOfJSONFile = tarjomer.available();
                    byte[] bytes = new byte[sizeOfJSONFile]; 
                    tarjomer.read(bytes);  
                    tarjomer.close();
                    displayText = new String(bytes);
                } catch (IOException ex) {
                } 
                matn1.setText(displayText);
                hadisDialog.show();    	      
                break;
            case R.id.hadis8:
                hadis8Viewed = 1;
                try {
                    tarjomer = getResources().openRawResource(R.raw.h58);
                    int sizeOfJSONFile = tarjomer.available();
                    byte[] bytes = new byte[sizeOfJSONFile];
                    tarjomer.read(bytes);  
                    tarjomer.close();
                    displayText = new String(bytes);
                } catch (IOException ex) {
                } 
                matn1.setText(displayText);
                hadisDialog.show();    	      
                break;
            case R.id.hadis9:
                hadis9Viewed = 1;
                try {
                    tarjomer = getResources().openRawResource(R.raw.h59);
                    int sizeOfJSONFile = tarjomer.available();
                    byte[] bytes = new byte[sizeOfJSONFile]; 
                    tarjomer.read(bytes);   
                    tarjomer.close();
                    displayText = new String(bytes);
                } catch (IOException ex) {
                } 
                matn1.setText(displayText);
                hadisDialog.show();    	      
                break;
            case R.id.hadis10:
                hadis10Viewed = 1;
                try {
                    tarjomer = getResources().openRawResource(R.raw.h60);
                    int sizeOfJSONFile = tarjomer.available();
                    byte[] bytes = new byte[sizeOfJSONFile]; 
                    tarjomer.read(bytes); 
                    tarjomer.close();
                    displayText = new String(bytes);
                } catch (IOException ex) {
                } 
                matn1.setText(displayText);
                hadisDialog.show();    	      
                break;
            case R.id.btndialog:
                // cancel() still closes the dialog; setCancelable(false) only blocks back and
                // outside touches.
                introDialog.cancel();
                break;
            case R.id.btndialog1:
                System.gc();
                Runtime.getRuntime().gc();
                // Starts the walking animation on the whole back layout before the dialog closes.
                back.startAnimation(walking); 
                yahoseynDialog.cancel();
                // The old player is released before a new one is created so that two looping
                // sounds never overlap.
                if (player != null) {
                    player.release();
                }
                player = null;
                // A fresh task is built on each press because an AsyncTask instance can be
                // executed only once.
                mBackgroundSound = new BackgroundSound();
                mBackgroundSound.execute();
                // Freezes scrolling for the rest of the walk.
                touch();
                // Drops every pending runnable, including the intro dialog if not shown yet and a
                // B9 start queued by an earlier press, so only one timer is live.
                mHandler.removeCallbacksAndMessages(null);
                // The Thread object serves only as a Runnable: the handler calls its run on the
                // main thread after _Time, 20 seconds, and no new thread is started.
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing B9 in the
                // task.
                mHandler.postDelayed(new Thread() {
                    public void run() {
                        Intent intent = new Intent(B8.this, B9.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }
                }, _Time);
                break;
            case R.id.btnyahoseyn:
                try {
                    // Reads a8 the same way as the image cases, but into matn, and does not set
                    // any flag.
                    tarjomer = getResources().openRawResource(R.raw.a8);
                    int sizeOfJSONFile = tarjomer.available();
                    byte[] bytes = new byte[sizeOfJSONFile];
                    tarjomer.read(bytes);
                    tarjomer.close();
                    displayText = new String(bytes);
                } catch (IOException ex) {
                }
                matn.setText(displayText);
                yahoseynDialog.show();
                break;
        }
    }

    /**
     * Creates, configures and starts the looping sound in doInBackground, assigning the activity's
     * shared player field from the worker thread; there is no onPostExecute, so nothing runs back
     * on the main thread.
     */
    public class BackgroundSound extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            player = MediaPlayer.create(B8.this, R.raw.walking);
            player.setLooping(true); // Set looping
            // Half volume on both the left and right channels.
            player.setVolume(0.5f, 0.5f);
            player.start();
            return null;
        }
    }

    /**
     * The listener returns true for every event, consuming all touches so the scroll view never
     * scrolls; nothing in this class removes it, so scrolling stays blocked for the rest of this
     * instance.
     */
    public void touch() {
        // Block scrolling while walking
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            } // onTouch
        });
    }

    /**
     * Stores the value under the key lastActivity in the default shared preferences; commit writes
     * synchronously on the calling thread. The neutral button passes "B8" and the negative button
     * passes null, which removes the key.
     */
    private static void setLastActivity(Context ctx, String lastActivity) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor ed = p.edit();
        ed.putString("lastActivity", lastActivity);
        ed.commit();

    }

    @Override
    protected void onPause() {
        // Only stops the sound; releasing is left to btndialog1 or onDestroy.
        if (player != null) {
            player.stop();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Each image view's drawable has its callback detached before being cleared, so the
        // drawable no longer refers back to the view.
        System.gc();
        Runtime.getRuntime().gc();

        Drawable d = hadis1.getDrawable();
        if (d != null) d.setCallback(null);
        hadis1.setImageDrawable(null);

        Drawable d1 = hadis2.getDrawable();
        if (d1 != null) d1.setCallback(null);
        hadis2.setImageDrawable(null);

        Drawable d2 = hadis3.getDrawable();
        if (d2 != null) d2.setCallback(null);
        hadis3.setImageDrawable(null);

        Drawable d3 = hadis4.getDrawable();
        if (d3 != null) d3.setCallback(null);
        hadis4.setImageDrawable(null);

        Drawable d4 = hadis5.getDrawable();
        if (d4 != null) d4.setCallback(null);
        hadis5.setImageDrawable(null);

        Drawable d5 = hadis6.getDrawable();
        if (d5 != null) d5.setCallback(null);
        hadis6.setImageDrawable(null);

        Drawable d6 = hadis7.getDrawable();
        if (d6 != null) d6.setCallback(null);
        hadis7.setImageDrawable(null);

        Drawable d7 = hadis8.getDrawable();
        if (d7 != null) d7.setCallback(null);
        hadis8.setImageDrawable(null);

        Drawable d8 = hadis9.getDrawable();
        if (d8 != null) d8.setCallback(null);
        hadis9.setImageDrawable(null);

        Drawable d9 = hadis10.getDrawable();
        if (d9 != null) d9.setCallback(null);
        hadis10.setImageDrawable(null);

        Drawable d10 = backgroundImage.getDrawable();
        if (d10 != null) d10.setCallback(null);
        backgroundImage.setImageDrawable(null);

        // For parcham the frame animation is the background, which getDrawable does not return, so
        // it is stopped separately below.
        Drawable d11 = view.getDrawable();
        if (d11 != null) d11.setCallback(null);
        view.setImageDrawable(null);

        // Ends whichever of aval or walking is still running on the back layout.
        back.clearAnimation();
        frameAnimation.stop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // Runs only when returning from the stopped state, so each onStop is paired with a restore
        // before the screen shows again.
        super.onRestart();
        // Give back the images that onStop released
        Utilities.restoreImages(this, R.layout.b8, hadis1, hadis2, hadis3, hadis4, hadis5,
                hadis6, hadis7, hadis8, hadis9, hadis10, backgroundImage, view);
    }

    @Override
    protected void onDestroy() {
        // Removes a pending intro dialog or B9 start so neither runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
        }
        // Clears the static handle only if it still refers to this instance, so a newer B8 that
        // already set it keeps it.
        if (b8 == this) b8 = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The dialog is cancellable, so back or an outside tap dismisses it without finishing
        // anything or touching preferences.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage("\u0646\u06a9\u062a\u0647:\u0628\u0627 \u0644\u0645\u0633 \u06af\u0632\u06cc\u0646\u0647'\u0630\u062e\u06cc\u0631\u0647 \u062a\u0627 \u0628\u0647 \u0627\u06cc\u0646\u062c\u0627!'\u0628\u0627 \u0628\u0633\u062a\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0648 \u0645\u0631\u0627\u062c\u0639\u0647 \u0645\u062c\u062f\u062f\u060c\u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u0632 \u0627\u06cc\u0646 \u0635\u0641\u062d\u0647 \u0622\u063a\u0627\u0632 \u0645\u06cc \u06af\u0631\u062f\u062f.");
        builder.setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a \u0628\u0647 \u0635\u0641\u062d\u0647 \u0627\u0635\u0644\u06cc",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // Each static field is checked before finish() and a null field is
                        // skipped; B8.b8 is included, so this activity is finished as well.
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
        builder.setNeutralButton("\u0630\u062e\u06cc\u0631\u0647 \u062a\u0627 \u0628\u0647 \u0627\u06cc\u0646\u062c\u0627!",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int arg1) {
                        // Saves this screen's name as the resume point.
                        setLastActivity(B8.this, "B8");
                    }

                });

        builder.setNegativeButton("\u0644\u063a\u0648 \u0630\u062e\u06cc\u0631\u0647!",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        // Clears the resume point by writing null.
                        setLastActivity(B8.this, null);
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

}
