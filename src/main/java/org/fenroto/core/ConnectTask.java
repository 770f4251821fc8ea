package org.fenroto.core;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.android.AndroidSmackInitializer;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.fenroto.R;

/**
 * 
 * Description: ConnectTask opens the XMPP connection used for file transfer, logging in anonymously,
 * and hands it to MobiService, which handles authenticated and closed.
 */
class ConnectTask extends Thread {

    final MobiService service;

    ConnectTask(MobiService service) {
        this.service = service;
    }

    @Override
    public void run() {
        XMPPTCPConnection connection = null;
        try {
            AndroidSmackInitializer.initialize(service);
            // Loads Smack's configuration, which registers SASL ANONYMOUS before the builder
            // asks for it.
            SmackConfiguration.getVersion();
            XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(service.getString(R.string.xmpp_domain))
                    .setHostAddressByNameOrIp(service.getString(R.string.xmpp_host))
                    .setPort(Integer.parseInt(service.getString(R.string.xmpp_port)))
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
                    .setResource("fenroto")
                    .performSaslAnonymousAuthentication()
                    .build();
            connection = new XMPPTCPConnection(config);
            connection.addConnectionListener(service);
            service.setConnection(connection);
            connection.connect();
            connection.login();
        } catch (Exception e) {
            service.getChat().setReady(false);
            service.getChat().setRegion("");
            if (connection != null) connection.disconnect();
        }
    }
}
