package camera.imagecapture;

import support.Builder;

public final class CaptureState {
    /** Holds the processor once the pipeline is ready; null before. */
    public volatile Builder pipelineHolder;
}
