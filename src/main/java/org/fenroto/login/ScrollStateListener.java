/*
 * Keeps ChatFragment.autoScroll true only while the message list sits at its bottom. After each
 * scroll, a list that cannot scroll further down sets it true, and any other position sets it
 * false. The early returns skip the write when the flag already holds the right value.
 */
package org.fenroto.login;

import androidx.recyclerview.widget.RecyclerView;

class ScrollStateListener extends RecyclerView.OnScrollListener {

    final ChatFragment fragment;

    ScrollStateListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!fragment.messageList.canScrollVertically(1)) {
            if(fragment.autoScroll) return;
            fragment.autoScroll = true;
        } else {
            if(!fragment.autoScroll) return;
            fragment.autoScroll = false;
        }
    }
}
