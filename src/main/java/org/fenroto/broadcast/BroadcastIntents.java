/*
 * Static pass-through to FileReceiver's intent builders; each method forwards its arguments
 * unchanged and returns the intent FileReceiver builds.
 */
package org.fenroto.broadcast;

import android.content.Intent;

/**
 * File-transfer intents built by the chat adapter's buttons; the keys are FileReceiver's.
 */
public final class BroadcastIntents {

    /**
     * The private constructor keeps this static-only holder from being instantiated.
     */
    private BroadcastIntents() {
    }

    public static Intent sendFormIntent(String action, int type, String nick, String data) {
        return FileReceiver.sendFormIntent(action, type, nick, data);
    }

    public static Intent fileDataIntent(String action, String nick, String data) {
        return FileReceiver.fileDataIntent(action, nick, data);
    }

    public static Intent fileCheckIntent(String action, boolean result, String nick, String path, int type) {
        return FileReceiver.fileCheckIntent(action, result, nick, path, type);
    }
}
