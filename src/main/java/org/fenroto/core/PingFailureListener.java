/*
 * Receives Smack ping-failure callbacks for the connection prepared in
 * MobiService.setupConnection, and holds the service it was created for.
 */
package org.fenroto.core;

import org.jivesoftware.smackx.ping.PingFailedListener;

class PingFailureListener implements PingFailedListener {
	
    final MobiService service;

    PingFailureListener(MobiService service){
		this.service = service;
	}

	@Override
	public void pingFailed() {
	}
}
