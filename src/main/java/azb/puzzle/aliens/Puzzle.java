/*
 * Shows one alien puzzle chosen by the integer "key" extra. onCreate turns that number into an
 * index, and selectAnimal points imageArray and positionArray at one of eleven paired tables. Both
 * arrays go to a PuzzleScreen running inside a libGDX view. A banner ad is laid over the
 * bottom-right corner of that view, and the lifecycle methods pause, resume and destroy it, so
 * they depend on onCreate having created adView first.
 */
package azb.puzzle.aliens;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import azb.puzzle.puzzle.MyHandler;
import azb.puzzle.puzzle.PuzzleScreen;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Puzzle extends AndroidApplication {
	SensorManager mSensorManager;
	float mAccel;
	float mAccelCurrent;
	float mAccelLast;
    MyHandler mHandler;

    View gameView;
    protected AdView adView;

	/**
	 * Raw "key" extra from the launching intent, used only after an offset of 2 in onCreate.
	 */
	int selectedIndex = 0;
	String [] imageArray;
	int [][] positionArray;


	/**
	 * Each row of an alienNPos array is the {x, y} for the file at the same index in the matching
	 * alienNImage array, so the two arrays of a pair must keep equal lengths and order. Entries 0
	 * and 1, the _back and _full files, sit at {0,0}, and the numbered pieces start at index 2,
	 * which gives alien1 five pieces.
	 */
	int[][] alien1Pos = {{0,0}, 		{0,0}, 			{0,0},		{89,9}, 		{7,111}, 		{85,115}, 		{51,245}};
	String[] alien1Image = {"graphics/alien1/alien1_back.png",  "graphics/alien1/alien1_full.png",  "graphics/alien1/alien1_1.png", "graphics/alien1/alien1_2.png", "graphics/alien1/alien1_3.png", "graphics/alien1/alien1_4.png", "graphics/alien1/alien1_5.png"};

	int[][] alien2Pos = {{0,0}, 		{0,0}, 			{5,0},		{102,0}, 		{0,84}, 		{98,87}, 		{42,191}};
	String[] alien2Image = {"graphics/alien2/alien2_back.png",  "graphics/alien2/alien2_full.png",  "graphics/alien2/alien2_1.png", "graphics/alien2/alien2_2.png", "graphics/alien2/alien2_3.png", "graphics/alien2/alien2_4.png", "graphics/alien2/alien2_5.png"};

	int[][] alien3Pos = {{0,0},			{0,0},			{47,0},		{96,9},			{0,72},			{86,90},		{183,90}};
	String[] alien3Image = {"graphics/alien3/alien3_back.png",  "graphics/alien3/alien3_full.png",  "graphics/alien3/alien3_1.png", "graphics/alien3/alien3_2.png", "graphics/alien3/alien3_3.png", "graphics/alien3/alien3_4.png", "graphics/alien3/alien3_5.png"};

	/**
	 * The alien4 to alien7, alien10 and alien11 pairs carry six numbered pieces, alien9 has nine,
	 * and the rest have five.
	 */
	int[][] alien4Pos = {{0,0}, 		{0,0}, 			{34,0},		{124,0}, 		{0,76}, 		{118,76}, 		{0,178},  		{107,189}};
	String[] alien4Image = {"graphics/alien4/alien4_back.png",  "graphics/alien4/alien4_full.png",  "graphics/alien4/alien4_1.png", "graphics/alien4/alien4_2.png", "graphics/alien4/alien4_3.png", "graphics/alien4/alien4_4.png", "graphics/alien4/alien4_5.png",  "graphics/alien4/alien4_6.png"};
	
	int[][] alien5Pos = {{0,0}, 		{0,0}, 			{0,0},		{109,0}, 		{0,92}, 		{109,96}, 		{34,194}, 		{105,194}};
	String[] alien5Image = {"graphics/alien5/alien5_back.png",  "graphics/alien5/alien5_full.png",  "graphics/alien5/alien5_1.png", "graphics/alien5/alien5_2.png", "graphics/alien5/alien5_3.png", "graphics/alien5/alien5_4.png", "graphics/alien5/alien5_5.png",  "graphics/alien5/alien5_6.png"};

	int[][] alien6Pos = {{0,0}, 		{0,0}, 			{20,5},		{119,0}, 		{14,36}, 		{110,96}, 		{0,177}, 		{119,171}};
	String[] alien6Image = {"graphics/alien6/alien6_back.png",  "graphics/alien6/alien6_full.png",  "graphics/alien6/alien6_1.png", "graphics/alien6/alien6_2.png", "graphics/alien6/alien6_3.png", "graphics/alien6/alien6_4.png", "graphics/alien6/alien6_5.png",  "graphics/alien6/alien6_6.png"};

	int[][] alien7Pos = {{0,0},			{0,0}, 			{18,0},		{84,53}, 		{0,107}, 		{89,115}, 		{41,222}, 		{104,224}};
	String[] alien7Image = {"graphics/alien7/alien7_back.png",  "graphics/alien7/alien7_full.png",  "graphics/alien7/alien7_1.png", "graphics/alien7/alien7_2.png", "graphics/alien7/alien7_3.png", "graphics/alien7/alien7_4.png", "graphics/alien7/alien7_5.png",  "graphics/alien7/alien7_6.png"};

	int[][] alien8Pos = {{0,0}, 		{0,0}, 			{0,0},		{43,0}, 		{1,89}, 		{42,89}, 		{22, 218}};
	String[] alien8Image = {"graphics/alien8/alien8_back.png",  "graphics/alien8/alien8_full.png",  "graphics/alien8/alien8_1.png", "graphics/alien8/alien8_2.png", "graphics/alien8/alien8_3.png", "graphics/alien8/alien8_4.png", "graphics/alien8/alien8_5.png"};

	int[][] alien9Pos = {{0,0}, 		{0,0}, 			{8,0},		{53,3}, 		{13,67}, 		{54,67}, 		{0, 112}, 		{51,112},  	{30,196}, 		{18,263},  {65,257}};
	String[] alien9Image = {"graphics/alien9/alien9_back.png",  "graphics/alien9/alien9_full.png",  "graphics/alien9/alien9_1.png", "graphics/alien9/alien9_2.png", "graphics/alien9/alien9_3.png", "graphics/alien9/alien9_4.png", "graphics/alien9/alien9_5.png",  "graphics/alien9/alien9_6.png",  "graphics/alien9/alien9_7.png", "graphics/alien9/alien9_8.png", "graphics/alien9/alien9_9.png"};

	int[][] alien10Pos = {{0,0}, 		{0,0}, 			{0,0},		{73,4}, 		{129,	0}, 		{0,108}, 		{48,101}, 		{140,95}};
	String[] alien10Image = {"graphics/alien10/alien10_back.png",  "graphics/alien10/alien10_full.png",  "graphics/alien10/alien10_1.png", "graphics/alien10/alien10_2.png", "graphics/alien10/alien10_3.png", "graphics/alien10/alien10_4.png", "graphics/alien10/alien10_5.png",  "graphics/alien10/alien10_6.png"};

	int[][] alien11Pos = {{0,0}, 		{0,0}, 			{6,45},		{154,0}, 		{0,90}, 		{160,80}, 		{69,202}, 		{154,202}};
	String[] alien11Image = {"graphics/alien11/alien11_back.png",  "graphics/alien11/alien11_full.png",  "graphics/alien11/alien11_1.png", "graphics/alien11/alien11_2.png", "graphics/alien11/alien11_3.png", "graphics/alien11/alien11_4.png", "graphics/alien11/alien11_5.png",  "graphics/alien11/alien11_6.png"};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// Requests an OpenGL ES 2.0 context for the libGDX view.
		cfg.useGL20=true;
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The handler is bound to this activity, so its finish() closes this puzzle activity and
		// its toasts use this context.
		mHandler = new MyHandlerAndroid(this);

		RelativeLayout layout= new RelativeLayout(this);
		
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		Intent receiveIntent = getIntent();
		// A missing extra gives 0, and the offset below then yields -2, which selectAnimal sends
		// to its default branch.
		selectedIndex = receiveIntent.getIntExtra("key", 0);
		
		// For example, key 2 gives index 0 (alien1) and key 12 gives 10 (alien11); selectAnimal's
		// boolean result is ignored here.
		selectAnimal(selectedIndex - 2); // For that particular level, the selectedIndex is set in the MainActivity across the intro stages and all, hence this offset
		
		// initializeForView returns a View instead of taking over the whole content, so it can
		// share a RelativeLayout with the banner. imageArray and positionArray are non-null here
		// because selectAnimal falls back to alien1.
		gameView= initializeForView(new PuzzleScreen(mHandler, imageArray, positionArray),cfg);
		// Call admob code
	     loadAds(this);
	     // Add the gameview - the GLsurfaceView from LibGDX
		layout.addView(gameView);
		// layout the admob view
        RelativeLayout.LayoutParams adParams =
            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Both rules pin the banner to the bottom-right corner. loadAds has already created
        // adView, and because the banner is added after gameView it draws above it.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Add the admob view at the parameters mentioned above
        layout.addView(adView, adParams);

        // View both on top of each other...admob on the newly created layout
        setContentView(layout);
	}
	
    /** Called when returning to the activity */
    @Override
    public void onResume() 
    {
        // The ad resumes only after the libGDX application has resumed, the reverse of the order
        // used in onPause.
        super.onResume();
        adView.resume();
    }
    
    /** Called when leaving the activity */
    @Override
    public void onPause() 
    {
    	adView.pause();
        super.onPause();
    }

    // Remove the banner ad when destroyed
    @Override
    public void onDestroy() {
        // Destroys the banner before the activity is torn down; adView is set only because
        // onCreate ran loadAds.
        adView.destroy();
        super.onDestroy();
 
    }
    
	// Load the admob banner
	void loadAds(Context context){
		 // Create the adView.
        adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);	// The rect depends on the device size and hence this is used
        // The ad unit ID and the test device ID are both read from string resources.
        adView.setAdUnitId(getResources().getString(R.string.admob_id));
        // Requests from the emulator and from the device named in resources are marked as test
        // requests.
        AdRequest request = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice(getResources().getString(R.string.admob_test_device_id))
        .build();
        adView.loadAd(request);
        
        // When an ad finishes loading, the banner moves to the end of the layout's child order, so
        // it stays drawn over the libGDX surface.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.bringToFront();
            }
        });
	}
	
	/**
	 * For index 0 to 10 (alien1 to alien11), points positionArray and imageArray at that alien's
	 * pair and returns true. Any other index, including the negative values from a key below 2 or
	 * a missing key, falls back to alien1 and returns false. The fields refer to the same arrays
	 * rather than copies, so PuzzleScreen receives these instances.
	 */
	boolean selectAnimal(int index) {
		// Both fields are cleared first, but every branch below reassigns them, so neither is null
		// on return.
		positionArray = null;
		imageArray = null;
		
		switch(index) {
		case 0:
			positionArray = alien1Pos;
			imageArray = alien1Image;
			break;
		case 1:
			positionArray = alien2Pos;
			imageArray = alien2Image;
			break;
		case 2:
			positionArray = alien3Pos;
			imageArray = alien3Image;
			break;
		case 3:
			positionArray = alien4Pos;
			imageArray = alien4Image;
			break;
		case 4:
			positionArray = alien5Pos;
			imageArray = alien5Image;
			break;
		case 5:
			positionArray = alien6Pos;
			imageArray = alien6Image;
			break;
		case 6:
			positionArray = alien7Pos;
			imageArray = alien7Image;
			break;
		case 7:
			positionArray = alien8Pos;
			imageArray = alien8Image;
			break;
		case 8:
			positionArray = alien9Pos;
			imageArray = alien9Image;
			break;		
		case 9:
			positionArray = alien10Pos;
			imageArray = alien10Image;
			break;
		case 10:
			positionArray = alien11Pos;
			imageArray = alien11Image;
			break;
		default:
			positionArray = alien1Pos;
			imageArray = alien1Image;
			
			return false;
		}
		return true;
	}
	
}
