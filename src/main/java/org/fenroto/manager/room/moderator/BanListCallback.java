/*
 * Empty interface that ActivityModerator implements. It declares no methods.
 */
package org.fenroto.manager.room.moderator;

public interface BanListCallback {
}
