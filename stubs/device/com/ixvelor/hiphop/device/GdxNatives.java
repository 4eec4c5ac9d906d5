// Stand-in for libGDX 0.9.9's native library (libgdx.so; the release has none for an Arm host):
// Robolectric shadows that do in Java what the natives a run calls do in C, so one run holds on
// x86 and on Arm. Listed in src/test/resources/robolectric.properties.
package com.ixvelor.hiphop.device;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxNativesLoader;

public class GdxNatives {

    /** Nothing to load: every native below is Java. */
    @Implements(GdxNativesLoader.class)
    public static class NativesLoader {
        @Implementation
        protected static void load() {
        }
    }

    /** Column-major 4x4 matrices: element (row, col) sits at col * 4 + row. */
    @Implements(Matrix4.class)
    public static class Matrix {
        /** a = a * b */
        @Implementation
        protected static void mul(float[] a, float[] b) {
            float[] r = new float[16];
            for (int row = 0; row < 4; row++)
                for (int col = 0; col < 4; col++)
                    for (int k = 0; k < 4; k++)
                        r[col * 4 + row] += a[k * 4 + row] * b[col * 4 + k];
            System.arraycopy(r, 0, a, 0, 16);
        }

        /** Projects numVecs points (x, y, z, w = 1) found every stride floats from offset, dividing by w. */
        @Implementation
        protected static void prj(float[] m, float[] vecs, int offset, int numVecs, int stride) {
            for (int i = offset; i < offset + numVecs * stride; i += stride) {
                float x = vecs[i], y = vecs[i + 1], z = vecs[i + 2];
                float w = m[3] * x + m[7] * y + m[11] * z + m[15];
                for (int row = 0; row < 3; row++)
                    vecs[i + row] = (m[row] * x + m[4 + row] * y + m[8 + row] * z + m[12 + row]) / w;
            }
        }

        /** Inverts m in place by Gauss-Jordan elimination; a singular m stays as it is. */
        @Implementation
        protected static boolean inv(float[] m) {
            double[][] a = new double[4][8];
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++)
                    a[row][col] = m[col * 4 + row];
                a[row][4 + row] = 1;
            }
            for (int col = 0; col < 4; col++) {
                int pivot = col;
                for (int row = col + 1; row < 4; row++)
                    if (Math.abs(a[row][col]) > Math.abs(a[pivot][col]))
                        pivot = row;
                if (a[pivot][col] == 0)
                    return false;
                double[] t = a[col]; a[col] = a[pivot]; a[pivot] = t;
                double d = a[col][col];
                for (int k = 0; k < 8; k++)
                    a[col][k] /= d;
                for (int row = 0; row < 4; row++) {
                    double f = a[row][col];
                    for (int k = 0; row != col && k < 8; k++)
                        a[row][k] -= f * a[col][k];
                }
            }
            for (int row = 0; row < 4; row++)
                for (int col = 0; col < 4; col++)
                    m[col * 4 + row] = (float) a[row][4 + col];
            return true;
        }
    }

    /** Direct buffers from the Java heap; "unsafe" ones are freed by the garbage collector. */
    @Implements(BufferUtils.class)
    public static class Buffers {
        @Implementation
        protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
            return ByteBuffer.allocateDirect(numBytes);
        }

        @Implementation
        protected static void freeMemory(ByteBuffer buffer) {
        }

        /** Copies numFloats from src[offset] to the start of dst, whatever dst's position. */
        @Implementation
        protected static void copyJni(float[] src, Buffer dst, int numFloats, int offset) {
            FloatBuffer to = dst instanceof ByteBuffer
                    ? ((ByteBuffer) dst).duplicate().clear().order(ByteOrder.nativeOrder()).asFloatBuffer()
                    : ((FloatBuffer) dst).duplicate().clear();
            to.put(src, offset, numFloats);
        }
    }

    /**
     * Pixmaps as gdx2d's C side keeps them: a direct buffer of width * height pixels, found by a
     * handle (the C pointer) that the Java side keeps in basePtr. The game's pixmaps are RGB888
     * and RGBA8888 only.
     */
    @Implements(Gdx2DPixmap.class)
    public static class Pixmap {
        static final Map<Long, Pixels> pixmaps = new HashMap<>();
        static long lastHandle;
        static int blend = Gdx2DPixmap.GDX2D_BLEND_SRC_OVER;

        static synchronized Pixels create(long[] nativeData, int width, int height, int format) {
            Pixels p = new Pixels(width, height, format);
            pixmaps.put(++lastHandle, p);
            nativeData[0] = lastHandle;
            nativeData[1] = width;
            nativeData[2] = height;
            nativeData[3] = format;
            return p;
        }

        static synchronized Pixels get(long handle) {
            return pixmaps.get(handle);
        }

        /** Decodes a PNG with javax.imageio into RGBA8888, or RGB888 when it has no alpha. */
        @Implementation
        protected static ByteBuffer load(long[] nativeData, byte[] bytes, int offset, int len, int format) throws IOException {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes, offset, len));
            if (format == 0)
                format = image.getColorModel().hasAlpha() ? Gdx2DPixmap.GDX2D_FORMAT_RGBA8888 : Gdx2DPixmap.GDX2D_FORMAT_RGB888;
            Pixels p = create(nativeData, image.getWidth(), image.getHeight(), format);
            for (int y = 0; y < p.height; y++)
                for (int x = 0; x < p.width; x++) {
                    int argb = image.getRGB(x, y);
                    p.set(x, y, argb << 8 | argb >>> 24);
                }
            return p.buffer;
        }

        @Implementation
        protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
            return create(nativeData, width, height, format).buffer;
        }

        @Implementation
        protected static synchronized void free(long handle) {
            pixmaps.remove(handle);
        }

        @Implementation
        protected static void setBlend(int blend) {
            Pixmap.blend = blend;
        }

        @Implementation
        protected static void setScale(int scale) {
            // Scaled draws take the nearest pixel either way.
        }

        @Implementation
        protected static void clear(long handle, int color) {
            Pixels p = get(handle);
            for (int y = 0; y < p.height; y++)
                for (int x = 0; x < p.width; x++)
                    p.set(x, y, color);
        }

        /** Draws src's rectangle scaled onto dst's, blending source-over unless blending is off. */
        @Implementation
        protected static void drawPixmap(long srcHandle, long dstHandle, int srcX, int srcY, int srcWidth, int srcHeight,
                                         int dstX, int dstY, int dstWidth, int dstHeight) {
            Pixels src = get(srcHandle), dst = get(dstHandle);
            for (int y = Math.max(dstY, 0); y < Math.min(dstY + dstHeight, dst.height); y++)
                for (int x = Math.max(dstX, 0); x < Math.min(dstX + dstWidth, dst.width); x++) {
                    int sx = srcX + (x - dstX) * srcWidth / dstWidth, sy = srcY + (y - dstY) * srcHeight / dstHeight;
                    if (sx < 0 || sy < 0 || sx >= src.width || sy >= src.height)
                        continue;
                    int c = src.get(sx, sy);
                    dst.set(x, y, blend == Gdx2DPixmap.GDX2D_BLEND_NONE ? c : over(c, dst.get(x, y)));
                }
        }

        /** Source-over of two RGBA8888 colours. */
        static int over(int src, int dst) {
            int sa = src & 0xff, da = (dst & 0xff) * (255 - sa) / 255, a = sa + da;
            if (a == 0)
                return 0;
            int c = a;
            for (int shift = 8; shift < 32; shift += 8)
                c |= (((src >>> shift & 0xff) * sa + (dst >>> shift & 0xff) * da) / a) << shift;
            return c;
        }
    }

    /** One pixmap's pixels, bytes R, G, B (and A); RGB888 is 3 and RGBA8888 is 4, its bytes per pixel. */
    static class Pixels {
        final int width, height, format;
        final ByteBuffer buffer;

        Pixels(int width, int height, int format) {
            this.width = width;
            this.height = height;
            this.format = format;
            buffer = ByteBuffer.allocateDirect(width * height * format);
        }

        /** The pixel at (x, y) as RGBA8888. */
        int get(int x, int y) {
            int i = (y * width + x) * format;
            int alpha = format == Gdx2DPixmap.GDX2D_FORMAT_RGBA8888 ? buffer.get(i + 3) & 0xff : 0xff;
            return (buffer.get(i) & 0xff) << 24 | (buffer.get(i + 1) & 0xff) << 16 | (buffer.get(i + 2) & 0xff) << 8 | alpha;
        }

        /** Stores an RGBA8888 colour at (x, y). */
        void set(int x, int y, int c) {
            int i = (y * width + x) * format;
            buffer.put(i, (byte) (c >>> 24)).put(i + 1, (byte) (c >>> 16)).put(i + 2, (byte) (c >>> 8));
            if (format == Gdx2DPixmap.GDX2D_FORMAT_RGBA8888)
                buffer.put(i + 3, (byte) c);
        }
    }
}
