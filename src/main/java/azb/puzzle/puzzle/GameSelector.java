/*
 * Shows a horizontal carousel of game thumbnails on a fixed 480x800 camera, with one enlarged
 * image in the centre, smaller neighbours to the left and right, arrows at the bottom and a titled
 * background. Arrow taps and sideways swipes only change currentIndex. render then sees that it
 * differs from prevIndex and calls UpdateStageView to animate the images into their new slots. A
 * tap that starts and ends on the same thumbnail hands that game's package name to the handler.
 * Three stages share one camera and are drawn back, then arrows, then games, so thumbnails sit on
 * top.
 */
package azb.puzzle.puzzle;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameSelector implements ApplicationListener  {

	/**
	 * World x where the current touch began; -1 means no swipe is being tracked, either after
	 * touchUp or after one swipe has already fired in this touch.
	 */
	float dragXstart;
	Stage stage,stageArrow,stageBack;//actor stage
	String[] mImageList,mPkgNameList;
	Actor selectedActor;//reference for image when clicked
	/**
	 * currentIndex stays -1 until addGames finds the game whose package matches mMyPkg; prevIndex
	 * is the index last laid out, and render animates whenever the two differ.
	 */
	int currentIndex = -1, prevIndex;
	OrthographicCamera camera;

	MyHandler mHandler;//for loading new activities
	Texture [] myArrows;
	Texture [] myGamesTexture;
	Texture tBackground, tTitle;
	GameSelectorActor [] myGameImages;

	/**
	 * Seconds used by every scale, move and fade in the carousel.
	 */
	final float TransitionTime = 0.5f;

	//screen resolution
	int screenHeight,screenWidth;
	String mMyPkg;

	public GameSelector(MyHandler handler, String[] ImageList, String[] pkgNameList, String myPkg)
	{
		//construct
		this.mHandler = handler;
		this.mImageList = ImageList;
		this.mPkgNameList = pkgNameList;
		this.mMyPkg = myPkg;
	}
	@Override
	public void create() {
		//set up input processor
		GameInputProcessor inputProcessor = new GameInputProcessor();
		Gdx.input.setInputProcessor(inputProcessor);

		Texture.setEnforcePotImages(false);

		// Fixed virtual size; the camera maps it to the real screen, and every position below is
		// in these units.
		screenHeight = 800;
		screenWidth = 480;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, screenWidth, screenHeight);
		//stage for arrows
		stageArrow = new Stage();
		stageArrow.setCamera(camera);
		stageBack = new Stage();//nothing overlaps here
		stageBack.setCamera(camera);
		//stage
		stage = new Stage();
		stage.setCamera(camera);//pass camera to project touch coordinates on screen

		addBackground();
		AddSelectionArrows();
		addGames();
	}
	@Override
	public void render() {
		//clear the canvas with a colour
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		//update the stage
		stageBack.act();
		stageArrow.act();
		//draw the stage on screen
		stageBack.draw();
		stageArrow.draw();
		
		// UpdateStageView runs before stage.act, so the actions it adds start in this frame's
		// update.
		if (prevIndex != currentIndex)
			UpdateStageView();//only do this when current index has changed >> call animations

		stage.act();
		stage.draw();

	}
	@Override
	public void resize(int width, int height) {
	}
	@Override
	public void pause() {
		mHandler.removeCallbacks(UpdateArrow);
	}
	@Override
	public void resume() {
		mHandler.postDelayed(UpdateArrow, 1000);
	}
	@Override
	public void dispose() {
		for (int i=0;i<myArrows.length;i++)
		{
			myArrows[i].dispose();
		}
		for (int i=0;i<myGamesTexture.length;i++)
		{
			myGamesTexture[i].dispose();
		}
		tBackground.dispose();
		tTitle.dispose();
		stageBack.dispose();
		stageArrow.dispose();
		stage.dispose();
	}

	private class GameInputProcessor implements InputProcessor {

		//touch down begins the dragging movement
		public boolean touchDown (int x, int y, int pointer, int button) {
			//BOTH OF THESE MAY RESULT IN MOVE
			//check if arrow clicked
			Vector3 touchPos = new Vector3();
			touchPos.set(x, y, 0);//Z correlates to layers
			camera.unproject(touchPos);
			dragXstart = touchPos.x;//for dragging checks

			// The arrow stage is tested first, so an arrow wins over a thumbnail at the same spot.
			// Every actor on stageArrow is a GameSelectorArrow, so the cast holds, and the three
			// stacked arrows at each spot share one mleft value, so whichever is on top gives the
			// same direction.
			GameSelectorArrow myActor= (GameSelectorArrow) stageArrow.hit (touchPos.x, touchPos.y, true);
			if (myActor != null)
			{
				//ARROW CLICKED
				if (myActor.mleft == false)//clicked the right arrow
				{
					//back one
					if (currentIndex > 0)
					{
						currentIndex--;
					}
				}
				else
				{
					//forward one
					if (currentIndex < (stage.getActors().size -1))
					{
						// stage holds only the thumbnails, so its actor count is the game count
						// and currentIndex stays within 0 to count-1.
						currentIndex++;
					}
				}
			}
			else
			{
				//if click actor
				selectedActor = stage.hit (touchPos.x, touchPos.y, true);
				// The selection is kept for touchUp, which launches a game only if the release
				// lands on this same actor.
				if (selectedActor == null)
				{
					return false;
				}
			}
			return true;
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
						GameSelectorActor current = (GameSelectorActor)selectedActor;
						// Matched by identity, so pressing one thumbnail and releasing on another
						// launches nothing; the package string travels with the actor, so z-order
						// changes from the animations do not matter.
						mHandler.goToGame(current.mPkg);
					}
				}
			}
			//reset
			dragXstart = -1;
			selectedActor = null;

			return false;
		}

		public boolean touchDragged (int x, int y, int pointer) {

			if (dragXstart != -1)
			{
				Vector3 touchPos = new Vector3();
				touchPos.set(x, y, 0);//Z correlates to layers
				camera.unproject(touchPos);
				
				// The threshold is 100 world units, about a fifth of the 480-wide view. Example:
				// touch down at x=200 and drag to x=301, and the index drops by one; dragging
				// further does nothing because dragXstart becomes -1, so each touch gives at most
				// one step. Clearing selectedActor stops the following touchUp from launching a
				// game.
				if (touchPos.x > dragXstart + 100)
				{
					//swipe right
					selectedActor = null;
					if (currentIndex > 0)
					{
						currentIndex--;
					}
					dragXstart = -1;
				}
				else if (touchPos.x < dragXstart - 100)
				{
					//swipe left
					selectedActor = null;
					if (currentIndex < (stage.getActors().size -1))
					{
						currentIndex++;
					}
					dragXstart = -1;
				}
				return true;//tell gdx that touch was handled
			}
			//disable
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

	public void addBackground() {
		//initialise
		//bgr
		tBackground = new Texture(Gdx.files.internal("graphics/background2.png"));

		Image background = new Image(tBackground);
		background.setPosition(0, 0);
		background.setTouchable(Touchable.disabled);
		
		stageBack.addActor(background);

		tTitle = new Texture(Gdx.files.internal("other_games/puzzleGameTitle.png"));

		Image title = new Image(tTitle);
		// Top-left, with a 10-unit margin and 16 units below the top edge.
		title.setPosition(10, screenHeight-tTitle.getHeight() - 16);
		title.setTouchable(Touchable.disabled);
		
		stageBack.addActor(title);
	}
	public void addGames() {
		//initialise
		myGamesTexture = new Texture[mImageList.length];
		myGameImages = new GameSelectorActor[mImageList.length];

		//position and oreders
		for (int i=0;i<mImageList.length;i++)
		{
			myGamesTexture[i] = new Texture(Gdx.files.internal(mImageList[i]));
			myGameImages[i] = new GameSelectorActor(myGamesTexture[i],mPkgNameList[i]);
			// Actor origin stays at 0,0, so at quarter scale the drawn height is h/4; y = 800 -
			// h/4 - 314 puts the thumbnail's top edge 314 units below the screen top, e.g. h=400
			// gives y=386.
			myGameImages[i].setScale(0.25f);
			// Games before the matching one wait off-screen left at x=-60 and later ones wait at
			// x=screenWidth, the same parking spots UpdateStageView slides images out to; all
			// start hidden until a layout shows them.
			if (currentIndex == -1)
			{
				//before the current game
				myGameImages[i].setPosition(-60, screenHeight - myGamesTexture[i].getHeight()/4 - 314);
			}
			else
			{
				//after the current game
				myGameImages[i].setPosition(screenWidth, screenHeight - myGamesTexture[i].getHeight()/4 - 314);
			}
			myGameImages[i].setVisible(false);
			stage.addActor(myGameImages[i]);
			
			//start on the game matching this package
			if(mPkgNameList[i] != null && mPkgNameList[i].equals(mMyPkg))
			{
				prevIndex = i;
				currentIndex = i;
			}
		}
		// Relies on currentIndex having been set above, and places the starting images without
		// animation.
		FirstStageView();
	}
	public void AddSelectionArrows()
	{
		myArrows = new Texture[3];

		for (int i=0;i<3;i++)//init
		{
			// Each of the three frames makes one left and one right arrow stacked at the same
			// spot, six actors in all; the left copy is the same picture turned 180 degrees about
			// its centre.
			myArrows[i] = new Texture(Gdx.files.internal("other_games/arrow_"+(i+1)+".png"));
			GameSelectorArrow leftArrow = new GameSelectorArrow(myArrows[i],true);
			leftArrow.setPosition(51, screenHeight-myArrows[i].getHeight()-635);
			leftArrow.setOrigin(myArrows[i].getWidth()/2, myArrows[i].getHeight()/2);
			leftArrow.rotate(180);
			//add actor to stage
			stageArrow.addActor(leftArrow);

			GameSelectorArrow rightArrow = new GameSelectorArrow(myArrows[i],false);
			rightArrow.setPosition(302, screenHeight-myArrows[i].getHeight()-635);
			//add actor to stage
			stageArrow.addActor(rightArrow);
		}
		// Started here and again in resume; pause removes it.
		mHandler.postDelayed(UpdateArrow, 1000);//animate timer
	}
	private Runnable UpdateArrow = new Runnable() {

		@Override
		public void run() {
			//move the first arrow actor to the top of the draw order
			int numOfActors = stageArrow.getActors().size;
			// An index past the end moves the actor last, so it draws on top. Order starts
			// L1,R1,L2,R2,L3,R3, which shows L3 and R3; each tick lifts the bottom actor, so left
			// and right change frames on alternate seconds and each cycles through all three.
			stageArrow.getActors().get(0).setZIndex(numOfActors);
			// Reposts itself, so the cycle repeats every second until removed.
			mHandler.postDelayed(UpdateArrow, 1000);
		}
	};

	private void UpdateStageView(){
		int oldIndex,newIndex;
		oldIndex = prevIndex;
		// Slots are the centre at x=120 and half scale, left at x=10 and right at x=350 at quarter
		// scale, and off-screen at x=-60 and x=screenWidth. The moves below assume the index
		// changed by one step.
		newIndex = currentIndex;
		//scale up new image
		myGameImages[newIndex].addAction(
				parallel(scaleTo(0.5f,0.5f,TransitionTime),
						moveTo(120,screenHeight - myGamesTexture[newIndex].getHeight()/2 - 228,TransitionTime)));
		// Raised to the top so the growing image is drawn over its neighbours.
		myGameImages[newIndex].setZIndex(stage.getActors().size - 1);
		// Going down, e.g. 3 to 2: image 3 shrinks into the right slot, 4 slides off right and
		// fades, and 1 fades in at the left slot.
		if (oldIndex > newIndex)
		{
			//index decreased
			if ((oldIndex) < myGamesTexture.length)
				myGameImages[oldIndex].addAction(
						parallel(scaleTo(0.25f,0.25f,TransitionTime),
								moveTo(350,screenHeight - myGamesTexture[oldIndex].getHeight()/4 - 314,TransitionTime)));
			if (oldIndex+1 < myGamesTexture.length)
				myGameImages[oldIndex+1].addAction(
						parallel(moveTo(screenWidth,screenHeight - myGamesTexture[oldIndex+1].getHeight()/4 - 314,TransitionTime),
								fadeOut(TransitionTime)));
			// setVisible is needed because images outside the three slots start hidden; an image
			// faded out earlier stays visible at zero alpha, and fadeIn brings it back.
			if ((oldIndex-2) >= 0)
			{
				myGameImages[oldIndex-2].setVisible(true);
				myGameImages[oldIndex-2].addAction(
						parallel(scaleTo(0.25f,0.25f,TransitionTime),
								moveTo(10,screenHeight - myGamesTexture[oldIndex-2].getHeight()/4 - 314,TransitionTime),
								fadeIn(TransitionTime)));
			}
		}
		else
		{
			//index increased
			if ((oldIndex) >= 0)
				myGameImages[oldIndex].addAction(
						parallel(scaleTo(0.25f,0.25f,TransitionTime),
								moveTo(10,screenHeight - myGamesTexture[oldIndex].getHeight()/4 - 314,TransitionTime)));
			// Going up, e.g. 2 to 3: image 2 shrinks into the left slot, 1 slides off left and
			// fades, and 4 fades in at the right slot.
			if (oldIndex-1 >= 0)
				myGameImages[oldIndex-1].addAction(
						parallel(moveTo(-60,screenHeight - myGamesTexture[oldIndex-1].getHeight()/4 - 314,TransitionTime),
								fadeOut(TransitionTime)));
			if ((oldIndex+2) < myGamesTexture.length)
			{
				myGameImages[oldIndex+2].setVisible(true);
				myGameImages[oldIndex+2].addAction(
						parallel(scaleTo(0.25f,0.25f,TransitionTime),
								moveTo(350,screenHeight - myGamesTexture[oldIndex+2].getHeight()/4 - 314,TransitionTime),
								fadeIn(TransitionTime)));
			}
		}
		// Catches prevIndex up so render calls this only once per change.
		prevIndex = currentIndex;
	}
	private void FirstStageView()
	{
		int newIndex;
		newIndex = currentIndex;
		// Uses the same slots as UpdateStageView, set directly; images beyond the neighbours stay
		// hidden at their parking spots.
		myGameImages[newIndex].setScale(0.5f);
		myGameImages[newIndex].setPosition(120,screenHeight - myGamesTexture[newIndex].getHeight()/2 - 228);
		myGameImages[newIndex].setVisible(true);
		myGameImages[newIndex].setZIndex(stage.getActors().size - 1);

		// These checks keep the first and last game from reaching outside the arrays.
		if (newIndex > 0)
		{
			myGameImages[newIndex-1].setScale(0.25f);
			myGameImages[newIndex-1].setPosition(10,screenHeight - myGamesTexture[newIndex-1].getHeight()/4 - 314);
			myGameImages[newIndex-1].setVisible(true);
		}

		if (newIndex+1 < myGamesTexture.length)
		{
			myGameImages[newIndex+1].setScale(0.25f);
			myGameImages[newIndex+1].setPosition(350,screenHeight - myGamesTexture[newIndex+1].getHeight()/4 - 314);
			myGameImages[newIndex+1].setVisible(true);
		}
	}
}
