package org.fenroto.listeners;

/**
 * Receives taps and long presses on the rows of UserListAdapter.
 */
public interface PresenceCallback {

    void onPresence(String name, String data);

    void onPresenceChange(String name, String code);
}
