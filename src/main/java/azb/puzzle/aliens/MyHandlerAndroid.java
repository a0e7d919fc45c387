/*
 * Passes the shared puzzle code's MyHandler calls to Android. A Handler created with this object
 * runs posted runnables, toasts, activity launches and finish requests on the thread whose Looper
 * it bound to. That is the UI thread when the object is built inside an Activity's onCreate, as
 * both activities here do. goToGame instead acts at once, starting an installed package or opening
 * its store page.
 */
package azb.puzzle.aliens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import azb.puzzle.puzzle.MyHandler;

public class MyHandlerAndroid implements MyHandler {

	Context myContext;
	RelativeLayout layout = null;
	View myGameView = null;
	/**
	 * Binds to the Looper of the thread that constructs this object; constructing it on a thread
	 * without a Looper throws.
	 */
	Handler mHandler = new Handler();

	MyHandlerAndroid(Context iContext)
	{
		myContext = iContext;
	}
	
	@Override
	public void postDelayed(Runnable r, int delayMillis) {
		mHandler.postDelayed(r, delayMillis);
	}

	@Override
	public void removeCallbacks(Runnable r) {
		mHandler.removeCallbacks(r);
	}

	@Override
	public void post(Runnable r) {
		mHandler.post(r);
	}

	@Override
	public void showToast(final CharSequence toastMessage, final int toastDuration) {

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A duration of 0 gives a short toast, and any other value gives a long one.
				if (toastDuration == 0)
					Toast.makeText(myContext, toastMessage, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(myContext, toastMessage, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void startPuzzleActivity(final int index) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent myIntent = new Intent(myContext, Puzzle.class);
				// Puzzle.onCreate reads this "key" extra and subtracts 2 before picking an alien,
				// so index 2 opens the first one.
				myIntent.putExtra("key", index);
				myContext.startActivity(myIntent);
			}
		});
	}
	
	@Override
	public void finish() {
		// The cast needs myContext to be an Activity; any other Context would throw
		// ClassCastException when the runnable runs.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				((Activity) myContext).finish();
			}
		});
	}
	
	@Override
	public void goToGame(String mPkgName) {
		if ((mPkgName == null) || (mPkgName.length() == 0)) 
			return;
		
		if (isPackageInstalled(mPkgName)) {
				Intent intent = new Intent();
	           // Assumes the target's launch class is the package name plus ".MainActivity", so
	           // "a.b" starts "a.b.MainActivity".
	           intent.setClassName(mPkgName, mPkgName + ".MainActivity");
	           myContext.startActivity(intent);
	     }
	     else {
	           String marketLink;
	           
	           if (GameSelectorAndroid.Market == 1)
	        	   	marketLink = "amzn://apps/android?p="+mPkgName;
	           else
	        	    marketLink = "market://details?id="+mPkgName;
	        	   
	           Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(marketLink));
	           myContext.startActivity(goToMarket);
	     }
	}

	private boolean isPackageInstalled(String packagename) {
	    PackageManager pm = myContext.getPackageManager();
	    boolean installed = false;
	    try {
	    	pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	    	installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	    	installed = false;
	    }
	    return installed;
	}
}
