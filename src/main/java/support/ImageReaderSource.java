/*
 * Queues delivered camera frames and lets a consumer take either the oldest frame or only the
 * newest one.
 */
package support;

import app.core.CameraFrame;

import java.util.ArrayDeque;

public class ImageReaderSource {
    private final ArrayDeque<CameraFrame> frames = new ArrayDeque<>();
    private ImageAvailableListener listener;

    public void setOnImageAvailableListener(ImageAvailableListener listener) {
        this.listener = listener;
    }

    public void deliver(CameraFrame frame) {
        synchronized (this) {
            frames.add(frame);
        }
        // The listener is called after the lock is released, on the delivering thread.
        if (listener != null) {
            listener.onImageAvailable(this);
        }
    }

    public synchronized CameraFrame acquireLatestImage() {
        // Takes the newest frame and closes every older one; returns null when the queue is empty.
        CameraFrame latest = frames.pollLast();
        while (!frames.isEmpty()) {
            frames.poll().close();
        }
        return latest;
    }

    public synchronized CameraFrame acquireNextImage() {
        return frames.poll();
    }
}
