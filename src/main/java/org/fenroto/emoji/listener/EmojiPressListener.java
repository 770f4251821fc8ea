/*
 * Single-method callback that receives an EmojiImageView together with an EmojiItem.
 */
package org.fenroto.emoji.listener;

import org.fenroto.emoji.EmojiImageView;
import org.fenroto.emoji.model.EmojiItem;

/**
 * Emoji press listener
 */

public interface EmojiPressListener {
  void onEmojiPress(EmojiImageView view, EmojiItem emoji);
}
