/*
 * Carries one string and passes it to the activity's startUpload when run, so the upload can start
 * from a posted Runnable.
 */
package org.fenroto.manager.account;

class StartUploadRunnable implements Runnable {

    final ActivityAccount activity;

    final String value;

    StartUploadRunnable(ActivityAccount activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    public void run() {
        activity.startUpload(value);
    }

}
