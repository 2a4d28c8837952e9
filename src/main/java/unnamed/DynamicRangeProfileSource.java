package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Set;

/**
 * Access to the supported dynamic range profiles.
 */
public interface DynamicRangeProfileSource {
    Set getProfiles();

    /**
     * This is the camera2 platform type, which exists only from API level 33.
     */
    DynamicRangeProfiles getDynamicRangeProfiles();

    Set getProfilesFor(DynamicRangeValue dynamicRange);
}
