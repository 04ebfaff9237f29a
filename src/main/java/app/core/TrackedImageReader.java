/*
 * Pulls the next frame from a reader and passes it to a consumer. It lowers pendingImages under
 * the shared lock either at once, when no frame is available, or later, when the consumer closes
 * the frame.
 */
package app.core;

import support.ImageReaderSource;

import java.util.function.Consumer;

public final class TrackedImageReader {
    public final Object lock = new Object();
    public int pendingImages;
    private final Consumer<CameraFrame> consumer;

    public TrackedImageReader(Consumer<CameraFrame> consumer) {
        this.consumer = consumer;
    }

    public void imageIncoming(ImageReaderSource reader) {
        CameraFrame frame = reader.acquireNextImage();
        if (frame == null) {
            synchronized (lock) {
                pendingImages--;
            }
            return;
        }
        frame.onClose = () -> {
            synchronized (lock) {
                pendingImages--;
            }
        };
        consumer.accept(frame);
    }
}
