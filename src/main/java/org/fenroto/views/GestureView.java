package org.fenroto.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns horizontal flings into page steps: a fling to the left calls
 * pageForward, one to the right pageBackward, both with the horizontal velocity.
 */
public abstract class GestureView extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private final GestureDetector detector;

    public GestureView(Context context) {
        detector = new GestureDetector(context, this);
    }

    public abstract void pageForward(float velocity);

    public abstract void pageBackward(float velocity);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Mostly vertical flings are not page changes.
        if (Math.abs(velocityX) < Math.abs(velocityY)) {
            return false;
        }
        if (velocityX < 0) {
            pageForward(velocityX);
        } else {
            pageBackward(velocityX);
        }
        return true;
    }
}
