package azb.puzzle.puzzle;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Draggable puzzle image that keeps its texture's pixmap for per-pixel hit tests and snaps to a
 * stored final position.
 */
public class GameImage extends Image{

	int finalX,finalY;
	Texture myTexture;
	Pixmap myPix;
	boolean fixPosition = false;//once it s right change this
	int offsetX, offsetY;

	//calculate offset
	public void setOffset(int x, int y)
	{
		//image position - clicked point
		offsetX = (int) this.getX() - x;
		// Offset is position minus touch point, so adding it to a later touch keeps the grab point
		// under the finger.
		offsetY = (int) this.getY() - y;
	}
	public int [] getOffset()
	{
		int [] offset = {offsetX, offsetY};
		return offset;
	}

	//do pixel check
	long checkSelection(float x, float y)
	{
		//if fixed in place return 0L
		if(fixPosition)
		{
			// Pieces already in place report 0 so they are never picked up.
			return 0;
		}
		float X = this.getX();
		float Y = this.getY();
		// Pixmap rows run down from the top, stage y runs up from the bottom.
		int pixel = myPix.getPixel ((int)(x - X), myPix.getHeight() - 1 - (int)(y - Y));
		// Keeps only the lowest byte of the pixel value (alpha for an RGBA8888 pixmap); 0 means a
		// transparent spot.
		return (pixel & 0xff);
	}
	public GameImage(Texture texture) {
		//pass texture to Image constructor
		super(texture);
		myTexture = texture;
		myTexture.getTextureData().prepare();
		// prepare() must run before consumePixmap(); the pixmap is kept for checkSelection.
		myPix = myTexture.getTextureData().consumePixmap();

	}
	void setFinalPosition(float x, float y)
	{
		finalX = (int)x;
		finalY = (int)y;
		this.setPosition(x, y);
	}
	//if it's near to the final position then go there automatically
	public boolean CheckInDestination(float x, float y){
		boolean drop = false;
		int Width = (int) this.getWidth();
		int Height = (int) this.getHeight();
		// Snap zone is a tenth of the size either side, exclusive and integer-divided: width 200
		// gives finalX-20 < x < finalX+20.
		if (x > finalX-Width/10 && x < finalX+Width/10) {
			if (y > finalY-Height/10 && y < finalY+Height/10)
			{
				this.setPosition(finalX, finalY);
				drop = true;
			}
		}
		return drop;
	}

}
