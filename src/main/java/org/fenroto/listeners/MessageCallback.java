package org.fenroto.listeners;

/**
 * Receives the file-transfer events routed by FileReceiver.
 */
public interface MessageCallback {

    void onResult(String room, String hostName, int state);

    void onDetailedNotice(boolean show, String origin, String destination, String path, int tag);

    void onNotice(String nick, String title, int code);

    void onUpdate(String nick, String title);

    void onRetry(String nick, String hostName);

    void onCode(int code, String nick, String title);

    void onDetailedStatus(boolean confirmation, String source, String destination, String message, int value);

    void onStatus(boolean confirmation, String source, String destination, int value);
}
