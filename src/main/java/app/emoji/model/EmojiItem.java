package app.emoji.model;

/**
 * One emoji of the emoji keyboard, kept as its text. Two items with the same text are equal, so
 * the recents list finds an emoji again by its text.
 */
public class EmojiItem {
    public String emoji;

    public EmojiItem(String emoji) {
        this.emoji = emoji;
    }

    public static EmojiItem parse(String emoji) {
        return new EmojiItem(emoji);
    }

    public String getEmojiCharacter() {
        return emoji;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EmojiItem && (emoji == null ? ((EmojiItem) o).emoji == null : emoji.equals(((EmojiItem) o).emoji));
    }

    @Override
    public int hashCode() {
        return emoji == null ? 0 : emoji.hashCode();
    }
}
