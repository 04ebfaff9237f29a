/*
 * A runnable that adds a format name to a map and sends the map through the streamer's event sink.
 */
package plugin;

import java.util.Map;

public final class SendTask implements Runnable {
    public final ImageStreamer streamer;
    public final Map map;
    public final int format;

    public SendTask(ImageStreamer streamer, Map map, int format) {
        this.streamer = streamer;
        this.map = map;
        this.format = format;
    }

    @Override
    public void run() {
        // format is an ordinal into OutputFormat, so 2 gives NV21; a value outside 0 to 3 throws.
        map.put("format", ImageStreamer.OutputFormat.values()[format].name());
        streamer.eventSink.success(map);
    }
}
