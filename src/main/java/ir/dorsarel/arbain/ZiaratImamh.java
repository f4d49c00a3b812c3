/*
 * Shows three transparent web views of text and plays one bundled audio track through a play/pause
 * button and a seek bar. After five seconds it reveals two buttons that animate the haramhoseyn
 * image and then hide themselves; btn72 also changes the background of back. getInit swaps the
 * placeholder player for one created from a raw resource and wires the play toggle. A task that
 * reposts itself on mHandler keeps the bar following playback, and the seek-bar callbacks stop and
 * restart it around a seek. mp is shared by all of these and is released in onDestroy after the
 * task is removed.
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

public class ZiaratImamh extends Activity implements SeekBar.OnSeekBarChangeListener,
		Animation.AnimationListener {
	ImageView btnPlay, btnaliakbar, btn72, haramhoseyn;
	RelativeLayout  back;
	WebView wv, wv1, wv2;
	MediaPlayer mp;
	private Handler mHandler = new Handler();

	int x = 1, y = 1;
	private SeekBar songProgressBar;

	private Utilities utils;

	public float yPos;

	/**
	 * 5000 ms before btnaliakbar and btn72 are shown.
	 */
	private int _Time = 5000;

	Animation animZoom_in3;
	Animation animZoom_out1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziaratimamh);

		wv = (WebView) findViewById(R.id.wv);
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.setHorizontalScrollBarEnabled(false);
		wv.loadUrl("file:///android_asset/ziaratnamehoseyn.html");
		WebSettings webSettings = wv.getSettings();
		webSettings.setDefaultFontSize(28);

		wv1 = (WebView) findViewById(R.id.wv1);
		wv1.setBackgroundColor(Color.TRANSPARENT);
		wv1.setHorizontalScrollBarEnabled(false);
		wv1.loadUrl("file:///android_asset/aliakbar.html");
		WebSettings webSettings1 = wv1.getSettings();
		webSettings1.setDefaultFontSize(28);

		wv2 = (WebView) findViewById(R.id.wv2);
		wv2.setBackgroundColor(Color.TRANSPARENT);
		wv2.setHorizontalScrollBarEnabled(false);
		wv2.loadUrl("file:///android_asset/72tan.html");
		WebSettings webSettings2 = wv2.getSettings();
		webSettings2.setDefaultFontSize(28);

		// Needed because getInit releases mp before reassigning it.
		mp = new MediaPlayer();
		utils = new Utilities();

		// Assigns songProgressBar, which is given its listener a few lines below, so this order
		// must be kept.
		getInit();

		btnaliakbar = (ImageView) findViewById(R.id.btnaliakbar);
		btnaliakbar.setVisibility(View.GONE);
		btn72 = (ImageView) findViewById(R.id.btn72);
		btn72.setVisibility(View.GONE);
		songProgressBar.setOnSeekBarChangeListener(this);

		back = (RelativeLayout) findViewById(R.id.back1);

		haramhoseyn = (ImageView) findViewById(R.id.haramhoseyn);
		// Load animation
		animZoom_in3 = AnimationUtils
				.loadAnimation(getApplicationContext(), R.anim.zoom_in3);
		animZoom_in3.setAnimationListener(this);

		animZoom_out1 = AnimationUtils
				.loadAnimation(getApplicationContext(), R.anim.zoom_out1);
		animZoom_out1.setAnimationListener(this);

		// The posted Thread acts only as a Runnable run on the main thread after _Time; both
		// buttons appear together.
		new Handler().postDelayed(new Thread() {
			public void run() {
				btnaliakbar.setVisibility(View.VISIBLE);
				btn72.setVisibility(View.VISIBLE);
			}
		}, _Time);

		btnaliakbar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Zooms with animZoom_in3 and hides the button, so it can be used only once; the
				// background is left unchanged.
				haramhoseyn.startAnimation(animZoom_in3);
				btnaliakbar.setVisibility(View.GONE);

			}
		});

		btn72.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				haramhoseyn.startAnimation(animZoom_out1);
				btn72.setVisibility(View.GONE);
				// The background of back changes at the moment of the click, while animZoom_out1
				// plays on the image.
				back.setBackgroundResource(R.drawable.haram72);
			}
		});

	}

	public void getInit() {
		songProgressBar = (SeekBar) findViewById(R.id.sb);
		mp.release();
		// MediaPlayer.create returns an already prepared player, which is why the handler below
		// calls start without prepare.
		mp = MediaPlayer.create(this, R.raw.ihoseyn);

		btnPlay = (ImageView) findViewById(R.id.play);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// When playing, pause and show the play icon; otherwise resume, show the pause
				// icon, reset the bar to 0 of 100 and post the ticker. Pause does not remove the
				// ticker.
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
		// The first update runs 100 ms after this call, and later updates follow every 100 ms
		// because the task reposts itself.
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
		// Clears every queued tick before seeking so that one loop is resumed afterwards.
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = mp.getDuration();
		int currentPosition = utils.progressToTimer(seekBar.getProgress(),
				totalDuration);

		// forward or backward to certain seconds
		mp.seekTo(currentPosition);

		// update timer progress again
		updateProgressBar();
	}

	@Override
	public void onBackPressed() {
		// Halts playback before the activity finishes; the player is released in onDestroy.
		if (mp.isPlaying())
			mp.stop();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Removing the task before release stops it from calling getDuration on a released player.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mp.release();
		super.onDestroy();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs at the end of animZoom_in3 or animZoom_out1, both of which use this activity as
		// listener, and clears any animation on back.
		back.clearAnimation();

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
