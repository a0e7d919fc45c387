package azb.puzzle.puzzle;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Intro screen: tapping an image starts its puzzle, and two self-reposting timers animate randomly
 * picked images.
 */
public class MainScreen implements ApplicationListener  {

	Stage stage;//actor stage
	String[] mImageList;
	int[][] mImagePos;//position of image
	Actor selectedActor;//reference for image when clicked
	OrthographicCamera camera;
	String[] soundList;
	MyHandler mHandler;//for loading new activities
	
	Image [] myImage;
	Sound [] sound;
	
	//screen resolution
	int screenHeight,screenWidth;
	String mbackground;
	
	/**
	 * Each ImagePos row is {x, offset from top}. soundList may be null; when given, it needs at
	 * least two entries.
	 */
	public MainScreen(MyHandler handler, String[] ImageList, int[][] ImagePos, String[] _soundList, int height, int width, String background)
	{
		//pass to constructor
		this.mHandler = handler;//callback
		this.mImageList = ImageList;
		this.mImagePos = ImagePos;
		this.soundList = _soundList;
		this.screenHeight = height;
		this.screenWidth = width;
		mbackground = background;
	}
	@Override
	public void create() 
	{
		//set up input processor
		GameInputProcessor inputProcessor = new GameInputProcessor();
		Gdx.input.setInputProcessor(inputProcessor);
		
		Texture.setEnforcePotImages(false);
		camera = new OrthographicCamera();
		camera.setToOrtho(false, screenWidth, screenHeight);
		//stage
		stage = new Stage();
		stage.setCamera(camera);//pass camera to project touch coordinates on screen

		// The first animations run after 5 and 10 seconds, and each then reposts every 10 seconds.
		mHandler.postDelayed(mRunSpinAndGrow, 5000);
		mHandler.postDelayed(mRunSwapImages, 10000);
	
		AddImages();//adds from resource file
		
		initSound();
		
	}
	public void initSound()
	{
		if(soundList != null)
		{
			sound = new Sound[soundList.length];
			for (int i=0;i<soundList.length;i++)
			{
				
					sound[i] = Gdx.audio.newSound(Gdx.files.internal(soundList[i]));
				
			}
		}
	}
	@Override
	public void render() {
		//clear the canvas with a colour
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		//update the stage
		stage.act();
		//draw the stage on screen
		stage.draw();
		
	}
	@Override
	public void resize(int width, int height) {
	}
	@Override
	public void pause() {
		mHandler.removeCallbacks(mRunSpinAndGrow);
		mHandler.removeCallbacks(mRunSwapImages);
	}
	@Override
	public void resume() {
		mHandler.postDelayed(mRunSpinAndGrow, 5000);
		mHandler.postDelayed(mRunSwapImages, 10000);
	}
	@Override
	public void dispose() {
		if (sound != null)
		{
			for (int i=0;i<sound.length;i++)
			{
			if (sound[i] != null)
				sound[i].dispose();
			}
		}
		// The background and every image are GameImages, which hold their texture and pixmap.
		for (Actor actor : stage.getActors())
		{
			((GameImage) actor).myTexture.dispose();
			((GameImage) actor).myPix.dispose();
		}
		stage.dispose();
	}
	
	private class GameInputProcessor implements InputProcessor {
		
		//touch down selects the image to click
		public boolean touchDown (int x, int y, int pointer, int button) {
			//get pixel position on screen
			Vector3 touchPos = new Vector3();
			touchPos.set(x, y, 0);//Z correlates to layers
			camera.unproject(touchPos);
			selectedActor = stage.hit (touchPos.x, touchPos.y, true);
			if (selectedActor == null)
			{
				return false;
			}
			else
			{
				return true;//tell gdx that touch was handled
			}

		}
		public boolean touchUp (int x, int y, int pointer, int button) {
			//get pixel position on screen
			Vector3 touchPos = new Vector3();
			touchPos.set(x, y, 0);//Z correlates to layers
			camera.unproject(touchPos);
			Actor tempActor = stage.hit (touchPos.x, touchPos.y, true);
			
			if (tempActor != null)
			{
				if(selectedActor != null)//touched down on something
				{
					//if the same object is clicked on touch up
					if (selectedActor == tempActor)
					{
						// The background was added first at z-index 0, so myImage[i] has z-index
						// i+1; actions never reorder them.
						int i = selectedActor.getZIndex();
						mHandler.startPuzzleActivity(i);//passes the z-index of the image
					}
				}
			}
			selectedActor = null;
			return false;
		}

		public boolean touchDragged (int x, int y, int pointer) {
			return false;
		}


		public boolean mouseMoved (int screenX, int screenY) {
			return false;
		}

		public boolean keyDown (int keycode) {
			return false;
		}

		public boolean keyUp (int keycode) {
			return false;
		}

		public boolean keyTyped (char character) {
			return false;
		}
		public boolean scrolled(int amount) {
			return false;
		}
	}
	public void AddImages(){
		//initialise
		Texture [] myTexture = new Texture[mImageList.length];
		myImage = new Image[mImageList.length];
		
		//bgr
		Texture myBackground = new Texture(Gdx.files.internal(this.mbackground));

		// Touchable disabled, so stage.hit never returns the background.
		Image background = new GameImage(myBackground);
		background.setPosition(0, 0);
		background.setTouchable(Touchable.disabled);
		stage.addActor(background);
		//end bgr
		for (int i=0;i<mImageList.length;i++)
		{
			myTexture[i] = new Texture(Gdx.files.internal("graphics/intro/"+mImageList[i]));
		
			//create image with texture
			myImage[i] = new GameImage(myTexture[i]);
			//position image on screen
			myImage[i].setPosition(mImagePos[i][0], screenHeight-myImage[i].getHeight()-mImagePos[i][1]);//y is an offset of top
			myImage[i].setTouchable(Touchable.enabled);
			// A centred origin makes the spin rotate in place.
			myImage[i].setOrigin(myImage[i].getWidth()/2, myImage[i].getHeight()/2);
			//add actor to stage
			
			stage.addActor(myImage[i]);
			
		}
	}
	
	//spins and grows the image, plays the first sound
	public void SpinAndGrow(int index)
	{
		if(sound != null)
		{
			if (sound[0] != null)
			sound[0].play(1.0f);
		}
		int angle = 360;
		float TimeIn = 1;
		float TimeOut = 1.5f;
		int delay = 2;
		float Height = myImage[index].getHeight();
		float Width = myImage[index].getWidth();
			
		// After a 2 second wait, three full turns (3 seconds) run alongside growing to 1.5x over
		// 1.5 seconds and shrinking back over 1.5 seconds, so both parts end together.
		myImage[index].addAction(sequence(
				delay(delay),
				 parallel(
				 repeat(3,rotateBy(angle,TimeIn)),
				 sequence(
						 sizeTo((float)(Width*1.5), (float)(Height*1.5), TimeOut),
						 sizeTo(Width, Height, TimeOut)
						 ) 
			 )
				 ));
	}
	
	private Runnable mRunSpinAndGrow = new Runnable() {

		@Override
		public void run() {
			// Picks from 1 to length-1 and never 0, since Math.random() < 1: with 5 images,
			// random*4+1 gives 1 to 4.
			int index = (int) (Math.random()*( myImage.length-1)+1);
			SpinAndGrow(index);//animate diff image each time
			mHandler.postDelayed(mRunSpinAndGrow, 10000);
		}
	};
	public void SwapImages(int index1,int index2)
	{
		if(sound != null)
		{
			if (sound[1] != null)
			sound[1].play(1.0f);
		}
		
		float x1 = myImage[index1].getX();
		float y1 = myImage[index1].getY();
		float x2 = myImage[index2].getX();
		float y2 = myImage[index2].getY();
		
		// Each image goes to the other's position and back, 1 second each way.
		myImage[index1].addAction(sequence(
				moveTo(x2,y2,1), moveTo(x1,y1,1)));
		myImage[index2].addAction(sequence(
				moveTo(x1,y1,1), moveTo(x2,y2,1)));
	}
	
	//swaps the positions of two images and moves them back
	private Runnable mRunSwapImages = new Runnable() {

		@Override
		public void run() {
			//1st
			int index1 = (int) (Math.random()*( myImage.length-1)+1);
			//2nd
			int index2 = index1;
			
			// This needs at least three images; with two, the only choice is index 1 and the loop
			// never ends.
			while (index1==index2)//check for correctness
			{
				//2nd
				index2 = (int) (Math.random()*( myImage.length-1)+1);
			}
			SwapImages(index1,index2);//animate two different images
			mHandler.postDelayed(mRunSwapImages, 10000);
		}
	};
}
