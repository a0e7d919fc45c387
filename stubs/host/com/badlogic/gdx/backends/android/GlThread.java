/*
 * Stand-in for the GL thread of GLSurfaceView, for the tests: there is no GPU or surface here. It
 * calls AndroidGraphics' renderer callbacks as the real thread does (surface created, surface
 * changed with the screen size, then a frame at a time) with a GL10 that draws nothing and only
 * hands out texture names, so that a disposed texture shows as name 0. Frames come when a test
 * asks for them, and whenever the activity waits for one to pause or finish.
 */
package com.badlogic.gdx.backends.android;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.shadows.ShadowLooper;

import android.util.DisplayMetrics;
import android.view.View;

public class GlThread extends Thread {
	static int textureNames;
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
		(proxy, method, args) -> {
			if (method.getName().equals("glGenTextures")) ((IntBuffer) args[1]).put(0, ++textureNames);
			Class<?> type = method.getReturnType();
			if (type == boolean.class) return false;
			if (type.isPrimitive() && type != void.class) return type == float.class ? (Object) 0f : (Object) 0;
			return null;
		});

	public final int width, height;
	public final View view;
	private final AndroidGraphics graphics;
	private int requested, drawn;
	private Throwable failure;

	/** Starts the thread for the activity and waits until its listener has been created. */
	public GlThread(AndroidApplication app) {
		graphics = app.graphics;
		view = graphics.view;
		DisplayMetrics metrics = app.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		setDaemon(true);
		start();
		frames(0);
	}

	@Override
	public void run() {
		try {
			graphics.onSurfaceCreated(GL, null);
			graphics.onSurfaceChanged(GL, width, height);
			while (true) {
				synchronized (this) {
					notifyAll();
					while (drawn >= requested && !graphics.pause && !graphics.destroy)
						wait(2);
				}
				graphics.onDrawFrame(GL);
				synchronized (this) {
					if (drawn < requested) drawn++;
				}
			}
		} catch (InterruptedException e) {
		} catch (Throwable t) {
			synchronized (this) {
				failure = t;
				notifyAll();
			}
		}
	}

	/** Draws n frames and waits for them; a failure on this thread is thrown here. */
	public synchronized void frames(int n) {
		requested += n;
		notifyAll();
		while ((drawn < requested || !graphics.created) && failure == null) {
			try {
				wait(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		if (failure != null) throw new RuntimeException(failure);
	}

	/** Lets the given time pass on the main looper, with a frame every 20 ms of it. */
	public void advance(long millis) {
		for (long t = 0; t < millis; t += 20) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			frames(1);
		}
	}
}
