/*
 * Robolectric tests of the walk, stages B1 to B13. Each stage is reached through Main, either by
 * entering from home or by a stage name saved under lastActivity. stage builds whatever activity
 * an intent names and gives it window focus. walk and walkOn press a stage's text dialog button
 * and wait for the walking sound, and opened reports the next screen a stage started. idle moves
 * looper time so the stages' delayed steps, such as the dialog on arrival and the next stage after
 * walking, run within the test.
 */
package ir.dorsarel.arbain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Supplier;

import ir.dorsarel.arbaein.R;

import static android.os.Looper.getMainLooper;
import static ir.dorsarel.arbain.MainTest.backDialog;
import static ir.dorsarel.arbain.MainTest.home;
import static ir.dorsarel.arbain.MainTest.next;
import static ir.dorsarel.arbain.MainTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalkTest {

	/** The stage an intent opens, shown and focused as on the phone. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> stage(Intent intent) throws ClassNotFoundException {
		// The stage class is looked up from the intent's class name, so one helper serves every
		// stage; the cast is unchecked.
		Class<T> stage = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// Focus is given as on the phone, since stages react in onWindowFocusChanged, as the
		// hadith stage's button shows.
		return Robolectric.buildActivity(stage, intent).setup().windowFocusChanged(true);
	}

	/** The stage that Main opens at start when it was saved. */
	static <T extends Activity> ActivityController<T> resume(String saved) throws Exception {
		MainTest.save("lastActivity", saved);
		return stage(next(home()));
	}

	static void idle(int seconds) {
		// Advances the main looper's clock, running every task posted to fall due within that
		// time.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static String text(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	static String page(Dialog dialog) {
		return shadowOf((WebView) dialog.findViewById(R.id.wv)).getLastLoadedUrl();
	}

	/** Clicks a dialog's button and waits for the stage's walking sound to play. */
	static void walk(int button, Supplier<MediaPlayer> player) throws InterruptedException {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// The player is read through the supplier on each pass because the stage may create it
		// after the click; the wait lasts up to five seconds.
		for (int i = 0; i < 500 && (player.get() == null || !player.get().isPlaying()); i++)
			Thread.sleep(10);
		assertEquals(R.raw.walking, shadowOf(player.get()).getSourceResId());
	}

	/** Opens the stage's text and walks on, once the walking sound is made. */
	static void walkOn(Activity stage) throws Exception {
		stage.findViewById(R.id.btnyahoseyn).performClick();
		// Clicks the text dialog's walk button, then reads the stage's mBackgroundSound task by
		// reflection; its get blocks until the task finishes, so the walking sound exists before
		// the caller goes on.
		ShadowDialog.getLatestDialog().findViewById(R.id.btndialog1).performClick();
		((AsyncTask<?, ?, ?>) stage.getClass().getDeclaredField("mBackgroundSound").get(stage)).get();
	}

	static String opened(Activity stage) {
		Intent next = next(stage);
		// Returns null when the stage started nothing; each call uses up one started intent.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void firstStageShowsItsIntroHelpAndTextThenWalksToB2() throws Exception {
		Main main = home();
		main.findViewById(R.id.btnvorud).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btndialog1).performClick();
		idle(13);
		B1 b1 = WalkTest.<B1>stage(next(main)).get();
		idle(9);
		// Nine seconds after B1 opens, its intro dialog shows the help page and the button that
		// opens the stage text is visible.
		assertTrue(b1.introDialog.isShowing());
		assertEquals("file:///android_asset/rahnema.html", page(b1.introDialog));
		assertEquals(View.VISIBLE, b1.btnyahoseyn.getVisibility());

		// the help overlay comes back until its box is ticked
		b1.btndialog.performClick();
		assertFalse(b1.introDialog.isShowing());
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.motavajeh).performClick();
		assertFalse(help.isShowing());
		b1.btndialog.performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		// A different dialog object shows that the help overlay is built anew each time while the
		// box is unticked.
		assertNotSame(help, again);
		again.findViewById(R.id.checkBox1).performClick();
		again.findViewById(R.id.motavajeh).performClick();
		b1.btndialog.performClick();
		// Once the box is ticked, pressing the button shows no new dialog, so the latest is still
		// the one from before.
		assertSame(again, ShadowDialog.getLatestDialog());

		b1.btnyahoseyn.performClick();
		assertEquals("Stage 1 text (placeholder)\n", text(R.id.matn));
		walk(R.id.btndialog1, () -> b1.player);
		assertSame(b1.walking, b1.back.getAnimation());
		idle(20);
		assertEquals(B2.class.getName(), opened(b1));
	}

	@Test
	public void hadithStageShowsItsButtonOnceAllTenAreRead() throws Exception {
		B8 b8 = WalkTest.<B8>resume("B8").get();
		idle(1);
		assertEquals("file:///android_asset/hashtom.html", page(b8.introDialog));
		b8.btndialog.performClick();

		View[] hadiths = { b8.hadis1, b8.hadis2, b8.hadis3, b8.hadis4, b8.hadis5,
				b8.hadis6, b8.hadis7, b8.hadis8, b8.hadis9, b8.hadis10 };
		for (int i = 0; i < 10; i++) {
			hadiths[i].performClick();
			assertTrue(b8.hadisDialog.isShowing());
			assertEquals("Hadith " + (51 + i) + " (placeholder)\n", text(R.id.matn1));
			b8.hadisDialog.cancel();
			b8.onWindowFocusChanged(true);
			// The button stays hidden after each of the first nine hadiths and shows only once the
			// tenth is read and focus returns.
			assertEquals(i < 9 ? View.GONE : View.VISIBLE, b8.btnyahoseyn.getVisibility());
		}

		b8.btnyahoseyn.performClick();
		assertEquals("Stage 8 text (placeholder)\n", text(R.id.matn));
		walk(R.id.btndialog1, () -> b8.player);
		idle(20);
		assertEquals(B9.class.getName(), opened(b8));
	}

	@Test
	public void guardStageWalksToTheGuardThenPastHim() throws Exception {
		B10 b10 = WalkTest.<B10>resume("B10").get();
		b10.btnyahoseyn.performClick();
		assertEquals("Stage 10 text (placeholder)\n", text(R.id.matn));
		walk(R.id.btndialog1, () -> b10.player);
		assertSame(b10.walking1, b10.back.getAnimation());
		idle(9);
		assertTrue(b10.introDialog.isShowing());
		assertEquals("file:///android_asset/dahom.html", page(b10.introDialog));
		// At the guard the walking sound has stopped, and no next stage opens until the intro
		// dialog's button is pressed.
		assertFalse(b10.player.isPlaying());
		assertNull(opened(b10));

		b10.btndialog.performClick();
		// Pressing it hides the guard and starts the second walk, which opens B11 after nine more
		// seconds.
		assertEquals(View.GONE, b10.guardImage.getVisibility());
		assertSame(b10.walking2, b10.back.getAnimation());
		idle(9);
		assertEquals(B11.class.getName(), opened(b10));
	}

	@Test
	public void backOnAStageSavesClearsOrGoesHome() throws Exception {
		B2 b2 = WalkTest.<B2>resume("B2").get();
		AlertDialog dialog = backDialog(b2);
		// The negative button clears the saved stage, so a fresh home opens nothing.
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("lastActivity", null));
		assertNull(opened(home()));

		// After the neutral button a fresh home opens B2 again, so that button saves the stage.
		press(backDialog(b2), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(B2.class.getName(), opened(home()));

		idle(1);
		b2.btndialog.performClick();
		b2.btnyahoseyn.performClick();
		walk(R.id.btndialog1, () -> b2.player);
		idle(20);
		B3 b3 = WalkTest.<B3>stage(next(b2)).get();
		// The positive button on B3 finishes B3 and the B2 still beneath it.
		press(backDialog(b3), AlertDialog.BUTTON_POSITIVE);
		assertTrue(b2.isFinishing());
		assertTrue(b3.isFinishing());
	}

	@Test
	public void aStageLeftForHomeDuringItsWalkOpensAndShowsNothingMore() throws Exception {
		for (int n = 1; n <= 13; n++) {
			ActivityController<Activity> controller = resume("B" + n);
			Activity stage = controller.get();
			walkOn(stage);
			stage.finish(); // as the back dialog's "بازگشت به صفحه اصلی" does
			controller.pause().stop().destroy();
			// Twenty seconds is the time a walk takes to open the next stage in the other tests,
			// so a step left scheduled would have run by now.
			idle(20);
			assertNull("B" + n, opened(stage));
			assertFalse("B" + n, ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void aWalkTakenTwiceOpensTheNextStageOnce() throws Exception {
		// Each listed stage walked twice must start exactly one next stage: the first opened is
		// not null, and the second is.
		for (int n : new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 13 }) {
			Activity stage = WalkTest.<Activity>resume("B" + n).get();
			walkOn(stage);
			walkOn(stage);
			idle(20);
			assertNotNull("B" + n, opened(stage));
			assertNull("B" + n, opened(stage));
		}
	}

	/** B13 as Main opens it when saved, its ten hadiths read and walked through. */
	static B13 lastStageWalked() throws Exception {
		B13 b13 = WalkTest.<B13>resume("B13").get();
		for (View hadith : new View[] { b13.hadis1, b13.hadis2, b13.hadis3, b13.hadis4, b13.hadis5,
				b13.hadis6, b13.hadis7, b13.hadis8, b13.hadis9, b13.hadis10 })
			hadith.performClick();
		// The focus change after the ten hadith clicks is what shows the button, as in the hadith
		// stage test.
		b13.onWindowFocusChanged(true);
		b13.btnyahoseyn.performClick();
		assertEquals("Stage 13 text (placeholder)\n", text(R.id.matn));
		walk(R.id.btndialog1, () -> b13.player);
		idle(20);
		return b13;
	}

	@Test
	public void lastStageWalksIntoTheShrine() throws Exception {
		// After the last walk B13 opens the shrine screen DarbHaram.
		assertEquals(DarbHaram.class.getName(), opened(lastStageWalked()));
	}
}
