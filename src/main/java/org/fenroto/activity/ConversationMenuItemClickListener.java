package org.fenroto.activity;

import android.view.View;
import android.widget.AdapterView;

import org.fenroto.model.ItemHistory;
import org.fenroto.util.Utils;

/**
 * Handles the conversation menu. Kind 2: row 0 is onError, 1 deletes or blocks, and 2 only closes
 * the menu. Kind 1: row 0 is onGroup and 1 is onShowUserList.
 */
class ConversationMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityMain activity;
    final ItemHistory item;

    ConversationMenuItemClickListener(ActivityMain activityMain, ItemHistory itemHistory) {
        this.activity = activityMain;
        this.item = itemHistory;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (item.getKind() == 2) {
            if (position == 0) {
                activity.onError(item.getTag());
            } else if (position == 1) {
                // The user is taken from the part of the title after the dash. A user not in
                // userTools goes to onDeleteWith; a known user goes to unblockUser.
                if (!activity.userTools.isBlocked(Utils.getSegmentAfterDash(this.item.getTitle()))) {
                    activity.onDeleteWith(item.getTag(), Utils.getSegmentAfterDash(this.item.getTitle()));
                } else {
                    activity.unblockUser(item.getTag());
                }
            } else if (position != 2) {
                return;
            }
        } else {
            if (item.getKind() != 1) {
                return;
            }
            if (position == 0) {
                activity.onGroup(item.getTag());
            } else {
                if (position != 1) {
                    return;
                }
                activity.onShowUserList(item);
            }
        }
        activity.conversationMenu.dismiss();
    }
}
