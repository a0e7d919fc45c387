/*
 * Tests MyHandlerAndroid: a toast duration of 0 gives a short toast and any other gives a long
 * one, and an empty package name starts no activity.
 */
package azb.puzzle.aliens;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.Toast;

@RunWith(RobolectricTestRunner.class)
public class MyHandlerAndroidTest {

	@Test
	public void toastIsShortForZeroAndLongOtherwise() {
		MyHandlerAndroid handler = new MyHandlerAndroid(RuntimeEnvironment.getApplication());
		handler.showToast("short one", 0);
		// Idling the main looper first lets a toast posted to it show before its text is read.
		ShadowLooper.idleMainLooper();
		assertEquals("short one", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

		// A duration other than 0, here 1, is expected to give LENGTH_LONG.
		handler.showToast("long one", 1);
		ShadowLooper.idleMainLooper();
		assertEquals("long one", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void emptyPackageOpensNothing() {
		// A set-up activity is needed because getNextStartedActivity reads the intents started
		// from that activity.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new MyHandlerAndroid(activity).goToGame("");
		// null means goToGame started nothing, neither a game nor a store page.
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
	}
}
