/*
 * Stand-ins for the libGDX 0.9.9 natives that the jobs reach, for the tests: the natives are
 * served for x86 desktops only, so Robolectric instruments com.badlogic.gdx and these shadows do
 * the same work in Java. Images are decoded with javax.imageio into RGBA8888, buffers are direct
 * Java buffers, and matrices go through android.opengl.Matrix.
 */
package azb.puzzle.stubs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxNativesLoader;

public class GdxNatives {

	/** No native library to load. */
	@Implements(GdxNativesLoader.class)
	public static class Loader {
		@Implementation
		public static void load() {
		}
	}

	/** Pixmaps as RGBA8888 buffers, one per handle. */
	@Implements(Gdx2DPixmap.class)
	public static class Pixmap {
		static final Map<Long, ByteBuffer> pixels = new ConcurrentHashMap<>();
		static final Map<Long, Integer> widths = new ConcurrentHashMap<>();
		static final AtomicLong handles = new AtomicLong();

		@Implementation
		protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
			BufferedImage image;
			try {
				image = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
			} catch (IOException e) {
				return null;
			}
			if (image == null) return null;
			int width = image.getWidth(), height = image.getHeight();
			ByteBuffer rgba = ByteBuffer.allocateDirect(width * height * 4);
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++)
					rgba.putInt(Integer.rotateLeft(image.getRGB(x, y), 8));
			rgba.flip();
			long handle = handles.incrementAndGet();
			pixels.put(handle, rgba);
			widths.put(handle, width);
			nativeData[0] = handle;
			nativeData[1] = width;
			nativeData[2] = height;
			nativeData[3] = Gdx2DPixmap.GDX2D_FORMAT_RGBA8888;
			return rgba;
		}

		@Implementation
		protected static int getPixel(long pixmap, int x, int y) {
			ByteBuffer rgba = pixels.get(pixmap);
			int width = widths.get(pixmap);
			if (x < 0 || y < 0 || x >= width || (y * width + x) * 4 >= rgba.limit()) return 0;
			return rgba.getInt((y * width + x) * 4);
		}

		@Implementation
		protected static void free(long pixmap) {
			pixels.remove(pixmap);
			widths.remove(pixmap);
		}
	}

	/** Direct Java buffers and plain copies. */
	@Implements(BufferUtils.class)
	public static class Buffers {
		@Implementation
		protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
			return ByteBuffer.allocateDirect(numBytes);
		}

		@Implementation
		protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
			FloatBuffer floats = dst instanceof ByteBuffer
				? ((ByteBuffer) dst).duplicate().order(ByteOrder.nativeOrder()).clear().asFloatBuffer()
				: (FloatBuffer) ((FloatBuffer) dst).duplicate().clear();
			floats.put(src, offset, numFloats);
		}
	}

	/** Column-major 4x4 matrices, as android.opengl.Matrix keeps them. */
	@Implements(Matrix4.class)
	public static class Matrix {
		@Implementation
		public static void mul(float[] mata, float[] matb) {
			float[] result = new float[16];
			android.opengl.Matrix.multiplyMM(result, 0, mata, 0, matb, 0);
			System.arraycopy(result, 0, mata, 0, 16);
		}

		@Implementation
		public static boolean inv(float[] values) {
			float[] result = new float[16];
			if (!android.opengl.Matrix.invertM(result, 0, values, 0)) return false;
			System.arraycopy(result, 0, values, 0, 16);
			return true;
		}
	}
}
