/*
 * Declares an empty package-private class with no fields or methods.
 */
package org.fenroto.manager.room.moderator;

class ModeratorStub {
}
