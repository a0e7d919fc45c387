/*
 * Tests MainScreen, the intro MainActivity shows. It holds a background and twelve alien images
 * placed from mImagePos, and a tap on an alien starts Puzzle with that alien's key. Its textures
 * are freed once the activity finishes. A timed loop spins one alien with one sound and moves two
 * others with a second sound every ten seconds, and stops while paused. Time passes through
 * GlThread.advance in 20 ms frames.
 */
package azb.puzzle.puzzle;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import azb.puzzle.GameTest;
import azb.puzzle.aliens.MainActivity;
import azb.puzzle.aliens.Puzzle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends GameTest {

	@Test
	public void introShowsAliensWherePositionPutsThemTapStartsPuzzleAndFinishingFreesTextures() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity activity = start(controller, 320, 480);
		MainScreen screen = (MainScreen) activity.getApplicationListener();

		// 13 actors: the background at index 0, then the twelve aliens in myImage order.
		assertEquals(13, screen.stage.getActors().size);
		Actor background = screen.stage.getActors().get(0);
		assertEquals(320, background.getWidth(), 0);
		assertEquals(480, background.getHeight(), 0);
		for (int i = 0; i < 12; i++) {
			Image image = screen.myImage[i];
			assertSame(image, screen.stage.getActors().get(i + 1));
			assertEquals(screen.mImagePos[i][0], image.getX(), 0);
			// mImagePos holds offsets from the top left, so y is flipped: world height 480 minus
			// the image height minus the offset.
			assertEquals(480 - image.getHeight() - screen.mImagePos[i][1], image.getY(), 0);
		}
		// Pins one entry so that the position table itself is checked, not only its use.
		assertArrayEquals(new int[] {100, 62}, screen.mImagePos[3]);

		Image alien3 = screen.myImage[3];
		// Taps the centre of alien index 3; the started activity is read after the main looper has
		// run.
		tap(alien3.getX() + alien3.getWidth() / 2, alien3.getY() + alien3.getHeight() / 2);
		Shadows.shadowOf(activity.getMainLooper()).idle();

		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Puzzle.class.getName(), started.getComponent().getClassName());
		// Array index 3 is sent as key 4, one above the index.
		assertEquals(4, started.getIntExtra("key", 0));

		// The actors are copied before finishing so they can still be reached afterwards.
		Array<Actor> images = new Array<Actor>(screen.stage.getActors());
		activity.finish();
		// Pausing the finishing activity disposes the screen; textures get names counting up from
		// 1, so a handle of 0 shows that each texture was freed.
		controller.pause();
		for (Actor image : images)
			assertEquals(0, ((GameImage) image).myTexture.getTextureObjectHandle());
	}

	@Test
	public void introSpinsOneAlienAndSwapsTwoEveryTenSecondsUntilPaused() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity activity = start(controller, 320, 480);
		MainScreen screen = (MainScreen) activity.getApplicationListener();
		// Sound ids as the sound pool numbers them, for comparing with played().
		int whoppii = id(screen.sound[0]), yeah = id(screen.sound[1]);

		// Nothing plays by 4.9 s and the first sound has played by 5.1 s, so the spin starts at
		// about 5 s.
		gl.advance(4900);
		assertTrue(played(activity).isEmpty());
		gl.advance(200);
		assertEquals(Arrays.asList(whoppii), played(activity));
		Image spinning = null;
		// Exactly one image carries actions, the spinning one, and it is not alien 0.
		for (Image image : screen.myImage)
			if (image.getActions().size > 0) {
				assertNull(spinning);
				spinning = image;
			}
		assertNotSame(screen.myImage[0], spinning);
		float width = spinning.getWidth();
		// At 8.5 s the spinning alien is about 1.5 times its width, within 5 percent, and has
		// turned.
		gl.advance(3400);
		assertEquals(width * 1.5f, spinning.getWidth(), width * 0.05f);
		assertNotEquals(0, spinning.getRotation(), 1);

		// Positions are recorded at 9.9 s; by 10.5 s the second sound has played and exactly two
		// images have moved.
		gl.advance(1400);
		float[][] before = new float[12][];
		for (int i = 0; i < 12; i++)
			before[i] = new float[] {screen.myImage[i].getX(), screen.myImage[i].getY()};
		gl.advance(600);
		assertEquals(Arrays.asList(whoppii, yeah), played(activity));
		int[] swapped = new int[2];
		int moved = 0;
		for (int i = 0; i < 12; i++)
			if (screen.myImage[i].getX() != before[i][0] || screen.myImage[i].getY() != before[i][1])
				swapped[moved++] = i;
		assertEquals(2, moved);
		assertNotEquals(0, swapped[0]);
		float[] from = before[swapped[0]], to = before[swapped[1]];
		for (int k = 0; k < 2; k++) {
			// Both moved images are near the midpoint of their two start points, within a
			// twentieth of the distance plus half a unit.
			assertEquals((from[0] + to[0]) / 2, screen.myImage[swapped[k]].getX(), Math.abs(to[0] - from[0]) / 20 + 0.5);
			assertEquals((from[1] + to[1]) / 2, screen.myImage[swapped[k]].getY(), Math.abs(to[1] - from[1]) / 20 + 0.5);
		}
		// By 12.2 s both moved images are back at exactly the positions recorded before the move.
		gl.advance(1700);
		for (int k = 0; k < 2; k++)
			assertArrayEquals(before[swapped[k]], new float[] {screen.myImage[swapped[k]].getX(), screen.myImage[swapped[k]].getY()}, 0);

		// The cycle repeats: by 20.1 s each sound has played twice, in turn.
		gl.advance(7900);
		assertEquals(Arrays.asList(whoppii, yeah, whoppii, yeah), played(activity));
		controller.pause();
		// Twenty paused seconds add no sound; 5.1 s after resuming the next spin sound plays, so
		// timing counts again from the resume.
		gl.advance(20000);
		assertEquals(4, played(activity).size());
		controller.resume();
		gl.advance(5100);
		assertEquals(Arrays.asList(whoppii, yeah, whoppii, yeah, whoppii), played(activity));
	}
}
