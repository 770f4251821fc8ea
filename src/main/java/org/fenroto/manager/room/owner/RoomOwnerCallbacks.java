/*
 * Actions that the owner fragments and their click listeners forward to the host activity.
 */
package org.fenroto.manager.room.owner;

public interface RoomOwnerCallbacks {

    void setAccessLevel(String alias, int level);

    void unban(String alias);

    void showAccessList();

    void addAccess();

    void saveBanList(String actions, String users);

    void editTopic();

    void showBanList();
}
