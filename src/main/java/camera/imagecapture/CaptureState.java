/*
 * Holds a volatile reference to the current pipeline builder so other threads see the latest one.
 */
package camera.imagecapture;

import support.Builder;

public final class CaptureState {
    public volatile Builder pipelineHolder;
}
