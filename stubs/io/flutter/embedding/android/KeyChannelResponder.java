// Stand-in for Flutter's KeyChannelResponder (the engine is not rebuilt): answers a key event's callback.
package io.flutter.embedding.android;

public final class KeyChannelResponder {
    private KeyChannelResponder() {
    }

    public static void a(KeyboardManager.Responder.OnKeyEventHandledCallback callback, boolean isEventHandled) {
        callback.onKeyEventHandled(isEventHandled);
    }
}
