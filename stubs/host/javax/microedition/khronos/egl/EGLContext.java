/*
 * Stand-in for Android's EGLContext on the test class path: there is no GPU here. Its EGL finds
 * no OpenGL ES 2 configuration, so libGDX's Android backend takes its GL10 path, and reports no
 * attributes and no current context.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL10 EGL = new EGL10() {
		public EGLDisplay eglGetDisplay(Object native_display) {
			return null;
		}

		public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
			return true;
		}

		public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
			num_config[0] = 0;
			return true;
		}

		public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
			return false;
		}

		public EGLContext eglGetCurrentContext() {
			return null;
		}

		public boolean eglTerminate(EGLDisplay display) {
			return true;
		}
	};

	public static EGL getEGL() {
		return EGL;
	}

	public abstract GL getGL();
}
