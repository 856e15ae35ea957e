// Stand-in for ML Kit's segmentation-selfie SelfieSegmenterOptions (not served by any registry):
// the segmenter's settings, kept as given.
package com.google.mlkit.vision.segmentation.selfie;

public final class SelfieSegmenterOptions {
    /** For a stream of video frames, smoothing the mask between frames. */
    public static final int STREAM_MODE = 1;

    private final int detectorMode;
    private final float streamModeSmoothingRatio;

    private SelfieSegmenterOptions(Builder builder) {
        detectorMode = builder.detectorMode;
        streamModeSmoothingRatio = builder.streamModeSmoothingRatio;
    }

    public static final class Builder {
        private int detectorMode = STREAM_MODE;
        private float streamModeSmoothingRatio;

        public Builder setDetectorMode(int detectorMode) {
            this.detectorMode = detectorMode;
            return this;
        }

        public Builder setStreamModeSmoothingRatio(float streamModeSmoothingRatio) {
            this.streamModeSmoothingRatio = streamModeSmoothingRatio;
            return this;
        }

        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions(this);
        }
    }
}
