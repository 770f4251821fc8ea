package org.fenroto.util;

import android.os.Build;

import java.util.UUID;

/**
 * Builds a device id from the build properties, so it stays the same across installs.
 */
public final class UniqueIdProvider {

    private UniqueIdProvider() {
    }

    public static UUID getUniqueId() {
        String buildId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(buildId.hashCode(), (Build.FINGERPRINT + Build.HARDWARE).hashCode());
    }
}
