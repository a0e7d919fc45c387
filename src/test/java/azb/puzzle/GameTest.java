package azb.puzzle;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import android.view.MotionEvent;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.GlThread;

/** Starts a game activity as its host would, with the GL-thread stand-in, and touches it. */
public abstract class GameTest {
	protected GlThread gl;
	private float worldWidth, worldHeight;

	/** Creates, starts and resumes the activity, then creates its screen of the given world size. */
	protected <T extends AndroidApplication> T start(ActivityController<T> controller, float worldWidth, float worldHeight) {
		T activity = controller.setup().get();
		this.worldWidth = worldWidth;
		this.worldHeight = worldHeight;
		gl = new GlThread(activity);
		gl.frames(1);
		return activity;
	}

	/** A touch on the game view at a point of the world, handled in the next frame. */
	protected void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x * gl.width / worldWidth + 0.5f,
			gl.height - 0.5f - y * gl.height / worldHeight, 0);
		gl.view.dispatchTouchEvent(event);
		event.recycle();
		gl.frames(1);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The ids of the sounds that the activity's sound pool has played, in order. */
	protected List<Integer> played(AndroidApplication activity) {
		ShadowSoundPool pool = Shadow.extract(ReflectionHelpers.getField(activity.getAudio(), "soundPool"));
		List<Integer> ids = new ArrayList<Integer>();
		for (ShadowSoundPool.Playback playback : ReflectionHelpers.<List<ShadowSoundPool.Playback>>getField(pool, "playedSounds"))
			ids.add(playback.soundId);
		return ids;
	}

	protected int id(Sound sound) {
		return ReflectionHelpers.<Integer>getField(sound, "soundId");
	}

	@After
	public void stopGlThread() {
		if (gl != null) gl.interrupt();
	}
}
