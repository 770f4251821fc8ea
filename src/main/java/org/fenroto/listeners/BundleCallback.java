package org.fenroto.listeners;

import android.os.Bundle;

/**
 * Receives the extras of a bundle broadcast from BundleReceiver.
 */
public interface BundleCallback {

    void onBundle(Bundle bundle);
}
