/*
 * Feeds a fake YUV image through image-reader listeners, a capture handler, a writer bridge and a
 * frame streamer, each attached through MultiDispatcher. The test ImageReaderSource hands
 * delivered CameraFrames to whichever listener is set. The FakeImage's closed flag and timestamp
 * field show what the code under test did to each frame.
 */
package jobs;

import static org.junit.Assert.*;

import android.graphics.*;
import android.media.Image;
import app.core.*;
import capture.*;
import imaging.ImageWriterBridge;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.ExecutionException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import plugin.ImageStreamer;
import support.ImageReaderSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageJobsTest {
    /** A 4x2 YUV_420_888 image: luma 8 to 15, chroma planes u and v. */
    static class FakeImage extends Image {
        long timestamp = 5;
        /**
         * Volatile so the streaming test's polling loop sees a close made on another thread.
         */
        volatile boolean closed;
        /**
         * Luma holds 4x2 bytes at row stride 4; each chroma plane holds one 2-byte row, the
         * subsampled size of a 4x2 frame.
         */
        final Plane[] planes = {plane(new byte[]{8, 9, 10, 11, 12, 13, 14, 15}, 4), plane(new byte[]{1, 2}, 2), plane(new byte[]{3, 4}, 2)};

        FakeImage() {
            // Sets the inherited validity flag so the base Image class treats this instance as
            // open.
            mIsImageValid = true;
        }

        static Plane plane(byte[] bytes, int rowStride) {
            return new Plane() {
                public int getRowStride() { return rowStride; }
                public int getPixelStride() { return 1; }
                public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes); }
            };
        }

        public int getFormat() { return 35; }
        public int getWidth() { return 4; }
        public int getHeight() { return 2; }
        public long getTimestamp() { return timestamp; }
        public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
        public int getTransform() { return 0; }
        public int getScalingMode() { return 0; }
        public Plane[] getPlanes() { return planes; }
        public void close() { closed = true; }
    }

    FakeImage image = new FakeImage();
    CameraFrame frame = new CameraFrame(image, 90);
    ImageReaderSource reader = new ImageReaderSource();

    @Test
    public void tracksFramesUntilClosed() {
        List<CameraFrame> taken = new ArrayList<>();
        TrackedImageReader tracked = new TrackedImageReader(taken::add);
        reader.setOnImageAvailableListener(new MultiDispatcher(1, tracked));
        reader.deliver(frame);
        assertEquals(List.of(frame), taken);
        // The reader counts a frame as pending from delivery until it is closed.
        assertEquals(1, tracked.pendingImages);
        frame.close();
        assertEquals(0, tracked.pendingImages);
    }

    @Test
    public void deliversLatestFrameOrReportsFailureToPendingRequest() throws Exception {
        CaptureHandler handler = new CaptureHandler();
        MultiDispatcher listener = new MultiDispatcher(2, handler);
        listener.onImageAvailable(reader);
        CaptureRequest request = new CaptureRequest(7);
        handler.pendingRequest = request;
        CameraFrame older = new CameraFrame(new FakeImage(), 0);
        // Delivered before the listener is attached, the older frame is superseded by the next one
        // and closed.
        reader.deliver(older);
        reader.setOnImageAvailableListener(listener);
        reader.deliver(frame);
        assertSame(frame, request.result.get());
        assertTrue(((FakeImage) older.getImage()).closed);
        // Both an emptied reader and one whose acquireLatestImage throws fail the new request with
        // the same message.
        for (ImageReaderSource failing : List.of(reader, new ImageReaderSource() {
            public CameraFrame acquireLatestImage() { throw new IllegalStateException(); }
        })) {
            handler.pendingRequest = request = new CaptureRequest(8);
            listener.onImageAvailable(failing);
            Throwable error = assertThrows(ExecutionException.class, request.result::get).getCause();
            assertEquals("Failed to acquire latest image", error.getMessage());
        }
    }

    @Test
    public void queuesNextImageToWriterWithTimestamp() {
        List<Image> queued = new ArrayList<>();
        ImageWriterBridge bridge = new ImageWriterBridge(queued::add);
        reader.setOnImageAvailableListener(new MultiDispatcher(0, bridge));
        bridge.overrideTimestamp = true;
        // With overriding on, the queued image takes timestamp 42.
        bridge.timestamp = 42;
        reader.deliver(frame);
        // A timestamp of -1 leaves the image's own value, 5, in place.
        bridge.timestamp = -1;
        FakeImage unchanged = new FakeImage();
        reader.deliver(new CameraFrame(unchanged, 0));
        assertEquals(List.of(image, unchanged), queued);
        assertEquals(42, image.timestamp);
        assertEquals(5, unchanged.timestamp);
        // A closed bridge queues nothing further.
        bridge.closed = true;
        reader.deliver(frame);
        assertEquals(2, queued.size());
    }

    @Test
    public void streamsEachFormatAndReleasesTheFrame() throws Exception {
        List<Map<String, Object>> sent = new ArrayList<>();
        for (ImageStreamer.OutputFormat format : ImageStreamer.OutputFormat.values()) {
            ImageStreamer streamer = new ImageStreamer(format, Runnable::run);
            FakeImage streamed = new FakeImage();
            // Without an event sink nothing is sent, the frame stays open and no frame time is
            // recorded.
            new MultiDispatcher(1, streamer).processImage(new CameraFrame(streamed, 90));
            // sent.size() equalling the ordinal proves that each earlier format sent exactly one
            // event.
            assertTrue(sent.size() == format.ordinal() && !streamed.closed && streamer.lastFrameTime == 0);
            streamer.eventSink = event -> sent.add((Map<String, Object>) event);
            new MultiDispatcher(0, new MultiDispatcher(1, streamer)).processImage(new CameraFrame(streamed, 90));
            // Waits up to 200 times 10 ms, two seconds, for the frame to be closed.
            for (int i = 0; i < 200 && !streamed.closed; i++) {
                Thread.sleep(10);
            }
            assertTrue(streamed.closed && streamer.lastFrameTime > 0);
        }
        // Indexes in sent follow format ordinals, so index 0 holds the JPEG event.
        byte[] jpeg = (byte[]) sent.get(0).get("jpegImage");
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 90 degree rotation makes the 4x2 frame decode as 2x4, while the crop rectangle stays
        // in unrotated 4x2 coordinates.
        assertEquals(List.of(2, 4), List.of(picture.getWidth(), picture.getHeight()));
        assertEquals(Map.of("left", 0, "top", 0, "right", 4, "bottom", 2), sent.get(0).get("cropRect"));
        assertEquals(List.of("width", "height", "rotation", "planes", "cropRect", "format"), List.copyOf(sent.get(1).keySet()));
        // Luma 8 to 15 comes first, then chroma interleaved V before U: v {3,4} and u {1,2} give
        // 3,1,4,2.
        assertArrayEquals(new byte[]{8, 9, 10, 11, 12, 13, 14, 15, 3, 1, 4, 2}, (byte[]) sent.get(2).get("nv21Image"));
        // This format omits cropRect and lists all three planes.
        assertEquals(List.of("width", "height", "rotation", "planes", "format"), List.copyOf(sent.get(3).keySet()));
        assertEquals(3, ((List<?>) sent.get(3).get("planes")).size());
    }
}
