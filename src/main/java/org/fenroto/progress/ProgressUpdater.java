package org.fenroto.progress;

import android.os.Handler;
import android.os.Looper;

/**
 * Upload progress listener. The background callbacks post to the main looper, where the *Main
 * methods run. percent is a fraction from 0 to 1; remainingSize and kbs are not measured and read 0.
 */
public abstract class ProgressUpdater {

    private final Handler handler = new Handler(Looper.getMainLooper());

    void onStart(final long totalSize) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onStartMain(totalSize);
            }
        });
    }

    void onUpdate(final long totalSize, final float percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onUpdateMain(totalSize, 0, percent, 0);
            }
        });
    }

    void onComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onCompleteMain();
            }
        });
    }

    public void onStartMain(long totalSize) {
    }

    public abstract void onUpdateMain(long totalSize, long remainingSize, float percent, float kbs);

    public void onCompleteMain() {
    }
}
