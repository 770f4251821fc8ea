/*
 * Click handler on the user dialog's avatar frame that swaps the profile view for a full-size
 * preview. When the preview is hidden, a click shows it, hides the profile, starts
 * LoadUserImageTask, and sets PreviewToggleClickListener on the preview to swap back. Both helpers
 * read this object's fields.
 */
package org.fenroto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class AvatarClickListener implements View.OnClickListener {
    final ActivityUserList activity;
    final String userName;
    final ImageView previewImage;
    final RelativeLayout previewLayout;
    final RelativeLayout profileLayout;

    AvatarClickListener(ActivityUserList activity, RelativeLayout previewLayout, RelativeLayout profileLayout,
                        String userName, ImageView previewImage) {
        this.activity  = activity;
        this.previewLayout  = previewLayout;
        this.profileLayout  = profileLayout;
        this.previewImage  = previewImage;
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        // A click while the preview is already visible does nothing, so the image is not loaded
        // twice.
        if (previewLayout.getVisibility() == View.GONE) {
            previewLayout.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);
            activity.runOnUiThread(new LoadUserImageTask(this));
            previewLayout.setOnClickListener(new PreviewToggleClickListener(this));
        }
    }
}
