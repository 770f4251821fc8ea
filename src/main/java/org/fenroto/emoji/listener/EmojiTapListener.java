/*
 * Single-method callback that receives an EmojiImageView together with an EmojiItem.
 */
package org.fenroto.emoji.listener;

import org.fenroto.emoji.EmojiImageView;
import org.fenroto.emoji.model.EmojiItem;

/**
 * Emoji tap listener
 */
public interface EmojiTapListener {
  void onEmojiTap(EmojiImageView view, EmojiItem emoji);
}
