/*
 * Removes key from the spam block map and resets the main activity's send counters, the last send
 * time and the send count, to zero.
 */
package org.fenroto.activity;

class RemoveEntryTask implements Runnable {
    final ActivityMain activity;
    final String key;
    RemoveEntryTask(ActivityMain activity, String key) {
        this.activity  = activity;
        this.key  = key;
    }
    @Override
    public void run() {
        activity.spamBlocked.remove(key);
        activity.lastSendTime = 0L;
        activity.sendCount = 0;
    }
}
