// Stand-in for Flutter's KeyboardManager (the engine is not rebuilt): the callback a key responder answers.
package io.flutter.embedding.android;

public final class KeyboardManager {
    public interface Responder {
        interface OnKeyEventHandledCallback {
            void onKeyEventHandled(boolean canHandleEvent);
        }
    }
}
