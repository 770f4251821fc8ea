/*
 * Orders rooms by name, ignoring case by lowercasing both names; "alpha" comes before "Beta",
 * although a plain compareTo puts "B" before "a".
 */
package org.fenroto.activity;

import java.util.Comparator;

import org.fenroto.model.RoomInfo;

class RoomNameComparator implements Comparator<RoomInfo> {
    final ActivityRooms activity;
    RoomNameComparator(ActivityRooms activity) {
        this.activity  = activity;
    }
    @Override
    public int compare(RoomInfo lhs, RoomInfo rhs) {
        return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
    }
  }
