package azb.puzzle.aliens;

import android.media.AudioManager;
import android.os.Bundle;

import azb.puzzle.puzzle.GameSelector;
import azb.puzzle.puzzle.MyHandler;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * Shows the other-games carousel. A tapped game opens through MyHandlerAndroid.goToGame, which
 * reads Market: 1 links to the Amazon store, anything else to Google Play.
 */
public class GameSelectorAndroid extends AndroidApplication {

	public static int Market = 0;

	MyHandler mHandler;

	// Entry i of one array goes with entry i of the other; this app's own game is in the middle.
	String[] gameImages = {"other_games/game_1.png", "other_games/game_2.png", "other_games/game_3.png"};
	String[] gamePackages = {"example.placeholder.game1", "azb.puzzle.aliens", "example.placeholder.game2"};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20=true;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mHandler = new MyHandlerAndroid(this);

		// initialize requests no title and full screen, as Puzzle does by hand.
		initialize(new GameSelector(mHandler, gameImages, gamePackages, getPackageName()), cfg);
	}
}
