/*
 * Stand-in for the device's sound pool, for the tests: Robolectric's SoundPool records what is
 * played, but a sound loaded from an asset descriptor, as libGDX loads its sounds, gets no id
 * there. This one numbers those sounds from 1 in the order they are loaded, as a device does.
 */
package azb.puzzle.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

@Implements(SoundPool.class)
public class SoundPoolIds extends ShadowSoundPool {
	private int loaded;

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		return ++loaded;
	}
}
