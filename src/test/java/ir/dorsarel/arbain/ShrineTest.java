/*
 * Robolectric tests of the shrine screen DarbHaram and the five ziarat screens it opens. shrine
 * reaches DarbHaram the way a user does after the walk, and open clicks one of its buttons and
 * starts the screen that was asked for. playsAndSeeks checks the shared play button and seek bar.
 * leave checks that a destroyed screen released its player and left nothing scheduled. The seek
 * numbers rest on the 100000 ms length that MainTest.launch gives every sound, set again through
 * MainTest.home inside shrine.
 */
package ir.dorsarel.arbain;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ir.dorsarel.arbaein.R;

import static android.os.Looper.getMainLooper;
import static ir.dorsarel.arbain.MainTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShrineTest {

	/** DarbHaram as Main's shrine button opens it once the walk is done. */
	static DarbHaram shrine() throws InterruptedException {
		// Saved before home so that Main's shrine button opens DarbHaram instead of showing the
		// locked message.
		MainTest.save("lastActivity1", "DarbHaram");
		Main main = MainTest.home();
		main.findViewById(R.id.btnbuttom).performClick();
		return Robolectric.buildActivity(DarbHaram.class, next(main)).setup().get();
	}

	/** The screen that the shrine's button opens. */
	static <T extends Activity> ActivityController<T> open(int button, Class<T> screen) throws InterruptedException {
		DarbHaram shrine = shrine();
		shrine.findViewById(button).performClick();
		Intent intent = next(shrine);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup runs the screen through create, start and resume, so its views, page and player
		// exist on return.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** The screen left for good lets its sound go and no longer moves its seek bar. */
	static void leave(ActivityController<?> screen, MediaPlayer mp) {
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		WalkTest.idle(5);
		// A zero next-task time, with the looper idled five seconds past the destroy, means no
		// seek bar update is still posted.
		assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
	}

	static int icon(Activity screen) {
		// Reads which drawable resource the play button's image was made from, to tell the play
		// icon from the pause icon.
		return shadowOf(((ImageView) screen.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
	}

	/** Play, the seek bar in step, pause on a second press, and the seek bar moving the sound. */
	static void playsAndSeeks(Activity screen, MediaPlayer mp, int sound) {
		assertEquals(sound, shadowOf(mp).getSourceResId());
		screen.findViewById(R.id.play).performClick();
		assertTrue(mp.isPlaying());
		assertEquals(R.drawable.pause, icon(screen));
		SeekBar sb = screen.findViewById(R.id.sb);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10500));
		// 10500 ms played of 100000 ms gives 10 percent, since the percentage counts whole
		// seconds: 10 of 100.
		assertEquals(10, sb.getProgress());

		screen.findViewById(R.id.play).performClick();
		assertFalse(mp.isPlaying());
		assertEquals(R.drawable.play, icon(screen));

		SeekBar.OnSeekBarChangeListener listener = shadowOf(sb).getOnSeekBarChangeListener();
		// The listener is called by hand because setProgress alone fires no touch callbacks;
		// starting the touch first stops the updater, so it cannot overwrite 50 before the release
		// reads it.
		listener.onStartTrackingTouch(sb);
		sb.setProgress(50);
		listener.onStopTrackingTouch(sb);
		shadowOf(getMainLooper()).idle();
		// 50 percent of the 100000 ms sound is 50000 ms, where letting go of the bar seeks the
		// player.
		assertEquals(50000, mp.getCurrentPosition());
	}

	static String page(Activity screen, int id) {
		return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void arrivingAtTheShrineUnlocksItAndItsScreens() throws Exception {
		B13 b13 = WalkTest.lastStageWalked();
		shadowOf(Main.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		DarbHaram shrine = WalkTest.<DarbHaram>stage(next(b13)).get();
		// Arriving at the shrine stops the home sound, which back from the shrine later starts
		// again.
		assertFalse(Main.player.isPlaying());
		WalkTest.idle(5);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.motavajeh).isShown());

		int[] buttons = { R.id.btnzarbain, R.id.btnzashura, R.id.btnzh, R.id.btnza, R.id.btna };
		Class<?>[] screens = { Ziaratar.class, ZiaratAshura.class, ZiaratImamh.class, ZiaratHazrata.class,
				DoayeAlghame.class };
		// buttons and screens are matched by index, so each button must open the screen at its
		// position.
		for (int i = 0; i < buttons.length; i++) {
			shrine.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), next(shrine).getComponent().getClassName());
		}

		MediaPlayer homeSound = Main.player;
		// Back from the shrine finishes both the shrine and the last walking stage beneath it.
		shrine.onBackPressed();
		assertTrue(shrine.isFinishing());
		assertTrue(b13.isFinishing());
		assertTrue(homeSound.isPlaying());
		assertEquals("التماس دعا", ShadowToast.getTextOfLatestToast());

		// home reopens Main without saving lastActivity1 here, so arriving at the shrine must have
		// unlocked it.
		Main main = MainTest.home();
		main.findViewById(R.id.btnbuttom).performClick();
		assertEquals(DarbHaram.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void ziaratAshuraPlaysItsSoundAndBowsAfterFiveSeconds() throws InterruptedException {
		ActivityController<ZiaratAshura> screen = open(R.id.btnzashura, ZiaratAshura.class);
		ZiaratAshura ashura = screen.get();
		assertEquals("file:///android_asset/matnashura.html", page(ashura, R.id.wv));
		assertEquals("file:///android_asset/matnashura1.html", page(ashura, R.id.wv1));
		// The bow button stays hidden until five seconds of looper time have passed.
		assertEquals(View.GONE, ashura.btnsojde.getVisibility());
		WalkTest.idle(5);
		assertEquals(View.VISIBLE, ashura.btnsojde.getVisibility());
		ashura.btnsojde.performClick();
		// The bow click zooms the shrine image and hides the button again.
		assertSame(ashura.animZoom_in2, ashura.haramhoseyn.getAnimation());
		assertEquals(View.GONE, ashura.btnsojde.getVisibility());
		playsAndSeeks(ashura, ashura.mp, R.raw.ashura);
		leave(screen, ashura.mp);
	}

	@Test
	public void ziaratOfHazratAbbasPlaysItsSoundAndMovesAroundTheShrine() throws InterruptedException {
		ActivityController<ZiaratHazrata> screen = open(R.id.btnza, ZiaratHazrata.class);
		ZiaratHazrata abbas = screen.get();
		assertEquals("file:///android_asset/ziaratnameabalfazl.html", page(abbas, R.id.wv));
		int[] pages = { R.id.wv1, R.id.wv2, R.id.wv3, R.id.wv4 };
		// The four side pages load ziaratnameabalfazl1.html to ziaratnameabalfazl4.html in the
		// order wv1 to wv4.
		for (int i = 0; i < pages.length; i++)
			assertEquals("file:///android_asset/ziaratnameabalfazl" + (i + 1) + ".html", page(abbas, pages[i]));
		WalkTest.idle(2);
		abbas.btnabalfazl1.performClick();
		assertSame(abbas.animZoom_in4, abbas.haramabalfazl.getAnimation());
		abbas.btnabalfazl2.performClick();
		assertSame(abbas.animZoom_out2, abbas.haramabalfazl.getAnimation());
		// The second and third buttons swap the background as well as starting a zoom-out
		// animation.
		assertEquals(R.drawable.balasarzarihabas, background(abbas.back));
		abbas.btnabalfazl3.performClick();
		assertSame(abbas.animZoom_out3, abbas.haramabalfazl.getAnimation());
		assertEquals(R.drawable.paeenpazrihabas, background(abbas.back));
		abbas.btnabalfazl4.performClick();
		assertSame(abbas.animZoom_out4, abbas.haramabalfazl.getAnimation());
		// After the four presses each of the four buttons is hidden.
		for (View button : new View[] { abbas.btnabalfazl1, abbas.btnabalfazl2, abbas.btnabalfazl3, abbas.btnabalfazl4 })
			assertEquals(View.GONE, button.getVisibility());
		playsAndSeeks(abbas, abbas.mp, R.raw.habbas);
		leave(screen, abbas.mp);
	}

	@Test
	public void ziaratOfImamHusseinPlaysItsSoundAndShowsAliAkbarAndThe72() throws InterruptedException {
		ActivityController<ZiaratImamh> screen = open(R.id.btnzh, ZiaratImamh.class);
		ZiaratImamh imam = screen.get();
		assertEquals("file:///android_asset/ziaratnamehoseyn.html", page(imam, R.id.wv));
		assertEquals("file:///android_asset/aliakbar.html", page(imam, R.id.wv1));
		assertEquals("file:///android_asset/72tan.html", page(imam, R.id.wv2));
		WalkTest.idle(5);
		imam.btnaliakbar.performClick();
		assertSame(imam.animZoom_in3, imam.haramhoseyn.getAnimation());
		imam.btn72.performClick();
		// The 72 button zooms out and changes the background to haram72.
		assertSame(imam.animZoom_out1, imam.haramhoseyn.getAnimation());
		assertEquals(R.drawable.haram72, background(imam.back));
		playsAndSeeks(imam, imam.mp, R.raw.ihoseyn);
		leave(screen, imam.mp);
	}

	@Test
	public void ziaratArbaeinPlaysItsOwnSound() throws InterruptedException {
		// Ziaratar with its default page and sound, as opened from the shrine's first button.
		Ziaratar ziarat = open(R.id.btnzarbain, Ziaratar.class).get();
		assertEquals("file:///android_asset/ziaratarbaein.html", page(ziarat, R.id.wv));
		playsAndSeeks(ziarat, ziarat.mp, R.raw.arbaein);
	}

	@Test
	public void doaAlqamaPlaysItsOwnSound() throws InterruptedException {
		// DoayeAlghame replaces both fields in its constructor, so the same checks see its own
		// page and sound.
		DoayeAlghame doa = open(R.id.btna, DoayeAlghame.class).get();
		assertEquals("file:///android_asset/doayealghame.html", page(doa, R.id.wv));
		playsAndSeeks(doa, doa.mp, R.raw.alghame);
	}

	@Test
	public void backStopsTheSound() throws InterruptedException {
		ActivityController<Ziaratar> screen = open(R.id.btnzarbain, Ziaratar.class);
		Ziaratar ziarat = screen.get();
		ziarat.findViewById(R.id.play).performClick();
		// Back while playing stops the player and finishes the screen; the release waits for the
		// destroy inside leave.
		ziarat.onBackPressed();
		assertFalse(ziarat.mp.isPlaying());
		assertTrue(ziarat.isFinishing());
		leave(screen, ziarat.mp);
	}
}
