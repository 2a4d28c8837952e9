/*
 * Holds the settings of one camera output stream: format, size, rotation, label and optional
 * mirror, dynamic range, frame rate, color space and stream use case values, plus a surface sink
 * that can be changed later. isSupportedConfig rejects one mix of frame-rate and use-case codes,
 * and toString names the config by its format.
 */
package unnamed;

import android.util.Size;

public final class OutputConfig {
    /**
     * Unlike the other fields, this one is not final and is not set by the constructor, so it is
     * null until assigned.
     */
    public SurfaceSink surfaceSink;
    public final int outputFormat;
    public final Size resolution;
    public final int rotationDegrees;
    public final String label;
    public final MirrorModeValue mirrorMode;
    public final DynamicRangeValue dynamicRange;
    public final FrameRateValue frameRateRange;
    public final ColorSpaceValue colorSpace;
    public final StreamUseCaseValue streamUseCase;

    public OutputConfig(int outputFormat, int rotationDegrees, DynamicRangeValue dynamicRange, MirrorModeValue mirrorMode, FrameRateValue frameRateRange, StreamUseCaseValue streamUseCase, Size resolution, String label, ColorSpaceValue colorSpace) {
        this.outputFormat = outputFormat;
        this.resolution = resolution;
        this.rotationDegrees = rotationDegrees;
        this.label = label;
        this.mirrorMode = mirrorMode;
        this.dynamicRange = dynamicRange;
        this.frameRateRange = frameRateRange;
        this.colorSpace = colorSpace;
        this.streamUseCase = streamUseCase;
    }

    public final boolean isSupportedConfig() {
        FrameRateValue frameRateRange;
        StreamUseCaseValue streamUseCase;
        // If either value is absent, the config counts as supported.
        if ((frameRateRange = this.frameRateRange) != null && (streamUseCase = this.streamUseCase) != null) {
            long frameRateCode = frameRateRange.value;
            // Frame-rate codes 0, 1 and 3 pass with any use case. Any other frame-rate code passes
            // only with use-case code 0 or 1, so frame-rate code 2 with use-case code 4 returns
            // false.
            if (!FrameRateValue.matches(frameRateCode, 0L) && !FrameRateValue.matches(frameRateCode, 1L) && !FrameRateValue.matches(frameRateCode, 3L)) {
                long useCaseCode = streamUseCase.value;
                return StreamUseCaseValue.matches(useCaseCode, 0L) || StreamUseCaseValue.matches(useCaseCode, 1L);
            }
        }
        return true;
    }

    @Override
    public final String toString() {
        // TextJoiner combines the format number with the "Output-" prefix, so two configs with the
        // same format print the same.
        return TextJoiner.prefixed(this.outputFormat, "Output-");
    }
}
