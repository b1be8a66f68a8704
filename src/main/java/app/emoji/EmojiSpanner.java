/*
 * Turns emoji characters in spannable text into EmojiSpan image spans. applySpans first strips
 * every EmojiSpan from the whole text. It then walks the requested range one symbol at a time and
 * looks up a drawable id in the static tables. A following skin-tone modifier is merged into the
 * same span when it has its own drawable, found by name through getIdentifier and cached in
 * resourceIdCache.
 */
package app.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.util.SparseIntArray;

import java.util.HashMap;
import java.util.Map;

public final class EmojiSpanner {
    public static final SparseIntArray emojiResources = new SparseIntArray(1029);
    public static final SparseIntArray variationResources = new SparseIntArray(471);
    public static Map<String, Integer> resourceIdCache = new HashMap<>();
    public static final SparseIntArray skinTones = new SparseIntArray(5);

    public static void applySpans(Context context, Spannable text, int verticalAlignment, int textVerticalAlignment, int textHeight, int start, int length,
                                 boolean useSystemDefault) {
        if (!useSystemDefault && text != null) {
            int textLength = text.length();
            // A negative length, or one that reaches the text end, means up to the end: for text
            // of 10 chars and start 4, length 3 gives end 7, while length 6 or -1 gives 10.
            int end = (length < 0 || length >= textLength - start) ? textLength : start + length;
            // Removal covers the whole text, not only the range, so spans outside start..end are
            // gone after this call.
            EmojiSpan[] spans = text.getSpans(0, textLength, EmojiSpan.class);
            for (int i = 0; i < spans.length; i++) {
                text.removeSpan(spans[i]);
            }
            int start2 = start;
            while (start2 < end) {
                char e = text.charAt(start2);
                // True for chars U+E000 to U+EFFF, whose top four bits equal 14; only these are
                // looked up in variationResources.
                boolean isVs = (e >> 12) == 14;
                int resource = 0;
                if (isVs) {
                    resource = variationResources.get(e);
                }
                int len;
                // A miss in the variation table falls back to a full code-point lookup, which also
                // steps over surrogate pairs.
                if (resource == 0) {
                    int codePoint = Character.codePointAt(text, start2);
                    len = Character.charCount(codePoint);
                    // Code points up to 255 never get a resource here.
                    if (codePoint > 255) {
                        resource = emojiResources.get(codePoint);
                    }
                    int startN = start2 + len;
                    if (startN < end) {
                        int e2 = Character.codePointAt(text, startN);
                        // 65039 is U+FE0F, the emoji presentation selector, and 8419 is U+20E3,
                        // the combining keycap; neither changes len.
                        if (e2 == 65039) {
                            startN += Character.charCount(e2);
                            if (startN < end) {
                                e2 = Character.codePointAt(text, startN);
                                if (e2 == 8419) {
                                    startN += Character.charCount(e2);
                                }
                                len += 0;
                            }
                        } else {
                            if (e2 == 8419) {
                                startN += Character.charCount(e2);
                            } else {
                                if (skinTones.get(e2, 0) > 0) {
                                    int toneLength = Character.charCount(e2);
                                    // Builds names such as emoji_1f44d_1f3fb from the hex of the
                                    // base code point and the modifier.
                                    String name = "emoji_" + Integer.toHexString(codePoint) + "_" + Integer.toHexString(e2);
                                    int toneResource;
                                    if (resourceIdCache.containsKey(name)) {
                                        toneResource = resourceIdCache.get(name).intValue();
                                    } else {
                                        toneResource = context.getResources().getIdentifier(name, "drawable", context.getApplicationContext().getPackageName());
                                        if (toneResource != 0) {
                                            // Only hits are cached, so a missing tone drawable is
                                            // looked up again on every pass.
                                            resourceIdCache.put(name, Integer.valueOf(toneResource));
                                        }
                                    }
                                    // Without a skin-tone drawable the base emoji keeps its own resource and length
                                    if (toneResource != 0) {
                                        resource = toneResource;
                                        len += toneLength;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    len = 1;
                }
                if (resource > 0) {
                    // Exclusive at both ends, so text typed at either edge is not absorbed
                    // into the span.
                    text.setSpan(new EmojiSpan(context, resource, verticalAlignment, textVerticalAlignment, textHeight), start2, start2 + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // len is at least 1 in every branch, so the loop always moves forward.
                start2 += len;
            }
        }
    }

    static {
        // Only the presence of a key is tested, through a value greater than 0.
        skinTones.put(127995, 1);
        skinTones.put(127996, 1);
        skinTones.put(127997, 1);
        skinTones.put(127998, 1);
        skinTones.put(127999, 1);
    }

}
