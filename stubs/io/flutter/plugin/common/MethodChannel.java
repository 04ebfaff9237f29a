// Stand-in for Flutter's MethodChannel (the engine is not rebuilt): the reply members the project calls.
package io.flutter.plugin.common;

public final class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }
}
