/*
 * Callbacks the screens use for platform work: posting and cancelling delayed runnables, and
 * launching a puzzle or another game's package.
 */
package azb.puzzle.puzzle;

public interface MyHandler {
	public void showToast(CharSequence toastMessage, int toastDuration);
	public void post(Runnable r);
	public void postDelayed(Runnable r,int delayMillis);
	public void removeCallbacks(Runnable r);
	public void startPuzzleActivity(int index);
	public void goToGame(String mPkgName);
	public void finish();
}
