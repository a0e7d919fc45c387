/*
 * Drives the game-selector carousel through GameSelectorAndroid on a 480 by 800 world. Taps and
 * swipes move the centred game by one index and stop at either end. The arrow frames cycle once a
 * second only while the activity is resumed. A tap on a game opens that game, or else its store
 * page in the form GameSelectorAndroid.Market selects.
 */
package azb.puzzle.puzzle;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.view.MotionEvent;

import azb.puzzle.GameTest;
import azb.puzzle.aliens.GameSelectorAndroid;

import com.badlogic.gdx.scenes.scene2d.Actor;

@RunWith(RobolectricTestRunner.class)
public class GameSelectorTest extends GameTest {
	ActivityController<GameSelectorAndroid> controller = Robolectric.buildActivity(GameSelectorAndroid.class);
	GameSelectorAndroid activity;
	GameSelector selector;

	void startSelector() {
		activity = start(controller, 480, 800);
		// The libGDX listener the activity was initialised with is the GameSelector under test.
		selector = (GameSelector) activity.getApplicationListener();
	}

	/**
	 * Checks the resting layout around a centre index: the centre game at x 120 and scale 0.5, its
	 * neighbours at x 10 (left) or 350 (right) with scale 0.25 and full alpha; games further away
	 * are not checked.
	 */
	void assertShown(int centre) {
		for (int i = 0; i < selector.myGameImages.length; i++) {
			GameSelectorActor game = selector.myGameImages[i];
			if (i == centre) {
				assertEquals(120, game.getX(), 0.01);
				assertEquals(0.5f, game.getScaleX(), 0.001);
			} else if (Math.abs(i - centre) == 1) {
				assertEquals(i < centre ? 10 : 350, game.getX(), 0.01);
				assertEquals(0.25f, game.getScaleX(), 0.001);
				assertEquals(1, game.getColor().a, 0);
			}
		}
		assertTrue(selector.myGameImages[centre].isVisible());
	}

	void swipe(float dx) {
		touch(MotionEvent.ACTION_DOWN, 240, 250);
		touch(MotionEvent.ACTION_MOVE, 240 + dx, 250);
		touch(MotionEvent.ACTION_UP, 240 + dx, 250);
	}

	@Test
	public void carouselStartsOnThisGameAndMovesOneGameEachWayUpToTheEnds() {
		startSelector();
		// Index 1 is the middle of the three games, where this app's own package sits.
		assertEquals(1, selector.currentIndex);
		assertEquals("azb.puzzle.aliens", selector.myGameImages[1].mPkg);
		assertShown(1);

		// A tap at (115, 100) advances to the next index, 1 to 2; a second tap at the last index
		// leaves it at 2.
		tap(115, 100);
		assertEquals(2, selector.currentIndex);
		tap(115, 100);
		assertEquals(2, selector.currentIndex);
		// 600 ms lets the slide finish before the resting positions are checked.
		gl.advance(600);
		assertShown(2);

		// A tap at x 366 goes back one index.
		tap(366, 100);
		assertEquals(1, selector.currentIndex);
		// A rightward swipe of 101 goes back one more, to 0, and a second one cannot pass the
		// first game.
		swipe(101);
		assertEquals(0, selector.currentIndex);
		swipe(101);
		assertEquals(0, selector.currentIndex);
		gl.advance(600);
		assertShown(0);
		// Leftward moves must pass 100 units: -99 leaves the index at 0 and -101 advances it to 1.
		swipe(-99);
		assertEquals(0, selector.currentIndex);
		swipe(-101);
		assertEquals(1, selector.currentIndex);
		// None of these taps or swipes landed on a game, so no activity was started.
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void arrowFramesCycleEachSecondUntilPaused() {
		startSelector();
		Actor bottom = selector.stageArrow.getActors().first();
		// After one second the first (bottom) arrow actor is expected on top, so a frame change
		// moves the bottom actor to the end.
		gl.advance(1000);
		assertSame(bottom, selector.stageArrow.getActors().peek());

		controller.pause();
		bottom = selector.stageArrow.getActors().first();
		// While paused, three seconds of frames leave the order unchanged; 1100 ms after resuming
		// the bottom actor is on top again.
		gl.advance(3000);
		assertSame(bottom, selector.stageArrow.getActors().first());
		controller.resume();
		gl.advance(1100);
		assertSame(bottom, selector.stageArrow.getActors().peek());
	}

	@Test
	public void tapOpensAnInstalledGameOrElseItsStorePage() {
		startSelector();
		// (240, 450) lies on the centre game, this app's package, so its launch intent is
		// expected.
		tap(240, 450);
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals("azb.puzzle.aliens.MainActivity", intent.getComponent().getClassName());

		tap(60, 420);
		intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=example.placeholder.game1", intent.getDataString());

		GameSelectorAndroid.Market = 1;
		try {
			tap(60, 420);
		} finally {
			GameSelectorAndroid.Market = 0;
		}
		intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals("amzn://apps/android?p=example.placeholder.game1", intent.getDataString());
	}
}
