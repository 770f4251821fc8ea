/*
 * Subtype of ChatException that adds nothing beyond passing its message up.
 */
package org.fenroto.core;

class ChatFailureException extends ChatException {
    ChatFailureException(String message) {
        super(message);
    }
}
