package ir.dorsarel.arbain;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class Utilities {
	/**
	 * Function to convert milliseconds time to Timer Format
	 * Hours:Minutes:Seconds
	 * */
	public String milliSecondsToTimer(long milliseconds){
		String finalTimerString = "";
		String secondsString = "";
 
		// Convert total duration into time
		   int hours = (int)( milliseconds / (1000*60*60));
		   // Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, which formats as
		   // "1:2:05". Minutes are not zero-padded.
		   int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		   int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
		// Add hours if there
		if(hours > 0){
			finalTimerString = hours + ":";
		}
 
		// Prepending 0 to seconds if it is one digit
		if(seconds < 10){
			secondsString = "0" + seconds;
		}else{
			secondsString = "" + seconds;}
 
		finalTimerString = finalTimerString + minutes + ":" + secondsString;
 
		// return timer string
		return finalTimerString;
	}
 
	/**
	 * Function to get Progress percentage
	 * @param currentDuration
	 * @param totalDuration
	 * */
	public  int getProgressPercentage(long currentDuration, long totalDuration){
		Double percentage = (double) 0;
 
		// Both values are truncated to whole seconds first, so 4,500 of 10,000 ms gives 4/10,
		// which is 40. A total under 1000 ms divides by zero seconds: NaN becomes 0 and Infinity
		// becomes Integer.MAX_VALUE.
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);

		
 
		percentage =(((double)currentSeconds)/totalSeconds)*100;
 
		// return percentage
		return percentage.intValue();
		
	}
 
	/**
	 * Function to change progress to timer
	 * @param progress
	 * @param totalDuration
	 * returns current duration in milliseconds
	 * */
	public  int  progressToTimer(int progress, int totalDuration) {
		int currentDuration = 0;
		totalDuration = totalDuration / 1000;

		// The cast truncates before multiplying by 1000. For example, progress 50 of 183,500 ms
		// uses 183 s, giving 91.5, then 91, then 91000.
		currentDuration = (int) ((((double)progress) / 100) * totalDuration)*1000;

		// return current duration in milliseconds
		return currentDuration ;
	}

	/**
	 * Gives each image back the drawable that its layout sets,
	 * after the screen's onStop released it
	 * */
	public static void restoreImages(Activity activity, int layout, ImageView... images) {
		// Every image's id must exist in layout, otherwise findViewById returns null and the cast
		// dereference fails.
		View fresh = activity.getLayoutInflater().inflate(layout, null);
		for (ImageView image : images)
			image.setImageDrawable(((ImageView) fresh.findViewById(image.getId())).getDrawable());
	}
}
