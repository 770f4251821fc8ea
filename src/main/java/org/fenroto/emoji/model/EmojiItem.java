package org.fenroto.emoji.model;

/**
 * One emoji, held as its unicode text.
 */
public class EmojiItem {

    private final String unicode;

    public EmojiItem(String unicode) {
        this.unicode = unicode;
    }

    public String getUnicode() {
        return unicode;
    }
}
