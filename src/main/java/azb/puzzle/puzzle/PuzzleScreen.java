/*
 * Runs a drag-and-drop picture puzzle on two stages that share one camera: stageBackground draws
 * the backdrop and the falling smileys, and stage holds the puzzle images. AddGame builds the
 * images and posts two tasks. After one second the start sound loops and BreakGameTask scatters
 * the pieces. mEnablePuzzle then clears win, and only after that does GameInputProcessor let
 * pieces be picked, dragged and snapped. When checkWin counts every piece as fixed, WinGame
 * animates the pieces, adds a back button and starts smileys. A touch on that button sets exit,
 * which render passes to the handler's finish.
 */
package azb.puzzle.puzzle;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class PuzzleScreen implements ApplicationListener {
	long soundId;
	Stage stage, stageBackground;
	Texture myTexture[];
	GameImage myImage[];
	GameImage backButton;
	Actor selectedActor;
	/**
	 * One {x, y} row per image: row 0 is the full picture, row 1 the picture shown on a win, and
	 * the rest are pieces. Here y is measured down from the top, and AddGame changes these values
	 * in place.
	 */
	int[][] mImagePos;
	OrthographicCamera camera;
	int screenHeight, screenWidth;
	String mSound;
	String[] mImageName;
	MyHandler mHandler;
	/**
	 * Set by touchDown and cleared by touchUp, so touchDragged only tries a fresh pick when no
	 * press has selected a piece.
	 */
	boolean selected = false;
	Sound[] sound;
	Texture smiley, background, backTexture;
	/**
	 * Starts true so every touch is ignored until mEnablePuzzle clears it, and is set true again
	 * by WinGame.
	 */
	boolean win = true;
	/**
	 * Checked on each render, so the handler's finish runs from the render loop and not inside the
	 * touch callback.
	 */
	boolean exit = false;

	public PuzzleScreen(MyHandler handler, String[] images, int[][] Pos) {
		mHandler = handler;
		mImagePos = Pos;
		mImageName = images;
		// This constructor fixes the world size at 360 wide by 600 high; the others take height
		// before width.
		screenHeight = 600;
		screenWidth = 360;
		mSound = null;
	}

	public PuzzleScreen(MyHandler handler, String[] images, int[][] Pos,
			int height, int width) {
		mHandler = handler;
		mImagePos = Pos;
		mImageName = images;
		screenHeight = height;
		screenWidth = width;
		mSound = null;
	}

	public PuzzleScreen(MyHandler handler, String[] images, int[][] Pos,
			int height, int width, String sounds) {
		mHandler = handler;
		mImagePos = Pos;
		mImageName = images;
		screenHeight = height;
		screenWidth = width;
		mSound = sounds;
	}

	@Override
	public void create() {
		InputProcessor inputProcessor = new GameInputProcessor();
		Gdx.input.setInputProcessor(inputProcessor);
		// Lets libGDX load textures whose sides are not powers of two.
		Texture.setEnforcePotImages(false);

		win = true;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, screenWidth, screenHeight);
		stage = new Stage();
		stage.setCamera(camera);
		stageBackground = new Stage();
		// Both stages use the same camera, so one unproject call in the input processor serves
		// either stage.
		stageBackground.setCamera(camera);
		smiley = new Texture(Gdx.files.internal("graphics/smiley_64.png"));
		background = new Texture(
				Gdx.files.internal("graphics/background2.png"));
		stageBackground.addActor(new Image(background));
		InitSound();
		AddGame();
	}

	void InitSound() {
		// Slot roles: 0 loops during scattering, 1 plays when that loop stops, 2 plays when a
		// piece snaps, 3 plays on a win, and 4 is the caller's optional sound, played at start and
		// on a win.
		sound = new Sound[5];
		sound[0] = Gdx.audio.newSound(Gdx.files
				.internal("sounds/blink.ogg"));
		sound[1] = Gdx.audio.newSound(Gdx.files
				.internal("sounds/pop.ogg"));
		sound[2] = Gdx.audio.newSound(Gdx.files
				.internal("sounds/ding.ogg"));
		sound[3] = Gdx.audio.newSound(Gdx.files
				.internal("sounds/win.ogg"));
		if (mSound != null)
			sound[4] = Gdx.audio.newSound(Gdx.files
					.internal(mSound));
		else
			sound[4] = null;
	}

	@Override
	public void dispose() {
		int i;
		// Indexes myImage by myTexture.length, because AddGame sizes both arrays from the same
		// count.
		for (i = 0; i < myTexture.length; i++) {
			myTexture[i].dispose();
			myImage[i].myPix.dispose();
		}
		smiley.dispose();
		background.dispose();
		// Made only by a win.
		if (backTexture != null)
			backTexture.dispose();
		for (i = 0; i < sound.length; i++)
			if (sound[i] != null)
				sound[i].dispose();
		stage.dispose();
		stageBackground.dispose();
		Gdx.app.log("ExitTest", "disposed");
	}

	@Override
	public void render() {
		// Draws in a fixed order, backdrop stage first and piece stage second, so the pieces
		// always paint over the smileys.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (stageBackground != null) {
			stageBackground.act();
			stageBackground.draw();
		}
		if (stage != null) {
			stage.act();
			stage.draw();
		}
		if (exit) {
			mHandler.finish();
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {
		Gdx.app.log("ExitTest", "paused");
	}

	@Override
	public void resume() {

	}

	void setInbounds(final Actor actor) {
		if (actor.getX() < 0) {
			actor.setX(0);
		}
		// Clamps so the whole actor stays on screen; for example, an 80-wide actor at x 300 on a
		// 360-wide screen is moved to 280.
		if (actor.getX() > screenWidth - actor.getWidth()) {
			actor.setX(screenWidth - actor.getWidth());
		}
		if (actor.getY() < 0) {
			actor.setY(0);
		}
		if (actor.getY() > screenHeight - actor.getHeight()) {
			actor.setY(screenHeight - actor.getHeight());
		}
	}

	// sets the game's sprites alpha unless it is the selected actor or one
	// already fixed in place
	void setGamesAlpha(final Actor myActor) {
		Array<Actor> myActors = stage.getActors();
		int i;
		if (myActor != null) {
			// Starts at index 2 of the stage's current actor order and casts each actor to
			// GameImage, so only GameImage actors may sit from that index onward.
			for (i = 2; i < myActors.size; i++) {
				if (myActors.get(i) != myActor
						&& !((GameImage) myActors.get(i)).fixPosition)
					myActors.get(i).setColor(1, 1, 1, 0.2f);
			}
		} else {
			for (i = 2; i < myActors.size; i++) {
				myActors.get(i).setColor(1, 1, 1, 1);
			}
		}
	}

	private void AddGame() {
		myTexture = new Texture[mImagePos.length];
		myImage = new GameImage[mImagePos.length];
		// mImagePos is the caller's array, not a copy, so the centring offsets are written into
		// it. Running this again would add them a second time.
		int i;
		for (i = 0; i < mImagePos.length; i++) {
			myTexture[i] = new Texture(mImageName[i]);
			// Every entry is centred using texture 0's size; for example, a 300x500 picture on a
			// 360x600 screen adds 30 to each x and 50 to each y.
			mImagePos[i][0] += screenWidth / 2 - myTexture[0].getWidth() / 2;
			mImagePos[i][1] += screenHeight / 2 - myTexture[0].getHeight() / 2;
		}
		// background
		myImage[0] = new GameImage(myTexture[0]);
		// Turns the top-down y into stage y-up as screenHeight - y - height; for example, row 0 at
		// (30, 50) with height 500 becomes y = 600 - 50 - 500 = 50.
		myImage[0].setFinalPosition(mImagePos[0][0], screenHeight
				- mImagePos[0][1] - (int) myImage[0].getHeight());
		myImage[0].setTouchable(Touchable.disabled);
		myImage[0].fixPosition = true;
		stage.addActor(myImage[0]);
		// slot for the win game
		myImage[1] = new GameImage(myTexture[1]);
		myImage[1].setFinalPosition(mImagePos[1][0], screenHeight
				- mImagePos[1][1] - (int) myImage[1].getHeight());
		myImage[1].setTouchable(Touchable.disabled);
		myImage[1].fixPosition = true;
		// The win picture starts fully transparent, and WinGame fades it in.
		myImage[1].setColor(1, 1, 1, 0);
		stage.addActor(myImage[1]);
		// puzzles
		for (i = 2; i < myTexture.length; i++) {
			myImage[i] = new GameImage(myTexture[i]);
			myImage[i].setFinalPosition(mImagePos[i][0], screenHeight
					- mImagePos[i][1] - (int) myImage[i].getHeight());
			// Pieces stay untouchable until the first touch that hits nothing calls
			// setPuzzleTouchable.
			myImage[i].setTouchable(Touchable.disabled);
			// to celebrate win
			myImage[i].setOrigin(myImage[i].getWidth() / 2,
					myImage[i].getHeight() / 2);
			myImage[i].fixPosition = false;
			stage.addActor(myImage[i]);
		}
		// Both tasks run one second after setup; the sound task goes first, so the loop starts as
		// the pieces begin to flash.
		mHandler.postDelayed(mPlayStartSoundTask, 1000);
		mHandler.postDelayed(BreakGameTask, 1000);
	}

	void setPuzzleTouchable() {
		int i;
		// Covers only the pieces from index 2, while setPuzzleUntouchable covers every image.
		for (i = 2; i < mImagePos.length; i++) {
			myImage[i].setTouchable(Touchable.enabled);
		}
	}

	void setPuzzleUntouchable() {
		int i;
		for (i = 0; i < mImagePos.length; i++) {
			myImage[i].setTouchable(Touchable.disabled);
		}
	}

	boolean checkWin() {
		int count = 0;
		int i;
		for (i = 2; i < myImage.length; i++) 
			if(myImage[i].fixPosition)
				count ++;
		// True only when every piece from index 2 to the end has fixPosition set.
		return (count == (myImage.length - 2));
	}

	void WinGame() {
		setPuzzleUntouchable();
		sound[3].play(1f);
		if (sound[4] != null)
			sound[4].play(1f);
		// starts to show the background picture
		myImage[1].addAction(Actions.sequence(Actions.delay(myImage.length - 2),Actions.fadeIn(1f)));
		// A z index past the last child puts the win picture at the end of the stage's list, so it
		// draws above all pieces.
		myImage[1].setZIndex(myTexture.length + 1);
		int i;
		// Picks one of two celebrations with equal odds: value 0 spins and fades, and value 1
		// pulses the pieces one after another.
		int animIndex = (int) (Math.random() * 2);
		if (animIndex == 0) {
			for (i = 2; i < myImage.length; i++) {
				myImage[i].addAction(Actions.sequence(Actions.delay(1f), Actions
						.parallel(Actions.repeat(3, Actions.rotateBy(360f, 1f)),
								Actions.fadeOut(3f))));
			}
		} else {
			for (i = 2; i < myImage.length; i++) {
					float Height = myImage[i].getHeight();
					float Width = myImage[i].getWidth();
					myImage[i].setOrigin(Width / 2, Height / 2);
					// Piece i starts after i - 2 seconds, grows to 1.5 times its size in one
					// second, then shrinks back in one second.
					myImage[i].addAction(Actions.sequence(
							Actions.delay(i - 2),
							Actions.sizeTo((float) (Width * 1.5),
									(float) (Height * 1.5), 1f),
							Actions.sizeTo(Width, Height, 1f)));
			}
		}
		win = true;
		AddBackButton();
		// Each smiley respawns itself when it finishes, so 15 stay on screen from now on.
		for (i = 0; i < 15; i++)
			spawnSmiley();
	}

	void AddBackButton() {
		backTexture = new Texture(
				Gdx.files.internal("graphics/back_button.png"));
		Image back = new Image(backTexture);
		back.setTouchable(Touchable.enabled);
		// Places the button at 10% of the width and 80% of the height, which is (36, 480) on a
		// 360x600 screen.
		back.setPosition((int) (screenWidth * 0.1), (int) (screenHeight * 0.8));
		stage.addActor(back);
	}

	public void restartGame() {
		int i;
		for (i = 2; i < myImage.length; i++) {
			// Each target x lies between one image width and screenWidth minus one image width;
			// for example, width 60 on 360 gives 60 up to 300. The y range works the same way.
			myImage[i].addAction(Actions.moveTo(
					(float) (Math.random() * (screenWidth - myImage[i]
							.getImageWidth() * 2) + myImage[i].getImageWidth()),
					(float) Math.random() * (screenHeight - myImage[i].getImageHeight() * 2) + myImage[i].getImageHeight(), 1f));
		}
		mHandler.post(StopStartSoundTask);
		// Removing the pending enable first stops an earlier post from enabling input ahead of
		// this 1200 ms one.
		mHandler.removeCallbacks(mEnablePuzzle);
		mHandler.postDelayed(mEnablePuzzle, 1200);
	}
	
	private Runnable BreakGameTask = new Runnable() {
		public void run() {
			for (int i = 2; i < myImage.length; i++) {
				// Each piece fades out and in twice, taking 4 seconds, then moves to a random spot
				// in 1 second.
				myImage[i].addAction(Actions.sequence(Actions.repeat(2,Actions.sequence(Actions.fadeOut(1),Actions.fadeIn(1)))
						,Actions.moveTo(
						(float) (Math.random() * (screenWidth - myImage[i]
								.getImageWidth() * 2) + myImage[i]
								.getImageWidth()),
						(float) Math.random()
								* (screenHeight - myImage[i].getImageHeight() * 2)
								+ myImage[i].getImageHeight(), 1f)));
			}
			// These delays match the 4-second flashing and the 1-second move, so the loop stops as
			// the pieces start moving and input opens when they land.
			mHandler.postDelayed(StopStartSoundTask, 4000);
			mHandler.postDelayed(mEnablePuzzle, 5000);
		}
	};
	
	private Runnable mEnablePuzzle = new Runnable() {
		public void run() {
			for (int i = 0; i < myImage.length; i++) {
				// Clears the flag on every image, including rows 0 and 1, and so resets all fixed
				// pieces from a previous round.
				myImage[i].fixPosition = false;
			}
			win = false;
		}
	};
	
	private Runnable mPlayStartSoundTask = new Runnable() {
		public void run() {
			if (sound[0] != null) {
				soundId = sound[0].play(1.0f);
				// The same id is set to loop and then looped again; it keeps sounding until
				// StopStartSoundTask calls stop.
				sound[0].setLooping(soundId, true);
				sound[0].loop(soundId);
			}
			if (sound[4] != null) {
				sound[4].play(1.0f);
			}
		}
	};
	
	private Runnable StopStartSoundTask = new Runnable() {
		public void run() {
			if (sound[0] != null) {
				sound[0].stop();
			}
			// Plays the pop sound right after the loop stops.
			if (sound[1] != null) {
				sound[1].play(1.0f);
			}
		}
	};
	
	public void spawnSmiley() {

		final Image fallingSmiley = new Image(smiley);
		fallingSmiley.setOrigin(64, 64);
		// Each smiley starts at the top edge at a random x in [0, screenWidth).
		int x = (int) (Math.random() * screenWidth);
		fallingSmiley.setPosition(x, screenHeight);
		// Scale falls in [0.2, 1.1); the origin set next replaces the fixed (64, 64) with the
		// centre.
		fallingSmiley.setScale((float) (Math.random() * 0.9f + 0.2f));
		fallingSmiley.setOrigin(fallingSmiley.getWidth() / 2, fallingSmiley.getHeight() / 2);
		fallingSmiley.setTouchable(Touchable.disabled);
		fallingSmiley.addAction(Actions.parallel(
				Actions.forever(Actions.rotateBy(360, (float) (Math.random() * 6))),
				Actions.sequence(
						Actions.moveTo(x, 0f, (float) (Math.random() * 15)),
						Actions.fadeOut((float) (Math.random() * 1)),
						new Action() {
							@Override
							public boolean act(float delta) {
								fallingSmiley.remove();
								spawnSmiley();
								// Returns false after the actor has already removed itself and
								// queued a replacement, so the count of smileys stays constant.
								return false;
							}
						})));
		stageBackground.addActor(fallingSmiley);
	}

	private class GameInputProcessor implements InputProcessor {

		@Override
		public boolean keyDown(int keycode) {
			return false;
		}

		@Override
		public boolean keyUp(int keycode) {
			return false;
		}

		@Override
		public boolean keyTyped(char character) {
			return false;
		}

		@Override
		public boolean touchDown(int x, int y, int pointer, int button) {
			if (!win) {
				Vector3 touchPos = new Vector3();
				touchPos.set(x, y, 0);
				camera.unproject(touchPos);
				// The last argument asks hit to honour touchability, so actors disabled in the
				// loop below are skipped on the next hit test.
				selectedActor = stage.hit(touchPos.x, touchPos.y, true);
				// Walks down through stacked actors: any whose checkSelection returns 0 is
				// disabled and the test repeats, until one accepts or nothing is left.
				while (selectedActor != null) {
					if (((GameImage) selectedActor).checkSelection(touchPos.x,
							touchPos.y) != 0L) {
						((GameImage) selectedActor).setOffset((int) touchPos.x,
								(int) touchPos.y);
						// A z index past the end moves the chosen piece to the top of the draw
						// order while it is dragged.
						selectedActor.setZIndex(myTexture.length + 1);
						setGamesAlpha(selectedActor);
						selected = true;
						return true;
					} else {
						selectedActor.setTouchable(Touchable.disabled);
						selectedActor = stage.hit(touchPos.x, touchPos.y, true);
					}
				}
				// Runs only when no piece accepted; on success the disabled actors stay disabled
				// until touchUp calls this method.
				setPuzzleTouchable();
				return false;
			}
			return true;
		}

		@Override
		public boolean touchUp(int x, int y, int pointer, int button) {
			boolean handled = true;
			if (!win) {
				// Turns back on every piece disabled while picking, but fixed pieces are turned
				// back on as well.
				setPuzzleTouchable();
				if (selectedActor != null) {
					setInbounds(selectedActor);
					setGamesAlpha(null);
					selectedActor = null;
					return handled;
				}
			} else {
				Vector3 touchPos = new Vector3();
				touchPos.set(x, y, 0);
				camera.unproject(touchPos);
				// After a win the pieces are untouchable and smileys sit on the other stage, so
				// only the back button can be hit here.
				selectedActor = stage.hit(touchPos.x, touchPos.y, true);
				if (selectedActor != null)
					exit = true;
			}
			selected = false;
			return false;
		}

		@Override
		public boolean touchDragged(int x, int y, int pointer) {
			boolean handled = false;
			if (!win) {
				Vector3 touchPos = new Vector3();
				touchPos.set(x, y, 0);
				camera.unproject(touchPos);
				if (selectedActor != null) {
					handled = true;
					// The offset stored at selection keeps the grab point under the finger instead
					// of jumping the piece's corner to it.
					int[] offset = ((GameImage) selectedActor).getOffset();
					selectedActor.setPosition(touchPos.x + offset[0], touchPos.y
							+ offset[1]);
					// Passes the piece's new corner, not the raw touch point, to the destination
					// check.
					if (((GameImage) selectedActor).CheckInDestination(touchPos.x
							+ offset[0], touchPos.y + offset[1])) {
						sound[2].play(1.0f);
						selectedActor.setTouchable(Touchable.disabled);
						((GameImage) selectedActor).fixPosition = true;
						// Moves a snapped piece to index 3 of the stage order, behind pieces that
						// sit later in the list.
						selectedActor.setZIndex(3);
						selectedActor = null;
						setGamesAlpha(null);
						// /////// WINNER
						if (checkWin()) {
							WinGame();
						}
					}
				} else {
					// Lets a drag that began on nothing pick up a piece it slides onto, but unlike
					// touchDown it leaves selected unset.
					if (!selected) {
						selectedActor = stage.hit(touchPos.x, touchPos.y, true);
						while (selectedActor != null) {
							if (((GameImage) selectedActor).checkSelection(
									touchPos.x, touchPos.y) != 0L) {
								((GameImage) selectedActor).setOffset(
										(int) touchPos.x, (int) touchPos.y);
								selectedActor.setZIndex(myTexture.length + 1);
								setGamesAlpha(selectedActor);
								return true;
							} else {
								selectedActor.setTouchable(Touchable.disabled);
								selectedActor = stage.hit(touchPos.x,
										touchPos.y, true);
							}
						}
					}
					// Reached only when no piece was picked, and restores the pieces that the hit
					// loop disabled.
					setPuzzleTouchable();
				}
			} else {
				// After a win, drags are consumed so they reach no other processor.
				handled = true;
			}
			return handled;
		}

		@Override
		public boolean scrolled(int amount) {
			return false;
		}

		@Override
		public boolean mouseMoved(int screenX, int screenY) {
			return false;
		}

	}

}
