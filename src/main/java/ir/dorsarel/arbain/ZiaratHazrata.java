/*
 * Shows five transparent web views of text and plays one bundled audio track through a play/pause
 * button and a seek bar. After two seconds it reveals four buttons, each of which starts an
 * animation on the haramabalfazl image and then hides itself. Two of those buttons also change the
 * background of back. onCreate must assign mp before calling getInit, which replaces the player
 * and wires the play button. A task that reposts itself on mHandler moves the bar every 100 ms;
 * the seek-bar callbacks pause it while dragging and restart it after seeking. onDestroy removes
 * that task before releasing the shared player.
 */
package ir.dorsarel.arbain;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import ir.dorsarel.arbaein.R;

import java.io.IOException;

public class ZiaratHazrata extends Activity implements SeekBar.OnSeekBarChangeListener,
		Animation.AnimationListener {
	ImageView btnPlay, haramabalfazl;
	/**
	 * All four start hidden, appear together after _Time, and each hides itself when clicked, so
	 * each works at most once.
	 */
	ImageView btnabalfazl1, btnabalfazl2, btnabalfazl3, btnabalfazl4;
	RelativeLayout back;
	WebView wv, wv1, wv2, wv3, wv4;
	MediaPlayer mp;
	/**
	 * Tied to the main thread's looper because it is created with the activity, so posted tasks
	 * may update views.
	 */
	private Handler mHandler = new Handler();

	int x = 1, y = 1;
	private SeekBar songProgressBar;

	private Utilities utils;

	public float yPos;

	/**
	 * 2000 ms, so the four buttons appear two seconds after onCreate.
	 */
	private int _Time = 2000;

	Animation animZoom_in4;
	Animation animZoom_out4;
	Animation animZoom_out2;
	Animation animZoom_out1;
	Animation animZoom_out3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziarathazrata);

		wv = (WebView) findViewById(R.id.wv);
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.setHorizontalScrollBarEnabled(false);
		wv.loadUrl("file:///android_asset/ziaratnameabalfazl.html");
		WebSettings webSettings = wv.getSettings();
		webSettings.setDefaultFontSize(28);

		wv1 = (WebView) findViewById(R.id.wv1);
		wv1.setBackgroundColor(Color.TRANSPARENT);
		wv1.setHorizontalScrollBarEnabled(false);
		wv1.loadUrl("file:///android_asset/ziaratnameabalfazl1.html");
		WebSettings webSettings1 = wv1.getSettings();
		webSettings1.setDefaultFontSize(28);

		wv2 = (WebView) findViewById(R.id.wv2);
		wv2.setBackgroundColor(Color.TRANSPARENT);
		wv2.setHorizontalScrollBarEnabled(false);
		wv2.loadUrl("file:///android_asset/ziaratnameabalfazl2.html");
		WebSettings webSettings2 = wv2.getSettings();
		webSettings2.setDefaultFontSize(28);

		wv3 = (WebView) findViewById(R.id.wv3);
		wv3.setBackgroundColor(Color.TRANSPARENT);
		wv3.setHorizontalScrollBarEnabled(false);
		wv3.loadUrl("file:///android_asset/ziaratnameabalfazl3.html");
		WebSettings webSettings3 = wv3.getSettings();
		webSettings3.setDefaultFontSize(28);

		wv4 = (WebView) findViewById(R.id.wv4);
		wv4.setBackgroundColor(Color.TRANSPARENT);
		wv4.setHorizontalScrollBarEnabled(false);
		wv4.loadUrl("file:///android_asset/ziaratnameabalfazl4.html");
		WebSettings webSettings4 = wv4.getSettings();
		webSettings4.setDefaultFontSize(28);

		// Placeholder so that getInit's release call has a player to act on before
		// MediaPlayer.create replaces it.
		mp = new MediaPlayer();
		utils = new Utilities();

		// Has to come before the listener is set on songProgressBar, because getInit is where that
		// field is assigned.
		getInit();

		btnabalfazl1 = (ImageView) findViewById(R.id.btnabalfazl1);
		btnabalfazl1.setVisibility(View.GONE);

		btnabalfazl2 = (ImageView) findViewById(R.id.btnabalfazl2);
		btnabalfazl2.setVisibility(View.GONE);

		btnabalfazl3 = (ImageView) findViewById(R.id.btnabalfazl3);
		btnabalfazl3.setVisibility(View.GONE);

		btnabalfazl4 = (ImageView) findViewById(R.id.btnabalfazl4);
		btnabalfazl4.setVisibility(View.GONE);
		songProgressBar.setOnSeekBarChangeListener(this);

		back = (RelativeLayout) findViewById(R.id.back1);

		haramabalfazl = (ImageView) findViewById(R.id.haramabalfazl);
		// Load animation
		animZoom_in4 = AnimationUtils
				.loadAnimation(getApplicationContext(), R.anim.zoom_in4);
		// Every loaded animation reports to this activity, so its end callback runs whichever one
		// finishes.
		animZoom_in4.setAnimationListener(this);
		animZoom_out4 = AnimationUtils
				.loadAnimation(getApplicationContext(), R.anim.zoom_out4);
		animZoom_out4.setAnimationListener(this);
		animZoom_out2 = AnimationUtils
				.loadAnimation(getApplicationContext(), R.anim.zoom_out2);
		animZoom_out2.setAnimationListener(this);
		animZoom_out1 = AnimationUtils
				.loadAnimation(getApplicationContext(), R.anim.zoom_out1);
		animZoom_out1.setAnimationListener(this);
		animZoom_out3 = AnimationUtils
				.loadAnimation(getApplicationContext(), R.anim.zoom_out3);
		animZoom_out3.setAnimationListener(this);

		// The Thread here is only a Runnable; its run method executes on the main thread after
		// _Time, and the four buttons are shown in one step.
		new Handler().postDelayed(new Thread() {
			public void run() {
				btnabalfazl1.setVisibility(View.VISIBLE);
				btnabalfazl2.setVisibility(View.VISIBLE);
				btnabalfazl3.setVisibility(View.VISIBLE);
				btnabalfazl4.setVisibility(View.VISIBLE);

			}
		}, _Time);

		btnabalfazl1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Plays animZoom_in4 on the image and leaves the background unchanged, unlike the
				// second and third buttons.
				haramabalfazl.startAnimation(animZoom_in4);
				btnabalfazl1.setVisibility(View.GONE);

			}
		});

		btnabalfazl2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				haramabalfazl.startAnimation(animZoom_out2);
				btnabalfazl2.setVisibility(View.GONE);
				// The background of back is swapped at the moment of the click, while
				// animZoom_out2 is still running on the image.
				back.setBackgroundResource(R.drawable.balasarzarihabas);
			}
		});

		btnabalfazl3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				haramabalfazl.startAnimation(animZoom_out3);
				btnabalfazl3.setVisibility(View.GONE);
				// Same pattern as the second button, but with animZoom_out3 and a different
				// drawable for back.
				back.setBackgroundResource(R.drawable.paeenpazrihabas);
			}
		});

		btnabalfazl4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The fourth button only animates, with animZoom_out4, and does not change the
				// background.
				haramabalfazl.startAnimation(animZoom_out4);
				btnabalfazl4.setVisibility(View.GONE);
			}
		});

	}

	public void getInit() {
		songProgressBar = (SeekBar) findViewById(R.id.sb);
		mp.release();
		// MediaPlayer.create gives back a prepared player, so the play handler below can start it
		// directly.
		mp = MediaPlayer.create(this, R.raw.habbas);

		btnPlay = (ImageView) findViewById(R.id.play);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// When playing, pause and show the play icon; otherwise start or resume, reset the
				// bar to 0 of 100 and post the ticker. The ticker is not removed on pause, so it
				// keeps reporting the paused position.
				if (mp.isPlaying()) {
					if (mp != null) {
						mp.pause();

						btnPlay.setImageResource(R.drawable.play);
					}
				} else {
					if (mp != null) {
						mp.start();

						btnPlay.setImageResource(R.drawable.pause);

						songProgressBar.setProgress(0);
						songProgressBar.setMax(100);

						updateProgressBar();

					}
				}

			}
		});
	}

	public void playSong(int songIndex) {
		// Play song

		try {
			mp.reset();
			mp.prepare();
			mp.start();

			btnPlay.setImageResource(R.drawable.pause);
			songProgressBar.setProgress(0);
			songProgressBar.setMax(100);

			// Updating progress bar
			updateProgressBar();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update timer on seekbar
	 * */
	public void updateProgressBar() {
		// Posts the update task with a 100 ms delay; from then on the task reposts itself, about
		// ten times a second.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Periodically moves the seekbar to the player's position
	 * */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long totalDuration = mp.getDuration();
			long currentDuration = mp.getCurrentPosition();

			// Updating progress bar
			int progress = utils.getProgressPercentage(currentDuration,
					totalDuration);
			// The bar's max is 100 once play has been pressed, so this percentage maps straight
			// onto the bar.
			songProgressBar.setProgress(progress);

			// Running this again after 100 milliseconds
			mHandler.postDelayed(this, 100);
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// remove message Handler from updating progress bar
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Drops all pending ticks so that the single updateProgressBar call below leaves one loop
		// running.
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = mp.getDuration();
		// The thumb's 0 to 100 position and the track length are turned into the position given to
		// seekTo.
		int currentPosition = utils.progressToTimer(seekBar.getProgress(),
				totalDuration);

		// forward or backward to certain seconds
		mp.seekTo(currentPosition);

		// update timer progress again
		updateProgressBar();
	}

	@Override
	public void onBackPressed() {
		// Stops audio right away on back; the player is not released until onDestroy.
		if (mp.isPlaying())
			mp.stop();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Stopping the ticker first keeps it from querying the player after release.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mp.release();
		super.onDestroy();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clears any animation on back whenever one of the five animations ends.
		back.clearAnimation();

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
