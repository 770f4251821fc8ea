/*
 * Makes the profile preview square once layout has run. On the first layout pass it removes
 * itself, so it runs only once, and sets the preview height to the measured width of the image
 * layout.
 */
package org.fenroto.manager.account;

import android.os.Build;
import android.view.ViewTreeObserver;

class GlobalLayoutSizer implements ViewTreeObserver.OnGlobalLayoutListener {

    final ProfileImageLoader loader;

    GlobalLayoutSizer(ProfileImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
        // deprecated name.
        if (Build.VERSION.SDK_INT < 16) {
            loader.activity.imageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            loader.activity.imageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        loader.activity.previewImage.getLayoutParams().height = loader.activity.imageLayout.getMeasuredWidth();
    }
}
