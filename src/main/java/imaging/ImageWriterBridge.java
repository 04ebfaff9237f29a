package imaging;

import android.media.Image;

/** Passes images on to an ImageWriter, which the caller hands in as its queueInputImage. */
public final class ImageWriterBridge {
    public final Object lock = new Object();
    public boolean closed;
    public boolean overrideTimestamp;
    public long timestamp = -1L;
    public final Writer writer;

    public ImageWriterBridge(Writer writer) {
        this.writer = writer;
    }

    public interface Writer {
        void queueInputImage(Image image);
    }
}
