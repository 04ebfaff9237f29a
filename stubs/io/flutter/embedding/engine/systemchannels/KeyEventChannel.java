// Stand-in for Flutter's KeyEventChannel (the engine is not rebuilt): the framework's answer to a key event.
package io.flutter.embedding.engine.systemchannels;

public final class KeyEventChannel {
    public interface EventResponseHandler {
        void onFrameworkResponse(boolean isEventHandled);
    }
}
