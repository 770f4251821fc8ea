/*
 * Every method carries the peer's nick and a data string. All but the two cancels add an int type,
 * the responses add an accepted flag, onFileCheckResponse adds a reason and onFileRequestResponse
 * a jid.
 */
package org.fenroto.listeners;

/**
 * Receives the file-transfer events routed by FileReceiver.
 */
public interface MessageCallback {

    void onFileCheck(String nick, String data, int type);

    void onFileCheckResponse(boolean accepted, String nick, String data, String reason, int type);

    void onFileRequest(String nick, String data, int type);

    void onFileRequestCancel(String nick, String data);

    void onFileSendCancel(String nick, String data);

    void onFileSendForm(int type, String nick, String data);

    void onFileRequestResponse(boolean accepted, String nick, String data, String jid, int type);

    void onFileResponse(boolean accepted, String nick, String data, int type);
}
