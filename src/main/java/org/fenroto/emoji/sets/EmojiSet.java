/*
 * Builds the panel's emoji list, in table order, by turning each code point of a fixed table of
 * inclusive ranges into a one-emoji string.
 */
package org.fenroto.emoji.sets;

import java.util.ArrayList;

import org.fenroto.emoji.model.EmojiItem;

/**
 * The emoji offered by the panel: the system's smileys, gestures, hearts and a few symbols.
 */
public class EmojiSet {

    /**
     * Both ends count, so these pairs give 138 emoji, 80 of them from the first pair.
     */
    private static final int[][] RANGES = {
            {0x1F600, 0x1F64F}, {0x1F910, 0x1F92F}, {0x1F44A, 0x1F450}, {0x1F493, 0x1F49F},
            {0x1F525, 0x1F525}, {0x1F389, 0x1F38A}, {0x1F31E, 0x1F31F}, {0x1F340, 0x1F340}
    };

    private final ArrayList<EmojiItem> emojis = new ArrayList<>();

    public EmojiSet() {
        for (int[] range : RANGES) {
            for (int codePoint = range[0]; codePoint <= range[1]; codePoint++) {
                // Every code point here is above 0xFFFF, so each string is a two-char surrogate
                // pair.
                emojis.add(new EmojiItem(new String(Character.toChars(codePoint))));
            }
        }
    }

    public ArrayList<EmojiItem> getEmojis() {
        return emojis;
    }
}
