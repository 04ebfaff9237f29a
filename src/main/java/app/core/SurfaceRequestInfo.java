package app.core;

/**
 * Immutable request info whose nested config records whether YUV is allowed; that flag is private
 * and can be read back only through requestConfig.isYuvAllowed().
 */
public final class SurfaceRequestInfo {
    public final RequestConfig requestConfig;

    public SurfaceRequestInfo(boolean yuvAllowed) {
        this.requestConfig = new RequestConfig(yuvAllowed);
    }

    public static final class RequestConfig {
        private final boolean yuvAllowed;

        RequestConfig(boolean yuvAllowed) {
            this.yuvAllowed = yuvAllowed;
        }

        public boolean isYuvAllowed() {
            return yuvAllowed;
        }
    }
}
