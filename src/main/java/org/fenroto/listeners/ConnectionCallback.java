package org.fenroto.listeners;

/**
 * Receives the server connection events routed by ServerReceiver.
 */
public interface ConnectionCallback {

    void onDisconnected();

    void onRetryConnect();

    void onYield();

    void onMessageText(String message);

    void onMessageCode(String message, int code);

    void onCodeResult(String nick, int code);

    void onJid(String nick);

    void onConnected(boolean direction);
}
