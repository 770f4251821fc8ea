/*
 * Second half of the avatar flip started in AvatarFragment.setAvatar(). When the scale-out
 * animator ends, the preview's image is swapped to targetImage and the scale-in animator starts,
 * so the swap happens while the preview is squeezed to zero width.
 */
package org.fenroto.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

class AvatarFadeListener extends AnimatorListenerAdapter {

    final AvatarFragment owner;
    final int targetImage;
    final ObjectAnimator fadeInAnimator;

    AvatarFadeListener(AvatarFragment owner, int targetImage, ObjectAnimator fadeInAnimator) {
        this.owner = owner;
        this.targetImage = targetImage;
        this.fadeInAnimator = fadeInAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.preview.setImageResource(targetImage);
        fadeInAnimator.start();
    }
}
