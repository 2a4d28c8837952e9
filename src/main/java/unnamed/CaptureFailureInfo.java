/*
 * Copies a camera2 CaptureFailure's reason and image-captured flag when it is built, and serves
 * them through FailureDetails while keeping the raw failure reachable through unwrapAs.
 */
package unnamed;

import android.hardware.camera2.CaptureFailure;

public final class CaptureFailureInfo implements FailureDetails {
    public final CaptureFailure captureFailure;
    public final int reason;
    public final boolean imageCaptured;

    public CaptureFailureInfo(CaptureRequestInfo requestInfo, CaptureFailure captureFailure) {
        this.captureFailure = captureFailure;
        captureFailure.getFrameNumber();
        this.reason = captureFailure.getReason();
        this.imageCaptured = captureFailure.wasImageCaptured();
    }

    @Override
    public final int getReason() {
        return this.reason;
    }

    @Override
    public final boolean wasImageCaptured() {
        return this.imageCaptured;
    }

    @Override
    public final Object unwrapAs(TypeKey typeKey) {
        // The stored CaptureFailure is returned only for the key the factory produces for
        // CaptureFailure; any other key yields null.
        if (typeKey.equals(ClassKeys.factory.keyOf(CaptureFailure.class))) {
            return this.captureFailure;
        }
        return null;
    }
}
