/*
 * Converts camera frames to JPEG. The frame's planes are packed into an NV21 array, expanded to
 * ARGB pixels, then cropped, rotated and compressed through a bitmap; the bitmap overload also
 * serves callers that already hold one.
 */
package common;

import app.core.CameraFrame;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;

import java.io.ByteArrayOutputStream;

public final class ImageConverter {
    private ImageConverter() {
    }

    public static byte[] toNv21(CameraFrame frame) {
        Image.Plane[] planes = frame.getImage().getPlanes();
        int width = frame.width;
        int height = frame.height;
        // The array holds full-size luma plus interleaved half-size chroma, so a 640x480 frame
        // needs 307200 + 2*320*240 = 460800 bytes.
        byte[] nv21 = new byte[width * height + 2 * (width / 2) * (height / 2)];
        int position = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                nv21[position++] = read(planes[0], row, col);
            }
        }
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                // NV21 stores V before U, so plane 2 is read before plane 1.
                nv21[position++] = read(planes[2], row, col);
                nv21[position++] = read(planes[1], row, col);
            }
        }
        return nv21;
    }

    private static byte read(Image.Plane plane, int row, int col) {
        // The absolute get leaves the buffer position alone. For example, with row stride 640 and
        // pixel stride 2, row 1, col 3 reads offset 646.
        return plane.getBuffer().get(row * plane.getRowStride() + col * plane.getPixelStride());
    }

    public static byte[] toJpeg(CameraFrame frame, Rect crop, int quality, int rotation) {
        byte[] nv21 = toNv21(frame);
        int width = frame.width;
        int height = frame.height;
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xff;
                // Index of the V byte for this pixel's 2x2 block; for width 640, height 480, x 3
                // and y 5 it is 307200 + 1280 + 2 = 308482.
                int chroma = width * height + (y / 2) * (width / 2) * 2 + (x / 2) * 2;
                int v = (nv21[chroma] & 0xff) - 128;
                int u = (nv21[chroma + 1] & 0xff) - 128;
                // Full-range YCbCr to RGB, with each channel rounded and clamped; for example,
                // luma 250 with v 20 gives red 278, clamped to 255.
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return toJpeg(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888), crop, quality, rotation);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    public static byte[] toJpeg(Bitmap bitmap, Rect crop, int quality, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap turned = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        turned.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
