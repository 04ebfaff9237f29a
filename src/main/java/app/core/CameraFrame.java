/*
 * Wraps a camera Image with its size and rotation and makes closing idempotent. The first close
 * releases the image and runs the optional onClose hook, and later calls do nothing.
 */
package app.core;

import android.media.Image;

public final class CameraFrame implements AutoCloseable {
    public final int width;
    public final int height;
    public final Info info;
    /**
     * Hook that runs once after the image is closed; TrackedImageReader sets it to lower its
     * pending count.
     */
    public Runnable onClose;
    private final Image image;
    private boolean closed;

    public CameraFrame(Image image, int rotationDegrees) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.info = new Info(rotationDegrees);
    }

    public Image getImage() {
        return image;
    }

    @Override
    public void close() {
        // Only the flag check is locked, so among concurrent closers exactly one gets past it; the
        // image release and the hook then run outside the lock.
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        image.close();
        if (onClose != null) {
            onClose.run();
        }
    }

    public static final class Info {
        private final int rotationDegrees;

        Info(int rotationDegrees) {
            this.rotationDegrees = rotationDegrees;
        }

        public int getRotationDegrees() {
            return rotationDegrees;
        }
    }
}
