package azb.puzzle.puzzle;

/**
 * Platform bridge: timers run through post, postDelayed and removeCallbacks, and the start methods
 * open other screens.
 */
public interface MyHandler {
	public void showToast(CharSequence Msg, int visibility);
	public void post(Runnable Runnable);
	public void postDelayed(Runnable Runnable,int milliseconds);
	public void removeCallbacks(Runnable Runnable);
	public void startPuzzleActivity(int index);
	public void goToGame(String mPkg);
	public void finish();
}
