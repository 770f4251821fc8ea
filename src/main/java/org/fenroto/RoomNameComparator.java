/*
 * Orders RoomInfo objects by lowercased name, so "alpha" sorts before "Beta"; getContacts sorts
 * contacts with it.
 */
package org.fenroto;

import java.util.Comparator;

import org.fenroto.model.RoomInfo;

class RoomNameComparator implements Comparator<RoomInfo> {

    final FenroTo chat;

    RoomNameComparator(FenroTo chat) {
        this.chat = chat;
    }

    @Override
    public int compare(RoomInfo ha, RoomInfo hb) {
        return ha.getName().toLowerCase().compareTo(hb.getName().toLowerCase());
    }
}
