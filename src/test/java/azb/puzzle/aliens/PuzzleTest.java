/*
 * Checks Puzzle.selectAnimal: keys 0 to 10 load alien1 to alien11, with image and position arrays
 * of equal length, and key 11 returns false and falls back to alien1's arrays.
 */
package azb.puzzle.aliens;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

	@Test
	public void selectAnimalMapsZeroToTenOntoAliensOneToElevenAndElseAlienOne() {
		Puzzle puzzle = Robolectric.buildActivity(Puzzle.class).create().get();
		assertSame(puzzle.alien1Image, puzzle.imageArray);

		for (int i = 0; i <= 10; i++) {
			assertTrue(puzzle.selectAnimal(i));
			// Key i maps to alien i+1; key 3, for example, expects graphics/alien4/alien4_back.png
			// first.
			String alien = "alien" + (i + 1);
			assertEquals("graphics/" + alien + "/" + alien + "_back.png", puzzle.imageArray[0]);
			assertEquals(puzzle.imageArray.length, puzzle.positionArray.length);
		}
		assertFalse(puzzle.selectAnimal(11));
		assertSame(puzzle.alien1Image, puzzle.imageArray);
		assertSame(puzzle.alien1Pos, puzzle.positionArray);
	}
}
