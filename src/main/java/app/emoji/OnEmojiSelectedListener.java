/*
 * Callback receiving a chosen EmojiItem together with a Context.
 */
package app.emoji;

import android.content.Context;

import app.emoji.model.EmojiItem;

public interface OnEmojiSelectedListener {
    void onEmojiSelected(Context context, EmojiItem emojiItem);
}
