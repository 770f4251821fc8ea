/*
 * Opens the user dialog on the activity: name becomes the user ID, value the composite name
 * string, and the activity's listName the channel.
 */
package org.fenroto.activity;

class UserListShowDialogTask implements Runnable {

    final String name;
    final String value;
    final ActivityUserList activity;
    UserListShowDialogTask(ActivityUserList activity, String name, String value) {
        this.activity  = activity;
        this.name = name;
        this.value = value;
    }
    @Override
    public void run() {
        activity.showUserDialog(name, value, activity.listName);
    }
}
