/*
 * Reads lines from the chat socket on its own thread and hands each one to session.handleLine. run
 * loops while readNextLine returns true, and a read timeout just continues the loop. End of
 * stream, a read error or an interrupt closes the socket and clears running. The session is then
 * told the connection was lost before it is shut down. send writes straight to the shared writer
 * through WriterThread.writeLine, whose lock keeps lines from different threads from interleaving.
 */
package org.fenroto.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InterruptedIOException;
import java.net.Socket;

/**
 * 
 * Description: ReaderThread reads the chat responses from the server.
 */
public class ReaderThread extends Thread {
	
    private ChatRequestManager session = null;
    private Socket socket = null;
    private BufferedReader reader = null;
    private BufferedWriter writer = null;
    private boolean running = true;
    
    ReaderThread(ChatRequestManager session, Socket socket, BufferedReader reader, BufferedWriter writer) {
        this.session = session;
        this.socket = socket;
        this.reader = reader;
        this.writer = writer;
        // A Class prints with a leading class prefix, so the name reads "class
        // org.fenroto.core.ReaderThread-Thread".
        setName(ReaderThread.class + "-Thread");
    }

    private void closeConnection() {
        try {
            socket.close();
        } catch (Exception e) { }
        // running is cleared before the session callbacks, so isRunning already reads false inside
        // onConnectionLost.
        this.running = false;
        session.onConnectionLost();
        session.shutdown();
    }

    private boolean readNextLine() {
        String line;
        try {
            line = reader.readLine();
        } catch (InterruptedIOException iioe) {
            return true;
        } catch (Exception e) {
            closeConnection();
            return false;
        }
        // interrupted() also clears the flag. An interrupt is only noticed after a read returns.
        if (Thread.interrupted()) {
            closeConnection();
            return false;
        }
        if (line == null) {
            closeConnection();
            return false;
        } else {
            // Errors while handling a line are dropped so that one bad line does not stop reading.
            try {
                session.handleLine(line);
            } catch (Exception e) { }
            return true;
        }
    }

    void send(String msg) {
        WriterThread.writeLine(session, writer, msg);
    }
    
    boolean isRunning() {
        return running;
    }
    
    @Override
    public void run() {
        // loop reading lines from the server
        while (readNextLine());
        if (running) {
            this.closeConnection();
        }
    }
}
