/*
 * Runs one command string through the session's execute method, off the caller's thread once
 * started.
 */
package org.fenroto.core;

class CommandThread extends Thread {
    final ChatRequestManager session;
    final String cmd;
    
    CommandThread(ChatRequestManager session, String cmd) {
        this.session = session;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        session.execute(cmd);
    }
}
