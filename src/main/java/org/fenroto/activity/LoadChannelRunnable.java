/*
 * Handles a channel string that may contain a link. If ChatHelper.extractLink finds one, the
 * trimmed link is shown in a dialog together with the full text; otherwise the whole text is
 * copied to the clipboard.
 */
package org.fenroto.activity;

import org.fenroto.util.ChatHelper;

class LoadChannelRunnable implements Runnable {
    final ActivityMain activity;
    final String channel;

    LoadChannelRunnable(ActivityMain activityMain, String channel) {
        this.activity = activityMain;
        this.channel = channel;
    }

    @Override
    public void run() {
        ChatHelper helper = new ChatHelper(activity, activity.context);
        String extractLink = ChatHelper.extractLink(channel);
        if (extractLink != null) {
            helper.showLinkDialog(extractLink.trim(), channel);
        } else {
            ChatHelper.copyToClipboard(channel, activity);
        }
    }
}
