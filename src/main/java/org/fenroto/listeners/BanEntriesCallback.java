package org.fenroto.listeners;

import java.util.ArrayList;

import org.fenroto.chat.parcel.BanEntry;

/**
 * Receives a room's ban list from BansReceiver.
 */
public interface BanEntriesCallback {

    void onBans(ArrayList<BanEntry> bans);
}
