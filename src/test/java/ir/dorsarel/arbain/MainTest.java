/*
 * Robolectric tests of the home screen Main and the screens it opens, driven the way a user would:
 * a launch intent, clicks on its buttons and on the back dialog's buttons, and the main looper's
 * clock moved forward for delayed work. home and launch start Main and wait for its static home
 * player. next takes the next activity that a screen started, and backDialog with press drive the
 * dialog that back shows. Preferences written through save stand for progress already made:
 * lastActivity for the saved walking stage and lastActivity1 for the finished walk.
 */
package ir.dorsarel.arbain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import ir.dorsarel.arbaein.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	static final String BAZAAR = "http://cafebazaar.ir/app/ir.dorsarel.arbaein/?l=fa";

	/** Main as a tap on the app icon starts it, once its home sound plays; the phone knows each sound's length. */
	static Main home() throws InterruptedException {
		// Clearing the static player makes launch wait for a fresh one rather than one left from
		// an earlier test.
		Main.player = null;
		return launch().get();
	}

	/** Main started once more by a tap on the app icon, once its own home sound plays. */
	static ActivityController<Main> launch() throws InterruptedException {
		// Every sound is given a 100000 ms length so the shadow player can prepare and play it;
		// the seek and progress numbers in other tests rely on this length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
		MediaPlayer before = Main.player;
		Intent tap = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("ir.dorsarel.arbaein");
		ActivityController<Main> main = Robolectric.buildActivity(Main.class, tap).setup();
		// Polls for up to 500 times 10 ms, five seconds, until Main.player is a different object
		// from before and is playing, so a relaunch waits for its own new player.
		for (int i = 0; i < 500 && (Main.player == before || !Main.player.isPlaying()); i++)
			Thread.sleep(10);
		return main;
	}

	static void save(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString(key, value).commit();
	}

	static Intent next(Activity activity) {
		// Each call takes the intent off the shadow's queue of started activities, so a second
		// call returns the following one or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	static AlertDialog backDialog(Activity activity) {
		activity.onBackPressed();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs whatever the click posted to the main looper before the test checks the result.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void homeScreenLoopsItsSound() throws InterruptedException {
		Main main = home();
		assertEquals(R.raw.tazeruni, shadowOf(Main.player).getSourceResId());
		assertTrue(Main.player.isPlaying());
		assertTrue(Main.player.isLooping());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnvorud).getVisibility());
		assertNull(next(main));
	}

	@Test
	public void aHomeScreenStartedAgainLetsTheOldSoundGo() throws InterruptedException {
		home();
		MediaPlayer old = Main.player;
		launch();
		// END is the shadow state after release, so the earlier Main's player is released once the
		// new one plays.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		assertTrue(Main.player.isPlaying());
	}

	@Test
	public void enteringShowsTheFirstTextThenOpensB1After13Seconds() throws InterruptedException {
		Main main = home();
		main.findViewById(R.id.btnvorud).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Stage 1 text (placeholder)\n",
				((TextView) dialog.findViewById(R.id.matn)).getText().toString());

		dialog.findViewById(R.id.btndialog1).performClick();
		assertFalse(dialog.isShowing());
		assertSame(main.animZoomIn, main.back.getAnimation());
		for (int id : new int[] { R.id.btnvorud, R.id.btnbuttom, R.id.btnleft, R.id.btnright, R.id.btnup })
			assertEquals(View.GONE, main.findViewById(id).getVisibility());
		// At 12 seconds nothing is opened yet and the next second brings B1, so the delay lies
		// between 12 and 13 seconds.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertNull(next(main));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent b1 = next(main);
		assertEquals(B1.class.getName(), b1.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, b1.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void otherAppsOpenEachItsMarketPage() throws InterruptedException {
		Main main = home();
		press(backDialog(main), AlertDialog.BUTTON_POSITIVE);
		assertEquals(MahsulatMa.class.getName(), next(main).getComponent().getClassName());
		main.findViewById(R.id.btnleft).performClick();
		Intent apps = next(main);
		MahsulatMa mahsulat = Robolectric.buildActivity(MahsulatMa.class, apps).setup().get();

		// The content view's first child, then its first child, is the list; each row's first
		// child is the button that opens a market page.
		ViewGroup list = (ViewGroup) ((ViewGroup) mahsulat.findViewById(android.R.id.content)).getChildAt(0);
		list = (ViewGroup) list.getChildAt(0);
		Set<String> pages = new HashSet<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			((ViewGroup) list.getChildAt(i)).getChildAt(0).performClick(); // each button beside its word
			Intent market = next(mahsulat);
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertTrue(market.getDataString().startsWith("market://details?id="));
			pages.add(market.getDataString());
		}
		// The set keeps only distinct URLs, so 28 of the clicks must have opened different pages.
		assertEquals(28, pages.size());
	}

	@Test
	public void otherAppsWithNoMarketSaySo() throws InterruptedException {
		Main main = home();
		main.findViewById(R.id.btnleft).performClick();
		MahsulatMa mahsulat = Robolectric.buildActivity(MahsulatMa.class, next(main)).setup().get();
		// With activity checking on, starting an intent that no activity resolves throws, as on a
		// phone with no market app installed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		mahsulat.findViewById(R.id.tablighkafi).performClick();
		assertEquals("شما به هیچ کدام از مارکتها دسترسی ندارید!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutUsOpensDarbarehMa() throws InterruptedException {
		Main main = home();
		main.findViewById(R.id.btnright).performClick();
		Intent about = next(main);
		assertEquals(DarbarehMa.class.getName(), about.getComponent().getClassName());
		assertFalse(Robolectric.buildActivity(DarbarehMa.class, about).setup().get().isFinishing());
	}

	@Test
	public void rateOpensTheMarketPageFromTheButtonAndTheBackDialog() throws InterruptedException {
		Main main = home();
		main.findViewById(R.id.btnup).performClick();
		Intent rate = next(main);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(BAZAAR, rate.getDataString());
		press(backDialog(main), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(BAZAAR, next(main).getDataString());
	}

	@Test
	public void rateFallsBackToTheBazaarSiteWhenTheMarketPageCannotOpen() throws InterruptedException {
		Main main = home();
		String site = "http://getbazaar.com/fa/";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the site's view intent resolves, so the market link fails and the click falls back
		// to the site.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(site)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.btnup).performClick();
		assertEquals(site, next(main).getDataString());
		// A second null from next shows the click started exactly one activity.
		assertNull(next(main));
	}

	@Test
	public void shrineStaysLockedUntilTheWalkIsDone() throws InterruptedException {
		Main main = home();
		main.findViewById(R.id.btnbuttom).performClick();
		assertEquals("وقتی پیاده روی را انجام دادید بخش ادعیه و زیارت باز میشود", ShadowToast.getTextOfLatestToast());
		assertNull(next(main));

		// Setting lastActivity1 to DarbHaram stands for a finished walk; after it the same click
		// opens the shrine.
		save("lastActivity1", "DarbHaram");
		main.findViewById(R.id.btnbuttom).performClick();
		assertEquals(DarbHaram.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void exitFinishesMainAndStopsTheHomeSound() throws InterruptedException {
		Main main = home();
		AlertDialog dialog = backDialog(main);
		assertEquals("خروج", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		press(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertTrue(main.isFinishing());
		assertFalse(Main.player.isPlaying());
	}

	@Test
	public void exitWhileEnteringOpensNoStage() throws InterruptedException {
		Main.player = null;
		ActivityController<Main> controller = launch();
		Main main = controller.get();
		main.findViewById(R.id.btnvorud).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btndialog1).performClick();
		press(backDialog(main), AlertDialog.BUTTON_NEUTRAL);
		// Destroying Main and then running 13 seconds of looper time checks that exiting also
		// cancels the delayed start of B1.
		controller.pause().stop().destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(13));
		assertNull(next(main));
	}

	@Test
	public void aSavedStageOpensAtStart() throws InterruptedException {
		// A stage name saved under lastActivity makes Main open that stage as soon as it starts.
		save("lastActivity", "B5");
		assertEquals(B5.class.getName(), next(home()).getComponent().getClassName());
	}
}
