// Stand-in for Flutter's EventChannel (the engine is not rebuilt): the event sink the project sends to.
package io.flutter.plugin.common;

public final class EventChannel {
    public interface EventSink {
        void success(Object event);
    }
}
