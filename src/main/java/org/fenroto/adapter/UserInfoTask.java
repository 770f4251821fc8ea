/*
 * Fills one user row from a background task. doInBackground returns the item's title, or null if
 * the task is already cancelled. onPostExecute then sets the level icon from the folder symbol,
 * the status icon, the nick, the display name and the avatar. UserListAdapter starts one task per
 * bind and cancels the holder's previous task first.
 */
package org.fenroto.adapter;

import android.graphics.Color;
import android.view.View;

import org.fenroto.R;
import org.fenroto.graphics.StickerResourceLookup;
import org.fenroto.task.BackgroundTask;
import org.fenroto.model.SharedItem;
import org.fenroto.util.Utils;

class UserInfoTask extends BackgroundTask<Void, Void, String> {
	final UserListAdapter adapter;
    final SharedItem userItem;
    final UserListAdapter.UserViewHolder holder;

    UserInfoTask(UserListAdapter adapter, SharedItem userItem, UserListAdapter.UserViewHolder holder){
        this.adapter = adapter;
        this.userItem = userItem;
        this.holder = holder;
    }

    @Override
    public String doInBackground(Void... voids) {
        if(isCancelled()) return null;
        return userItem.getTitle();
    }

    @Override
    public void onPostExecute(String tag) {
        super.onPostExecute(tag);

        // A null result, whether from a null title or a cancelled task, leaves the row as it was.
        if (tag == null) return;
        String level = userItem.getFolder();
        // "~" or "@" shows the moderator drawable, "+" shows the vip drawable, and any other
        // folder value hides the icon. Matching ignores case.
        if(level.equalsIgnoreCase("~") || level.equalsIgnoreCase("@")){
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setBackgroundResource(R.drawable.moderator);
        }else if(level.equalsIgnoreCase("+")){
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setBackgroundResource(R.drawable.vip);
        } else {
            holder.levelIcon.setVisibility(View.GONE);
        }
        // Only a count of exactly 1 shows the status icon; every other value hides it.
        if(userItem.getCount() == 1){
            holder.statusIcon.setVisibility(View.VISIBLE);
        }else{
            holder.statusIcon.setVisibility(View.GONE);
        }

        holder.nickText.setText(userItem.getName());
        holder.infoText.setText(Utils.getDisplayName(userItem.getUri(), adapter.context));

        // The background color comes from the mime value read as hex, and the image comes from the
        // trimmed title. A failure in either is swallowed, leaving the avatar as it was.
        try {
            holder.icon.setCircleBackgroundColor(Color.parseColor("#" + userItem.getMime()));
            holder.icon.setImageResource(StickerResourceLookup.getResourceId(userItem.getTitle().trim()));
        } catch (Exception ignore) {
        }
    }
}
