package plugin;

import app.core.CameraFrame;

/** Closes a frame once it is streamed. */
public final class ReleaseJob implements Runnable {
    public final ImageStreamer streamer;
    public final CameraFrame frame;
    public final Object continuation;

    public ReleaseJob(ImageStreamer streamer, CameraFrame frame, Object continuation) {
        this.streamer = streamer;
        this.frame = frame;
        this.continuation = continuation;
    }

    @Override
    public void run() {
        frame.close();
    }
}
