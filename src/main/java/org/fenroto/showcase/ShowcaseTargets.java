package org.fenroto.showcase;

import android.graphics.Point;

/**
 * A point on screen that a ShowcaseView rings; NO_TARGET rings nothing.
 */
public interface ShowcaseTargets {

    ShowcaseTargets NO_TARGET = new ShowcaseTargets() {
        @Override
        public Point getPoint() {
            return null;
        }
    };

    Point getPoint();
}
