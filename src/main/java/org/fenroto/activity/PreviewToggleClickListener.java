/*
 * Hides the preview held by the owning AvatarClickListener and shows the profile again, so a later
 * avatar click can reopen the preview.
 */
package org.fenroto.activity;

import android.view.View;

class PreviewToggleClickListener  implements View.OnClickListener{
    final AvatarClickListener holder;
    PreviewToggleClickListener(AvatarClickListener holder) {
        this.holder  = holder;
    }
    @Override
    public void onClick(View v) {
        holder.previewLayout.setVisibility(View.GONE);
        holder.profileLayout.setVisibility(View.VISIBLE);
    }
}
