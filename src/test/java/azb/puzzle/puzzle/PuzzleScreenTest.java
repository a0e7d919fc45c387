/*
 * Tests PuzzleScreen, the game Puzzle hosts on a 360 by 600 world. It runs the intro up to the
 * first win flash, then drags pieces until each snaps into place and the win sequence plays, and
 * taps the back button to finish the activity. Other tests cover restart scattering the pieces
 * again, GameImage's hit test on opaque pixels, and its snapping rule. Pieces are myImage from
 * index 2 on; topLoosePiece and drag find and move them as a player would.
 */
package azb.puzzle.puzzle;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.content.Intent;
import android.view.MotionEvent;

import azb.puzzle.GameTest;
import azb.puzzle.aliens.Puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;

@RunWith(RobolectricTestRunner.class)
public class PuzzleScreenTest extends GameTest {
	Puzzle activity;
	PuzzleScreen screen;

	/**
	 * The key extra chooses the alien, as MainScreen sends it.
	 */
	void startPuzzle(int key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Puzzle.class).putExtra("key", key);
		activity = start(Robolectric.buildActivity(Puzzle.class, intent), 360, 600);
		screen = (PuzzleScreen) activity.getApplicationListener();
	}

	/** The loose piece drawn on top, or null when every piece is in place. */
	GameImage topLoosePiece() {
		// Walks the stage from the top-most actor down, so the piece found is the one a touch
		// would hit first.
		for (int i = screen.stage.getActors().size - 1; i >= 0; i--) {
			Actor actor = screen.stage.getActors().get(i);
			// Indices 0 and 1 are not pieces, so the search starts at 2.
			for (int j = 2; j < screen.myImage.length; j++)
				if (actor == screen.myImage[j] && !screen.myImage[j].fixPosition) return screen.myImage[j];
		}
		return null;
	}

	/** Picks the piece up at its centre and drags it until its corner is at (x, y). */
	void drag(GameImage piece, float x, float y) {
		touch(MotionEvent.ACTION_DOWN, piece.getX() + piece.getWidth() / 2, piece.getY() + piece.getHeight() / 2);
		// getOffset is the grab point within the piece; subtracting it from the target puts the
		// piece's corner, not the touch, at (x, y).
		int[] offset = piece.getOffset();
		touch(MotionEvent.ACTION_MOVE, x - offset[0], y - offset[1]);
		touch(MotionEvent.ACTION_UP, x - offset[0], y - offset[1]);
	}

	@Test
	public void playsFromScatterToWinAndBack() {
		startPuzzle(4);
		// Key 4 is expected to give alien3's images.
		assertEquals("graphics/alien3/alien3_back.png", screen.mImageName[0]);
		// The first sound has played at 1 s; at 1.5 s the first piece is still fading in, with
		// alpha below 1.
		gl.advance(1000);
		assertEquals(id(screen.sound[0]), (int) played(activity).get(0));
		gl.advance(500);
		assertTrue(screen.myImage[2].getColor().a < 1);
		// win is true at 5.9 s and cleared by 6.1 s, and the win sound has played once.
		gl.advance(4400);
		assertTrue(screen.win);
		gl.advance(200);
		assertFalse(screen.win);
		assertEquals(1, Collections.frequency(played(activity), id(screen.sound[1])));
		// Pieces start untouchable; a first touch on no piece makes them touchable.
		tap(1, 1);

		GameImage first = topLoosePiece();
		// Dragging past the right edge shows the clamp: the piece's right side stops at the world
		// width of 360, and the piece stays loose.
		drag(first, 400, first.getY());
		assertFalse(first.fixPosition);
		assertEquals(360, first.getX() + first.getWidth(), 0.01);

		// Each piece dropped on its final corner snaps there and gets fixPosition; win stays false
		// until the last one.
		for (GameImage piece = topLoosePiece(); piece != null; piece = topLoosePiece()) {
			assertFalse(screen.win);
			drag(piece, piece.finalX, piece.finalY);
			assertTrue(piece.fixPosition);
			assertEquals(piece.finalX, piece.getX(), 0);
			assertEquals(piece.finalY, piece.getY(), 0);
		}
		List<Integer> played = played(activity);
		// The last two sounds played are sound[2], for the last piece, then sound[3].
		assertEquals(id(screen.sound[2]), (int) played.get(played.size() - 2));
		assertEquals(id(screen.sound[3]), (int) played.get(played.size() - 1));
		assertTrue(screen.win);
		assertTrue(screen.myImage[2].getActions().size > 0);
		// The background stage holds 15 more actors beside its first one.
		assertEquals(1 + 15, screen.stageBackground.getActors().size);
		// After 6.1 s image 1 is fully opaque and the first added background actor is below the
		// top edge, y under 600.
		gl.advance(6100);
		assertEquals(1, screen.myImage[1].getColor().a, 0);
		assertTrue(screen.stageBackground.getActors().get(1).getY() < 600);

		// The top-most stage actor is the back button, not a piece.
		Actor back = screen.stage.getActors().peek();
		assertFalse(back instanceof GameImage);
		tap(back.getX() + back.getWidth() / 2, back.getY() + back.getHeight() / 2);
		// One more frame handles the tap, then the main looper runs the finish.
		gl.frames(1);
		Shadows.shadowOf(activity.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void restartScattersAgainAndReopensInputAfterOnePointTwoSeconds() {
		startPuzzle(2);
		// Past the intro at 6.1 s, a tap on no piece opens input.
		gl.advance(6100);
		tap(1, 1);
		GameImage piece = topLoosePiece();
		drag(piece, piece.finalX, piece.finalY);
		assertTrue(piece.fixPosition);

		// restartGame moves pieces off their targets but keeps them untouchable until between 1.1
		// and 1.3 s later.
		screen.restartGame();
		gl.advance(1100);
		assertTrue(piece.fixPosition);
		assertFalse(piece.getX() == piece.finalX && piece.getY() == piece.finalY);
		gl.advance(200);
		assertFalse(piece.fixPosition);
	}

	@Test
	public void piecesAreHeldByOpaquePixelsSnapWithinATenthAndWinWhenAllAreFixed() {
		startPuzzle(2);
		// A texture whose bottom half is opaque, placed at (10, 20): a point one unit into it
		// hits, one three units up misses, and an image with fixPosition never hits.
		GameImage image = new GameImage(new Texture(Gdx.files.classpath("bottom_half_opaque.png")));
		image.setPosition(10, 20);
		assertNotEquals(0, image.checkSelection(11, 21));
		assertEquals(0, image.checkSelection(11, 23));
		image.fixPosition = true;
		assertEquals(0, image.checkSelection(11, 21));

		GameImage piece = screen.myImage[2];
		// A tenth of the piece's size in whole units: a full tenth right, or a full tenth down,
		// does not snap, while one unit less in both snaps the piece onto (finalX, finalY).
		int tenthX = (int) piece.getWidth() / 10, tenthY = (int) piece.getHeight() / 10;
		assertFalse(piece.CheckInDestination(piece.finalX + tenthX, piece.finalY));
		assertFalse(piece.CheckInDestination(piece.finalX, piece.finalY - tenthY));
		// Moves the piece away first, so the later position check shows that CheckInDestination
		// moved it.
		piece.setPosition(0, 0);
		assertTrue(piece.CheckInDestination(piece.finalX + tenthX - 1, piece.finalY - tenthY + 1));
		assertEquals(piece.finalX, piece.getX(), 0);
		assertEquals(piece.finalY, piece.getY(), 0);

		// checkWin needs fixPosition on every piece from index 2 on; leaving only index 4 loose
		// fails.
		for (int i = 2; i < screen.myImage.length; i++)
			screen.myImage[i].fixPosition = i != 4;
		assertFalse(screen.checkWin());
		screen.myImage[4].fixPosition = true;
		assertTrue(screen.checkWin());
	}
}
