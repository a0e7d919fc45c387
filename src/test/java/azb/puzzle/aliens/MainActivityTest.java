/*
 * Robolectric tests of how MainActivity leaves and how it lays out. The back key starts the
 * goodbye MediaPlayer and finishes the activity, and the player is released once its 400 ms of
 * playback ends. A goodbye source that fails to prepare leaves no player. MainActivity and Puzzle
 * each put the game view and a banner into one RelativeLayout.
 */
package azb.puzzle.aliens;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The source the goodbye player is set to; ShadowMediaPlayer keys its registered media info
	 * and exceptions by this value, so both tests must build it the same way.
	 */
	static final DataSource BYEBYE = DataSource.toDataSource("android.resource://azb.puzzle.aliens/" + R.raw.byebye);

	/**
	 * Sends a whole back press, a down event followed by an up event, as a device delivers it.
	 */
	void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backKeyPlaysGoodbyeReleasesItWhenDoneAndGoesBack() {
		// MediaInfo(400, 0) gives the sound a 400 ms duration and no preparation delay, so idling
		// the looper 400 ms after the press reaches its completion.
		ShadowMediaPlayer.addMediaInfo(BYEBYE, new ShadowMediaPlayer.MediaInfo(400, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Held before the press, because the activity's own field is expected to be null once the
		// player is released.
		MediaPlayer player = activity.ExitSound;

		pressBack(activity);
		assertEquals(ShadowMediaPlayer.State.STARTED, Shadows.shadowOf(player).getState());
		assertTrue(activity.isFinishing());
		// Runs the main looper through the 400 ms of playback, which fires the completion that
		// ends the player (state END) and clears the field.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
		assertNull(activity.ExitSound);
	}

	@Test
	public void backKeyWithoutAPreparedSoundJustGoesBack() {
		// Preparing the goodbye source throws here, so the activity is built without an exit
		// player, and back must still finish it.
		ShadowMediaPlayer.addException(BYEBYE, new IOException("no sound"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(activity.ExitSound);

		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerSitsBottomRightAboveTheGameViewOnceLoaded() {
		for (Class<? extends Activity> type : Arrays.asList(MainActivity.class, Puzzle.class)) {
			Activity activity = Robolectric.buildActivity(type).setup().get();
			// The content view's first child is the RelativeLayout holding the GL view and, after
			// it, the banner, so the banner draws above the game.
			RelativeLayout layout = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(2, layout.getChildCount());
			assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
			// getRules is indexed by the RelativeLayout verb constants; TRUE marks an alignment to
			// that edge of the parent.
			int[] rules = ((RelativeLayout.LayoutParams) layout.getChildAt(1).getLayoutParams()).getRules();
			assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
			assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		}
	}
}
