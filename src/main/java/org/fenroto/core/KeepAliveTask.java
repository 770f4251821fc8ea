/*
 * Periodic check that MobiService's scheduler runs 30 seconds after start and then every 30
 * seconds. While autoReconnect is set, and it starts true in MobiService, a run clears the flag
 * and restarts the session; later runs mark the service connected. It then broadcasts a
 * lost-server intent if the service counts as connected but the session is not. Otherwise it
 * aligns the session nick with the stored nick. Last, when an XMPP connection exists, it sends an
 * available presence that carries the nick.
 */
package org.fenroto.core;

import android.content.Intent;

import org.jivesoftware.smack.packet.Presence;
import org.fenroto.broadcast.ServerReceiver;

/**
 * 
 * Description: KeepAliveTask periodically checks the chat session and refreshes the presence.
 */
class KeepAliveTask implements Runnable {
	
    final MobiService service;
    
	KeepAliveTask(MobiService service){
		this.service = service;
	}

	
	@Override
	public void run() {
		Intent intent;
		if (service.autoReconnect){
			service.autoReconnect = false;
			service.getSession().restart();	
		}	
		else
			service.connected = true;
		
		if (service.connected && !service.getSession().isConnected()){
			intent = ServerReceiver.lostIntent("fenroto.broadcast.server.lost");
			service.sendBroadcast(intent);
		}
		else if (!service.getSession().getNick().equals(service.preferences.getMyNick())){
			// With stored status 1 the nick is claimed through identify with the stored password;
			// any other status only changes the nick.
			if (service.preferences.getMyStatus() == 1) {
				service.getSession().identify(service.preferences.getMyNick(), service.preferences.getMyPass());
			} else {	
				service.getSession().changeNick(service.preferences.getMyNick());
			}
		}
		
		// Presence errors are caught so they do not escape run, because an exception thrown from a
		// fixed-rate task suppresses all its later runs.
		try{						
			if (service.connection != null){
				Presence presence = new Presence(Presence.Type.available);
				presence.setStatus("NICK: " + service.preferences.getMyNick());
			    service.connection.sendStanza(presence);
			}
		}
		catch(Exception e){}
	}
}
