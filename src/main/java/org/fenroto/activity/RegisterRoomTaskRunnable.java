/*
 * Starts room registration with the room name, the key and the locale stored in the user
 * preferences.
 */
package org.fenroto.activity;

import org.fenroto.prefs.UserPrefs;

class RegisterRoomTaskRunnable implements Runnable {

  final ActivityRegisterRoom room;
  final UserPrefs session;
  final String roomName;
  final String roomKey;

  RegisterRoomTaskRunnable(ActivityRegisterRoom room, UserPrefs session, String roomName,
      String roomKey) {
    this.room = room;
    this.session = session;
    this.roomName = roomName;
    this.roomKey = roomKey;
  }

  @Override public void run() {
    final String lang = session.getMyLocale();
    // A new inner task is created through the room activity on each run; its arguments are passed
    // in the order name, key, language.
    room.new RegisterRoomTask().execute(roomName, roomKey, lang);
  }
}
