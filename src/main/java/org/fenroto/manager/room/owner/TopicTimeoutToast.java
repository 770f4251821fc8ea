/*
 * Shows an internet-timeout toast on the room manager activity held by the topic task that created
 * it.
 */
package org.fenroto.manager.room.owner;

import org.fenroto.graphics.CustomToast;

class TopicTimeoutToast implements Runnable {

    final ActivityRoomManager.TopicTask host;

    TopicTimeoutToast(ActivityRoomManager.TopicTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        new CustomToast(host.manager, "INTERNET TIMEOUT!", 2).show();
    }
}
