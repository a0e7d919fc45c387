package azb.puzzle.puzzle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameSelectorActor extends Image{

	/**
	 * Package name handed to goToGame when this image is tapped.
	 */
	public String mPkg;
	
	public GameSelectorActor(Texture newTexture, String mPackage) {
		//init
		super(newTexture);
		//assign the package name for reference
		mPkg = mPackage;
	}
	
}
