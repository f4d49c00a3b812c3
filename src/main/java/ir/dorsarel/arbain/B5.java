/*
 * Runs one Android screen where ten tappable images each open a shared dialog with text read from
 * a raw resource and mark a per-image seen flag. Once all ten flags are set, the next window-focus
 * gain reveals hoseynButton and re-centres the horizontal scroll view. That button shows another
 * text dialog, whose confirm button starts the walking animation and a looping sound, locks
 * scrolling and schedules B6 twenty seconds later. Lifecycle methods stop the sound and frame
 * animation, detach images on stop and release the player and static reference on destroy. Back
 * press opens a dialog that finishes the screens or saves or clears a resume point in shared
 * preferences.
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
 * Serves as the click listener for every clickable view and as listener for both loaded
 * animations; the three animation callbacks are empty, so that interface is implemented only to
 * allow the registration.
 */
public class B5 extends Activity implements View.OnClickListener,
        Animation.AnimationListener {
    /**
     * Static handle to the live instance, set in onCreate and read by the back-press dialog to
     * finish this screen; onDestroy clears it only when it still points at this instance, so a
     * newer instance's handle survives an older one's teardown.
     */
    public static Activity b5;
    Animation walking, openingAnimation;
    /**
     * Shared by every text-loading branch of onClick: each branch overwrites it, so if a read
     * throws, the dialog shows the previously loaded text, or an empty string if none loaded yet.
     */
    String displayText = "";
    InputStream tarjomer = null;
    Button btndialog, btndialog1;
    Dialog introDialog,yahoseynDialog,hadisDialog;
    /**
     * Each flag starts at 0 and becomes 1 when its image is tapped; nothing resets them, so
     * progress lasts for this instance only.
     */
    int hadis1Seen,hadis2Seen,hadis3Seen,hadis4Seen,hadis5Seen,hadis6Seen,hadis7Seen,hadis8Seen,hadis9Seen,hadis10Seen;
    TextView matn;
    TextView matn1;
    ImageView hadis1, hadis2, hadis3, hadis4, hadis5, hadis6, hadis7;
    ImageView hadis8, hadis9, hadis10;
    ImageView view,hoseynButton,backgroundImage;
    HorizontalScrollView scrollView;
    AnimationDrawable frameAnimation;
    MediaPlayer player;
    /**
     * Replaced by a fresh task before each execute, because an AsyncTask instance can be executed
     * only once.
     */
    BackgroundSound  mBackgroundSound = new BackgroundSound ();
    /**
     * Delay of 20 000 ms between confirming yahoseynDialog and starting B6.
     */
    private int _Time = 20000;
    /**
     * Delay of 1 000 ms before the intro dialog appears.
     */
    private int _Time1 = 1000;
    /**
     * Created on the main thread, so posted runnables run there; it carries both the intro post
     * and the navigation post.
     */
    private Handler mHandler = new Handler();
    RelativeLayout back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.b5);

        b5=this;

        this.backgroundImage=(ImageView)findViewById(R.id.backs1);

        //Initializing dialogs and their views
        this.introDialog = new Dialog(this);
        this.introDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.introDialog.setContentView(R.layout.dialog);
        // Not cancelable, so the intro closes only through btndialog.
        this.introDialog.setCancelable(false);

        this.yahoseynDialog = new Dialog(this);
        this.yahoseynDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.yahoseynDialog.setContentView(R.layout.dialog1);

        this.hadisDialog = new Dialog(this);
        this.hadisDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.hadisDialog.setContentView(R.layout.dialog2);

        // The Thread object is used only as a Runnable; it is never started, and run executes on
        // the main thread after the delay.
        mHandler.postDelayed(new Thread() {
            public void run() {
                introDialog.show();
            }
        }, _Time1);

        this.hadis1=(ImageView)findViewById(R.id.hadis1);
        this.hadis1.setOnClickListener(this);

        this.hadis2=(ImageView)findViewById(R.id.hadis2);
        this.hadis2.setOnClickListener(this);

        this.hadis3=(ImageView)findViewById(R.id.hadis3);
        this.hadis3.setOnClickListener(this);

        this.hadis4=(ImageView)findViewById(R.id.hadis4);
        this.hadis4.setOnClickListener(this);

        this.hadis5=(ImageView)findViewById(R.id.hadis5);
        this.hadis5.setOnClickListener(this);

        this.hadis6=(ImageView)findViewById(R.id.hadis6);
        this.hadis6.setOnClickListener(this);

        this.hadis7=(ImageView)findViewById(R.id.hadis7);
        this.hadis7.setOnClickListener(this);

        this.hadis8=(ImageView)findViewById(R.id.hadis8);
        this.hadis8.setOnClickListener(this);

        this.hadis9=(ImageView)findViewById(R.id.hadis9);
        this.hadis9.setOnClickListener(this);

        this.hadis10=(ImageView)findViewById(R.id.hadis10);
        this.hadis10.setOnClickListener(this);

        //using WebView inside introDialog to show the text from an html asset
        WebView wv = (WebView)this.introDialog.findViewById(R.id.wv);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setHorizontalScrollBarEnabled(false);
        wv.loadUrl("file:///android_asset/panjom.html");
        wv.getSettings().setDefaultFontSize(22);

        this.matn=(TextView)this.yahoseynDialog.findViewById(R.id.matn);

        this.matn1=(TextView)this.hadisDialog.findViewById(R.id.matn1);

        this.btndialog=(Button)this.introDialog.findViewById(R.id.btndialog);
        this.btndialog.setOnClickListener(this);

        this.btndialog1=(Button)this.yahoseynDialog.findViewById(R.id.btndialog1);
        this.btndialog1.setOnClickListener(this);

        this.hoseynButton =(ImageView)findViewById(R.id.btnyahoseyn);

        this.hoseynButton.setOnClickListener(this);

        // Stays hidden until onWindowFocusChanged finds all ten seen flags set.
        hoseynButton.setVisibility(View.GONE);

        this.view=(ImageView)findViewById(R.id.parcham);
        this.view.setBackgroundResource(R.drawable.animation_list);
        // This frame animation is started and stopped by window focus changes and stopped again in
        // onStop.
        this.frameAnimation = (AnimationDrawable)view.getBackground();

        //center the scroll view on the background image once it is laid out
        final Handler handler1 = new Handler();
        // scrollView is first assigned here, and touch() depends on it being non-null, as does the
        // focus handler until it assigns the field itself.
        Runnable mTabSelector = new Runnable() {
            public void run() {
                scrollView = (HorizontalScrollView)findViewById(R.id.a);

                // Centres the image in the viewport, e.g. image left 100, viewport width 720 and
                // image width 1200 give 100 - (720 - 1200) / 2 = 100 + 240 = 340.
                int scrollPos = backgroundImage.getLeft() - (scrollView.getWidth() - backgroundImage.getWidth())/2;
                scrollView.smoothScrollTo(scrollPos,0);
            }
        };

        handler1.postDelayed(mTabSelector, 10);

        //animation
        back = (RelativeLayout)findViewById(R.id.back1);
        this.walking= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.walking);
        this.walking.setAnimationListener(this);
        this.openingAnimation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.aval);
        this.openingAnimation.setAnimationListener(this);
        // openingAnimation plays once at creation; walking is started only by btndialog1.
        back.startAnimation(openingAnimation);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Dismissing any of the dialogs returns focus to this window, so this is where the
        // all-seen check gets a chance to pass after the tenth text is closed.
        if (hasFocus) {
            System.gc();
            Runtime.getRuntime().gc();
            // Every flag must be exactly 1; tapping the same image twice changes nothing.
            if (hadis1Seen == 1 && hadis2Seen == 1 && hadis3Seen == 1 && hadis4Seen == 1 && hadis5Seen == 1
                    && hadis6Seen == 1 && hadis7Seen == 1 && hadis8Seen == 1 && hadis9Seen == 1 && hadis10Seen == 1) {
                this.hoseynButton.setVisibility(View.VISIBLE);
                //scroll to show btn
                this.scrollView = (HorizontalScrollView)findViewById(R.id.a);

                int scrollPos = this.backgroundImage.getLeft() - (this.scrollView.getWidth() - this.backgroundImage.getWidth())/2;
                scrollView.smoothScrollTo(scrollPos,0);
            }
            // The frame animation runs only while the window has focus and is stopped whenever it
            // loses it.
            this.frameAnimation.start();
        } else {
            this.frameAnimation.stop();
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
        switch (v.getId()) {
            case R.id.hadis1:
                // The flag is set before reading, so the image counts as seen even when loading
                // fails.
                this.hadis1Seen = 1;
                try {
                    // Each text branch follows the same steps: size comes from available(), one
                    // read call fills the buffer, the bytes are decoded with the platform default
                    // charset, and an IOException is swallowed, leaving displayText as it was.
                    tarjomer =
                            getResources().openRawResource(R.raw.h21);
                    int size = tarjomer.available();

                    // Read the entire resource into a local byte buffer.
                    byte[] buffer = new byte[size];
                    tarjomer.read(buffer);
                    tarjomer.close();

                    displayText = new String(buffer);
                } catch (IOException e) {
                }
                // All ten images share hadisDialog and its matn1 view, so each tap replaces the
                // text shown by the previous one.
                matn1.setText(displayText);
                hadisDialog.show();
                break;
            case R.id.hadis2:
                this.hadis2Seen = 1;
                try {
                    tarjomer =
                            getResources().openRawResource(R.raw.h22);
                    int size = tarjomer.available();

                    // Read the entire resource into a local byte buffer.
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
                this.hadis3Seen = 1;
                try {
                    tarjomer =
                            getResources().openRawResource(R.raw.h23);
                    int size = tarjomer.available();

                    // Read the entire resource into a local byte buffer.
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
                this.hadis4Seen = 1;
                try {
                    tarjomer =
                            getResources().openRawResource(R.raw.h24);
                    int size = tarjomer.available();

                    // Read the entire resource into a local byte buffer.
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
                this.hadis5Seen = 1;
                try {
                    tarjomer =
                            getResources().openRawResource(R.raw.h25);
                    int size = tarjomer.available();

                    // Read the entire resource into a local byte buffer.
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
                this.hadis6Seen = 1;
                try {
                    tarjomer =
                            getResources().openRawResource(R.raw.h26);
                    int size = tarjomer.available();

                    // Read the entire resource into a local byte buffer.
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
                this.hadis7Seen = 1;
                try {
                    tarjomer =
                            getResources().openRawResource(R.raw.h27);
                    int size = tarjomer.available();

                    // Read the entire resource into a local byte buffer.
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
                this.hadis8Seen = 1;
                try {
                    tarjomer =
                            getResources().openRawResource(R.raw.h28);
                    int size = tarjomer.available();

                    // Read the entire resource into a local byte buffer.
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
                this.hadis9Seen = 1;
                try {
                    tarjomer =
                            getResources().openRawResource(R.raw.h29);
                    int size = tarjomer.available();

                    // Read the entire resource into a local byte buffer.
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
                this.hadis10Seen = 1;
                try {
                    tarjomer =
                            getResources().openRawResource(R.raw.h30);
                    int size = tarjomer.available();

                    // Read the entire resource into a local byte buffer.
                    byte[] buffer = new byte[size];
                    tarjomer.read(buffer);
                    tarjomer.close();

                    displayText = new String(buffer);
                } catch (IOException e) {
                }
                matn1.setText(displayText);
                hadisDialog.show();
                break;

            // Reachable only after the button is made visible; it loads a different raw resource
            // into matn of yahoseynDialog instead of the shared hadis dialog.
            case R.id.btnyahoseyn:
                try {
                    tarjomer =
                            getResources().openRawResource(R.raw.a5);
                    int size = tarjomer.available();

                    // Read the entire resource into a local byte buffer.
                    byte[] buffer = new byte[size];
                    tarjomer.read(buffer);
                    tarjomer.close();

                    displayText = new String(buffer);
                } catch (IOException e) {
                }
                matn.setText(displayText);
                this.yahoseynDialog.show();
                break;
            case R.id.btndialog1:
                System.gc();
                Runtime.getRuntime().gc();
                // The walking animation starts on the same layout that played openingAnimation.
                back.startAnimation(walking);
                this.yahoseynDialog.cancel();
                // Any player from an earlier confirmation is released before a new task creates
                // another, so repeated taps keep at most one looping sound.
                if (player!=null){
                    player.release();
                }
                player = null;
                mBackgroundSound = new BackgroundSound();
                mBackgroundSound.execute();

                // Scrolling is locked from this point on; nothing in this screen unlocks it.
                touch();
                // Dropping every pending callback cancels an earlier navigation post, or the intro
                // post if still pending, so only the newest 20 s countdown remains.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Thread() {
                    public void run() {
                        Intent next = new Intent(B5.this,
                                B6.class);
                        // With CLEAR_TOP, if B6 is already in the task, the activities above it
                        // are cleared instead of stacking another copy.
                        next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(next);
                    }
                }, _Time);
                break;

            case R.id.btndialog:
                // This is the only way to close the intro, since it was made non-cancelable.
                this.introDialog.cancel();
                break;

        }

    }
    /**
     * Creates the walking sound, loops it at half volume and starts it on a background thread,
     * storing it in the outer player field that onPause, onDestroy and btndialog1 read; it returns
     * null and has no post-execute step.
     */
    public class BackgroundSound extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            player = MediaPlayer.create(B5.this, R.raw.walking);
            player.setLooping(true);
            player.setVolume(0.5f, 0.5f);
            player.start();
            return null;
        }

    }
    /**
     * Called only from btndialog1; the listener returns true for every event, so the scroll view
     * never receives them.
     */
    public void touch(){
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            // consume every touch so the scroll view can no longer be scrolled
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Writes under the key lastActivity in the default shared preferences; commit writes
     * synchronously, and a null value, as the negative button passes, removes the key.
     */
    private static void setLastActivity(Context ctx, String activityName) {
        SharedPreferences preferences;
        SharedPreferences.Editor editor;

        preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        editor = preferences.edit();

        editor.putString("lastActivity", activityName);
        editor.commit();
    }
    @Override
    protected void onPause() {
        // The player is stopped but kept; it is released only on a later confirmation or in
        // onDestroy.
        if (player!=null){
            player.stop();
        }
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: back itself never finishes this screen, it only
        // shows a cancelable dialog whose positive button finishes screens, neutral button saves
        // B5 as the resume point, and negative button clears it.
        new AlertDialog.Builder(this).setCancelable(true).setMessage("نکته:با لمس گزینه'ذخیره تا به اینجا!'با بستن برنامه و مراجعه مجدد،برنامه از این صفحه آغاز می گردد.").setPositiveButton("بازگشت به صفحه اصلی", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                // Finishes each screen whose static instance field is non-null, this one included;
                // the null checks skip screens with no stored instance.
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
                if (B9.b9 !=  null) {
                    B9.b9.finish();
                }
                if (B10.b10 != null){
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
        }).setNeutralButton("ذخیره تا به اینجا!",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                //remember this page so the app starts from it next time
                setLastActivity(B5.this,"B5");
            }
        }).setNegativeButton("لغو ذخیره!",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                // Passing null clears any saved resume point, as described in setLastActivity.
                setLastActivity(B5.this,null);
            }
        }).create().show();

    }
    @Override
    protected void onStop() {
        System.gc();
        Runtime.getRuntime().gc();

        // Each image drawable is detached from its view's callback before the view drops it, so
        // the released drawable no longer refers back to the view.
        Drawable d = this.hadis1.getDrawable();
        if (d != null) {
            d.setCallback(null);
        }
        this.hadis1.setImageDrawable(null);

        d = this.hadis2.getDrawable();
        if (d!=null) {
            d.setCallback(null);
        }
        this.hadis2.setImageDrawable(null);

        d = this.hadis3.getDrawable();
        if (d!=null) {
            d.setCallback(null);
        }
        this.hadis3.setImageDrawable(null);

        d = this.hadis4.getDrawable();
        if (d!=null) {
            d.setCallback(null);
        }
        this.hadis4.setImageDrawable(null);

        d = this.hadis5.getDrawable();
        if (d!=null) {
            d.setCallback(null);
        }
        this.hadis5.setImageDrawable(null);

        d = this.hadis6.getDrawable();
        if (d!=null) {
            d.setCallback(null);
        }
        this.hadis6.setImageDrawable(null);

        d = this.hadis7.getDrawable();
        if (d!=null) {
            d.setCallback(null);
        }
        this.hadis7.setImageDrawable(null);

        d = this.hadis8.getDrawable();
        if (d!=null) {
            d.setCallback(null);
        }
        this.hadis8.setImageDrawable(null);

        d = this.hadis9.getDrawable();
        if (d!=null) {
            d.setCallback(null);
        }
        this.hadis9.setImageDrawable(null);


        d = this.hadis10.getDrawable();
        if (d!=null) {
            d.setCallback(null);
        }
        this.hadis10.setImageDrawable(null);

        d = this.backgroundImage.getDrawable();
        if (d!=null) {
            d.setCallback(null);
        }
        this.backgroundImage.setImageDrawable(null);

        d = this.view.getDrawable();
        if (d!=null) {
            d.setCallback(null);
        }
        this.view.setImageDrawable(null);

        // Clears any running opening or walking animation on the layout so it is not left mid-play
        // while stopped.
        this.back.clearAnimation();
        this.frameAnimation.stop();
        super.onStop();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        //give back the images that onStop released
        Utilities.restoreImages(this, R.layout.b5, this.hadis1, this.hadis2, this.hadis3, this.hadis4,
                this.hadis5, this.hadis6, this.hadis7, this.hadis8, this.hadis9, this.hadis10,
                this.backgroundImage, this.view);
    }
    @Override
    protected void onDestroy() {
        // Removing pending posts keeps the 20 s countdown from starting B6 after this screen is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // Releases the player whether or not onPause already stopped it.
        if (player!=null){
            player.release();
        }
        if (b5 == this) {
            b5 = null;
        }
        super.onDestroy();
    }
}
