/*
 * Each method is one event for the implementer; onUserCount gets a room name with its count, and
 * onFileServerConnected reports the file server's state as a boolean.
 */
package org.fenroto.listeners;

/**
 * Receives the server connection events routed by ServerReceiver.
 */
public interface ConnectionCallback {

    void onServerConnected();

    void onServerDisconnected();

    void onConnectionLost();

    void onGlined(String message);

    void onMessageCode(String message, int code);

    void onUserCount(String room, int count);

    void onUserQuit(String nick);

    void onFileServerConnected(boolean connected);
}
