/*
 * Drains a MessageQueue on its own thread and passes each queued string to session.sendLine,
 * waiting 500 ms before each take. A null from take, which MessageQueue returns when interrupted
 * while waiting, ends the loop, and so does an interrupt during the sleep. The static writeLine
 * trims a line to the session's maximum length minus two to leave room for CRLF, then writes and
 * flushes while holding the writer's lock.
 */
package org.fenroto.core;

import java.io.BufferedWriter;

/**
 * 
 * Description: WriterThread manages the sending message to the server.
 */
public class WriterThread extends Thread {
	
    private ChatRequestManager session = null;
    private MessageQueue queue = null;
    
    WriterThread(ChatRequestManager session, MessageQueue queue) {
        this.session = session;
        this.queue = queue;
        setName(WriterThread.class + "-Thread");
    }

    /**
     *  Static method so it can be used by other threads, without having a
     *  reference to the thread.
     */
    static void writeLine(ChatRequestManager session, BufferedWriter writer, String line) {
        // With a maximum of 512, a 600-character line is cut to 510 characters, which makes 512
        // with the CRLF.
        if (line.length() > (session.getMaxLength() - 2)) {
            line = line.substring(0, session.getMaxLength() - 2);
        }
        // Locking the writer keeps a line written by ReaderThread.send from interleaving with one
        // written here.
        synchronized (writer) {
            try {
                writer.write(line + "\r\n");
                writer.flush();
            } catch (Exception e) {}
        }
    }
    
    @Override
    @SuppressWarnings("static-access")
    public void run() {
        while (true) {
            try {
                // The pause comes before each take, so even the first line waits 500 ms, and
                // output stays at about two lines per second at most.
                Thread.currentThread().sleep(500);
                // Queue items must be Strings; any other type throws ClassCastException and ends
                // this thread.
                String line = (String)queue.take();
                if (line != null) {
                    session.sendLine(line);
                } else {
                    break;
                }
            } catch (InterruptedException ex) {
                return;
            }
        }
    }
}
