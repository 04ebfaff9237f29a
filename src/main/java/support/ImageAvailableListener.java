/*
 * Called by an image reader source after a new frame is queued.
 */
package support;

public interface ImageAvailableListener {
    void onImageAvailable(ImageReaderSource reader);
}
