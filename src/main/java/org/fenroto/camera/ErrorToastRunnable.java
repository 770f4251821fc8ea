/*
 * Shows a camera error as a toast on ActivityCamera. Prefixing with an empty string turns a null
 * message into the text "null".
 */
package org.fenroto.camera;

import org.fenroto.graphics.CustomToast;

class ErrorToastRunnable implements Runnable {

    final CameraErrorRelay owner;
    final String message;

    ErrorToastRunnable(CameraErrorRelay owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        new CustomToast(owner.activity, "" + message, 2).show();
    }

}
