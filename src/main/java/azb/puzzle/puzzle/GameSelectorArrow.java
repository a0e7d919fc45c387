/*
 * Arrow image carrying a direction flag; GameSelector steps forward on mleft true, back on false.
 */
package azb.puzzle.puzzle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameSelectorArrow extends Image{

	public boolean mleft;
	
	public GameSelectorArrow(Texture newTexture,boolean left) {
		//init
		super(newTexture);
		mleft = left;
	}
	
}
