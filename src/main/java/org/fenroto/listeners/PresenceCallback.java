package org.fenroto.listeners;

/**
 * Receives taps and long presses on the rows of UserListAdapter.
 */
public interface PresenceCallback {

    void onUserPicked(String name, String data);

    void onShowUser(String name, String data);
}
