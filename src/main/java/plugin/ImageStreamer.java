/*
 * Turns camera frames into plain maps and lists for a Flutter event channel: metadata with size
 * and rotation, the crop rectangle, and a copy of each image plane's bytes along with its strides.
 * The event sink and the last frame time are volatile, so one thread can set them while another
 * reads them.
 */
package plugin;

import app.core.CameraFrame;

import io.flutter.plugin.common.EventChannel;

import android.graphics.Rect;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;

public final class ImageStreamer {
    /**
     * SendTask picks one of these by ordinal and sends its name.
     */
    public enum OutputFormat { JPEG, YUV_PLANES, NV21, PLANES }

    public volatile EventChannel.EventSink eventSink;
    public final OutputFormat outputFormat;
    public final Executor executor;
    public volatile long lastFrameTime;

    public ImageStreamer(OutputFormat outputFormat, Executor executor) {
        this.outputFormat = outputFormat;
        this.executor = executor;
    }

    public LinkedHashMap imageMetadata(CameraFrame frame) {
        LinkedHashMap<String, Object> metadata = new LinkedHashMap<>();
        metadata.put("width", frame.width);
        metadata.put("height", frame.height);
        metadata.put("rotation", frame.info.getRotationDegrees());
        return metadata;
    }

    public static LinkedHashMap cropRectOf(CameraFrame frame) {
        Rect crop = frame.getImage().getCropRect();
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("left", crop.left);
        map.put("top", crop.top);
        map.put("right", crop.right);
        map.put("bottom", crop.bottom);
        return map;
    }

    public static ArrayList planesOf(CameraFrame frame) {
        ArrayList<Object> planes = new ArrayList<>();
        for (Image.Plane plane : frame.getImage().getPlanes()) {
            // duplicate gives the copy its own position and limit, so reading the bytes out leaves
            // the plane's buffer position unchanged.
            ByteBuffer buffer = plane.getBuffer().duplicate();
            // Copies only the bytes between the current position and the limit; a buffer at
            // position 0 with limit 100 yields 100 bytes.
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("bytes", bytes);
            map.put("rowStride", plane.getRowStride());
            map.put("pixelStride", plane.getPixelStride());
            planes.add(map);
        }
        return planes;
    }
}
