package azb.puzzle.aliens;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import azb.puzzle.puzzle.MainScreen;
import azb.puzzle.puzzle.MyHandler;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Launcher activity that shows the intro screen in a libGDX view, with a banner ad laid over its
 * bottom-right corner.
 */
public class MainActivity extends AndroidApplication  {
	
	MyHandler mHandler;

    View gameView;
    Context MyContext;
    protected AdView adView;
    
	String mainBackground = "graphics/my_background.jpg"; 
	
	String[] introSounds = {"sounds/whoppii.ogg", "sounds/yeah_long_and_laugh.mp3"};
	/**
	 * Entry i here is drawn at position[i]: index 0 is the title, 1 to 11 the aliens. Both arrays
	 * must keep 12 entries in the same order.
	 */
	String[] introAnimals = {"alien_puzzle_title.png", "alien_1_mini_full.png",
							"alien_2_mini_full.png", "alien_3_mini_full.png",
							"alien_4_mini_full.png", "alien_5_mini_full.png",
							"alien_6_mini_full.png", "alien_7_mini_full.png",
							"alien_8_mini_full.png", "alien_9_mini_full.png",
							"alien_10_mini_full.png", "alien_11_mini_full.png"};
    
    MediaPlayer ExitSound;
    
    // These are the x and y position of the images in the order in which they appear in the introAnimals array
	int [][] position = {	{27, 2},				// alien 0th position is for the title image
							{219, 145},				// alien 1st position is for alien_1_mini_full.png (alien 1)...11th position is for alien_11_mini_full.png (alien 11)
							{163, 260},
							{100, 62},	 
							{25, 330},
							{100, 158},
							{11, 197},
							{246, 235},
							{27, 61},
							{129, 318},
							{237, 61},	
							{194, 353}};			

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		MyContext = this;
		
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20=true;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		mHandler = new MyHandlerAndroid(this);
		
		RelativeLayout layout= new RelativeLayout(this);
		// Window features must be requested before setContentView, which runs further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		// The game view goes into the layout before the ad view, so the ad, added later, is drawn
		// above it.
		gameView= initializeForView(new MainScreen(mHandler, introAnimals, position, introSounds, 480, 320, mainBackground),cfg);
		// Call admob code
	     loadAds(MyContext);
	     // Add the gameview - the GLsurfaceView from LibGDX
		layout.addView(gameView);
		// layout the admob view
        RelativeLayout.LayoutParams adParams =
            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Add the admob view at the parameters mentioned above
        layout.addView(adView, adParams);

        // View both on top of each other...admob on the newly created layout
        setContentView(layout);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         
        // create returns null if the sound cannot be prepared; the back key then just skips the
        // sound.
        ExitSound = MediaPlayer.create(this, R.raw.byebye);
        if (ExitSound != null)
        {
           ExitSound.setOnCompletionListener(new OnCompletionListener() 
	           {
		          @Override
		           public void onCompletion(MediaPlayer player) 
		            {  
		               // Releases the player once the goodbye sound has finished.
		               releaseExitSound();
		           }
	            });
        }
	}
	
  
    /** Called when leaving the activity */
    @Override
    public void onPause() 
    {
    	// The ad is paused before the activity and resumed after it, so the two calls mirror each
    	// other.
    	adView.pause();
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() 
    {
        super.onResume();
        adView.resume();
    }
    
    // Remove the banner ad when destroyed
    @Override
    public void onDestroy() {
        adView.destroy();
        // A goodbye sound that is still playing releases itself when it ends.
        if (ExitSound != null && !ExitSound.isPlaying())
            releaseExitSound();
        super.onDestroy();
 
    }
    
	// Load the admob banner
	void loadAds(Context context){
		 // Create the adView.
        adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);	// The rect depends on the device size and hence this is used
        adView.setAdUnitId(getResources().getString(R.string.admob_id));
        // Emulators and the device whose id is in the resources receive test ads instead of live
        // ones.
        AdRequest request = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice(getResources().getString(R.string.admob_test_device_id))
        .build();
        adView.loadAd(request);
        
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Raised again once loaded so the banner stays above the GL surface.
                adView.bringToFront();
            }
        });
	}
	
	/**
	 * Nulling the field keeps onKeyDown from starting a released player.
	 */
	void releaseExitSound() 
	{
		ExitSound.release();
		ExitSound = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
    {
		// The back key is passed to super whether or not the sound plays, so the sound does not
		// hold up normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (ExitSound != null)
				ExitSound.start();
		} 
		return super.onKeyDown(keyCode, msg);
	}
}
