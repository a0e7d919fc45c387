package azb.puzzle.puzzle;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.content.Intent;

import azb.puzzle.GameTest;
import azb.puzzle.aliens.MainActivity;
import azb.puzzle.aliens.Puzzle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends GameTest {

	@Test
	public void introShowsAliensWherePositionPutsThemAndTapStartsPuzzle() {
		MainActivity activity = start(Robolectric.buildActivity(MainActivity.class), 320, 480);
		MainScreen screen = (MainScreen) activity.getApplicationListener();

		assertEquals(13, screen.stage.getActors().size);
		Actor background = screen.stage.getActors().get(0);
		assertEquals(320, background.getWidth(), 0);
		assertEquals(480, background.getHeight(), 0);
		for (int i = 0; i < 12; i++) {
			Image image = screen.myImage[i];
			assertSame(image, screen.stage.getActors().get(i + 1));
			assertEquals(screen.mImagePos[i][0], image.getX(), 0);
			assertEquals(480 - image.getHeight() - screen.mImagePos[i][1], image.getY(), 0);
		}
		assertArrayEquals(new int[] {100, 62}, screen.mImagePos[3]);

		Image alien3 = screen.myImage[3];
		tap(alien3.getX() + alien3.getWidth() / 2, alien3.getY() + alien3.getHeight() / 2);
		Shadows.shadowOf(activity.getMainLooper()).idle();

		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Puzzle.class.getName(), started.getComponent().getClassName());
		assertEquals(4, started.getIntExtra("key", 0));
	}
}
