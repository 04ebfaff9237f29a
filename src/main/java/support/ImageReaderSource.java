package support;

import app.core.CameraFrame;

import java.util.ArrayDeque;

/** The frames the camera delivers, oldest first; its listener hears of each new one. */
public class ImageReaderSource {
    private final ArrayDeque<CameraFrame> frames = new ArrayDeque<>();
    private ImageAvailableListener listener;

    public void setOnImageAvailableListener(ImageAvailableListener listener) {
        this.listener = listener;
    }

    /** Called by the camera with each new frame. */
    public void deliver(CameraFrame frame) {
        synchronized (this) {
            frames.add(frame);
        }
        if (listener != null) {
            listener.onImageAvailable(this);
        }
    }

    /** The newest frame, closing the older ones; null when there is none. */
    public synchronized CameraFrame acquireLatestImage() {
        CameraFrame latest = frames.pollLast();
        while (!frames.isEmpty()) {
            frames.poll().close();
        }
        return latest;
    }

    /** The oldest frame; null when there is none. */
    public synchronized CameraFrame acquireNextImage() {
        return frames.poll();
    }
}
