/*
 * Shows a ziarat text in a WebView and plays its recitation under a play/pause button and a seek
 * bar that both follows and moves the sound. Starting playback posts mUpdateTimeTask, which
 * reposts itself every 100 ms to set the bar from the player's position. Touching the bar cancels
 * those updates; letting go seeks the player and posts them again. onDestroy cancels them before
 * releasing the player. Subclasses pick the page and sound by assigning page and sound in their
 * constructor, which runs after these field initializers and before onCreate reads them.
 */
package ir.dorsarel.arbain;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;

import ir.dorsarel.arbaein.R;

public class Ziaratar extends Activity implements SeekBar.OnSeekBarChangeListener {
	ImageView btnPlay;
	WebView wv;
	MediaPlayer mp;
	private Handler mHandler = new Handler();

	private SeekBar songProgressBar;

	private Utilities utils;

	// the page and the sound of this screen; DoayeAlghame sets its own
	String page = "file:///android_asset/ziaratarbaein.html";
	int sound = R.raw.arbaein;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziarat);

		wv = (WebView) findViewById(R.id.wv);
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.setHorizontalScrollBarEnabled(false);
		wv.loadUrl(page);
		wv.getSettings().setDefaultFontSize(28);

		utils = new Utilities();

		songProgressBar = (SeekBar) findViewById(R.id.sb);
		songProgressBar.setOnSeekBarChangeListener(this);
		// Created from the raw resource chosen by the sound field; the player does not start until
		// the play button is pressed.
		mp = MediaPlayer.create(this, sound);

		btnPlay = (ImageView) findViewById(R.id.play);
		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				if (mp.isPlaying()) {
					mp.pause();

					btnPlay.setImageResource(R.drawable.play);
				} else {
					mp.start();

					btnPlay.setImageResource(R.drawable.pause);

					// Resets the bar to 0 on a 0 to 100 scale, the percentage that mUpdateTimeTask
					// and onStopTrackingTouch work in.
					songProgressBar.setProgress(0);
					songProgressBar.setMax(100);

					updateProgressBar();
				}

			}
		});
	}

	/**
	 * Update timer on seekbar
	 * */
	public void updateProgressBar() {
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
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = mp.getDuration();
		// Turns the bar's percentage back into milliseconds: 50 on a 100000 ms sound gives 50000.
		int currentPosition = utils.progressToTimer(seekBar.getProgress(),
				totalDuration);

		// forward or backward to certain seconds
		mp.seekTo(currentPosition);

		// update timer progress again
		updateProgressBar();
	}

	@Override
	public void onBackPressed() {
		if (mp.isPlaying())
			mp.stop();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mUpdateTimeTask);
		mp.release();
		super.onDestroy();
	}
}
