package ir.dorsarel.arbain;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): Robolectric stands in for the phone. It launches Main as a tap
 * on the app icon does, lets the home sound start and prints what the home screen shows.
 * Run it with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/**
	 * Runs this class through JUnitCore so the Robolectric runner sets up the app. Exits 0 on
	 * success and 1 on any failure.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws InterruptedException {
		// the phone's part: it knows each sound's length (the shipped sounds are blank, a minute each)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("ir.dorsarel.arbaein");
		Main main = (Main) Robolectric.buildActivity(Main.class, tap).setup().get();
		// Polls for the home sound for at most 5 s; the print below also covers a missing or
		// silent player.
		for (int i = 0; i < 500 && (Main.player == null || !Main.player.isPlaying()); i++)
			Thread.sleep(10);

		System.out.println("Arbaein home screen (" + tap.getComponent().getShortClassName() + ")");
		print(main.findViewById(android.R.id.content), "  ");
		System.out.println("home sound raw/" + (Main.player == null ? "none"
				: main.getResources().getResourceEntryName(shadowOf(Main.player).getSourceResId())
				+ (Main.player.isPlaying() ? " playing" : " not playing")
				+ (Main.player.isLooping() ? ", looping" : "")));
	}

	private static void print(View view, String indent) {
		// Names only the app's own ids, whose top byte is 0x7f. NO_ID and framework ids print
		// without a name.
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
				? " " + view.getResources().getResourceEntryName(view.getId()) : "";
		System.out.println(indent + view.getClass().getSimpleName() + id
				+ (view.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
