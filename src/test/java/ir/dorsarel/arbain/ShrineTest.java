package ir.dorsarel.arbain;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import ir.dorsarel.arbaein.R;

import static android.os.Looper.getMainLooper;
import static ir.dorsarel.arbain.MainTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShrineTest {

	@Before
	public void sounds() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
		Main.player = null;
	}

	/** DarbHaram as Main's shrine button opens it once the walk is done. */
	static DarbHaram shrine() throws InterruptedException {
		MainTest.save("lastActivity1", "DarbHaram");
		Main main = MainTest.home();
		main.findViewById(R.id.btnbuttom).performClick();
		return Robolectric.buildActivity(DarbHaram.class, next(main)).setup().get();
	}

	/** The screen that the shrine's button opens. */
	static <T extends Activity> T open(int button, Class<T> screen) throws InterruptedException {
		DarbHaram shrine = shrine();
		shrine.findViewById(button).performClick();
		Intent intent = next(shrine);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static int icon(Activity screen) {
		return shadowOf(((ImageView) screen.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
	}

	/** Play, the seek bar in step, pause on a second press, and the seek bar moving the sound. */
	static void playsAndSeeks(Activity screen, MediaPlayer mp, int sound) {
		assertEquals(sound, shadowOf(mp).getSourceResId());
		screen.findViewById(R.id.play).performClick();
		assertTrue(mp.isPlaying());
		assertEquals(R.drawable.pause, icon(screen));
		SeekBar sb = screen.findViewById(R.id.sb);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(10, sb.getProgress());

		screen.findViewById(R.id.play).performClick();
		assertFalse(mp.isPlaying());
		assertEquals(R.drawable.play, icon(screen));

		SeekBar.OnSeekBarChangeListener listener = shadowOf(sb).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(sb);
		sb.setProgress(50);
		listener.onStopTrackingTouch(sb);
		shadowOf(getMainLooper()).idle();
		assertEquals(50000, mp.getCurrentPosition());
	}

	static String page(Activity screen, int id) {
		return shadowOf((WebView) screen.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void ziaratArbaeinPlaysItsOwnSound() throws InterruptedException {
		Ziaratar ziarat = open(R.id.btnzarbain, Ziaratar.class);
		assertEquals("file:///android_asset/ziaratarbaein.html", page(ziarat, R.id.wv));
		playsAndSeeks(ziarat, ziarat.mp, R.raw.arbaein);
	}

	@Test
	public void doaAlqamaPlaysItsOwnSound() throws InterruptedException {
		DoayeAlghame doa = open(R.id.btna, DoayeAlghame.class);
		assertEquals("file:///android_asset/doayealghame.html", page(doa, R.id.wv));
		playsAndSeeks(doa, doa.mp, R.raw.alghame);
	}

	@Test
	public void backStopsTheSound() throws InterruptedException {
		Ziaratar ziarat = open(R.id.btnzarbain, Ziaratar.class);
		ziarat.findViewById(R.id.play).performClick();
		ziarat.onBackPressed();
		assertFalse(ziarat.mp.isPlaying());
		assertTrue(ziarat.isFinishing());
	}
}
