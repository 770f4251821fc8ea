package org.fenroto.listeners;

/**
 * Receives a peer's answer to a private conversation from QueryReceiver.
 */
public interface QueryAnswerCallback {

    void onQueryAnswer(boolean accepted, String nick, String data);
}
