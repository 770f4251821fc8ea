/*
 * Shuts the main activity down. It clears the offline state and disconnects the service. When flag
 * is true, it also resets the mode to 0 and empties the roster. It then clears app state, releases
 * the service, unregisters receivers, stops the service and finishes.
 */
package org.fenroto.activity;

class FinishMainTask implements Runnable {
    final boolean flag;
    final ActivityMain activity;
    FinishMainTask(ActivityMain activity, boolean flag) {
        this.activity  = activity;
        this.flag = flag;
    }

    @Override
    public void run() {

        activity.fenroTo.setOffline(false);

        // Disconnect from service
        activity.serviceBinder.getService().disconnect();

        // Optionally clear the roster cache
        if (flag) {
            activity.fenroTo.setMode(0);
            activity.serviceBinder.getService().getRoster().clear();
        }
        activity.fenroTo.clearAll();
        // release runs after the last roster use and before the service is stopped.
        activity.serviceBinder.getService().release();
        // Unregister BroadcastReceivers
        activity.unregisterAllReceivers();
        // Stop MobiService
        activity.stopMobiService();
        activity.finish();
    }
}
