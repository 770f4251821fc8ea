/*
 * Checked exception that carries only a message, which it passes up to Exception.
 */
package org.fenroto.core;

class ChatException extends Exception {
    ChatException(String message){
        super(message);
    }
}
