package org.fenroto.emoji;

import org.fenroto.emoji.sets.EmojiSet;

/**
 * Holds the emoji set installed at application start for the emoji panels.
 */
public final class EmojiManager {

    private static EmojiSet emojiSet;

    private EmojiManager() {
    }

    public static void install(EmojiSet set) {
        emojiSet = set;
    }

    public static EmojiSet getEmojiSet() {
        return emojiSet;
    }
}
