/*
 * A runnable that, when run, closes the camera frame it was built with.
 */
package plugin;

import app.core.CameraFrame;

public final class ReleaseJob implements Runnable {
    public final CameraFrame frame;

    public ReleaseJob(ImageStreamer streamer, CameraFrame frame, Object continuation) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.close();
    }
}
