/*
 * A text view that turns each non-empty text it receives into a spannable with emoji spans from
 * EmojiSpanner, using size, alignment and count settings read from the Emojicon XML attributes.
 * All three constructors run initAttributes, which fills these fields and then sets the current
 * text again so its spans reflect them.
 */
package com.lorlefen.controller.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlefen.controller.R;

import app.emoji.EmojiSpanner;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiconTextView extends AppCompatTextView {

    public int emojiconSize;
    public int emojiconAlignment;
    public int emojiconTextStyle = 0;
    public int emojiconMaxCount = -1;
    public int originalTextSize;
    public boolean useSystemDefault = false;

    public EmojiconTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        // The plain text size is captured before any span is applied and is later passed to
        // applySpans. With no attrs, the emoji size equals the text size and alignment stays 0
        // instead of the ALIGN_BASELINE default used for attribute sets.
        originalTextSize = (int) getTextSize();
        if (attrs == null) {
            emojiconSize = (int) getTextSize();
        } else {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            emojiconSize = (int) typedArray.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            emojiconAlignment = typedArray.getInt(R.styleable.Emojicon_emojiconAlignment, DynamicDrawableSpan.ALIGN_BASELINE);
            emojiconTextStyle = typedArray.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
            // A missing max-count attribute yields -1, the same value the field starts with.
            emojiconMaxCount = typedArray.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
            useSystemDefault = typedArray.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
            typedArray.recycle();
        }
        // This re-runs the overridden setText, so text set before the fields were filled is
        // rebuilt with the values just read.
        setText(getText());
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        // The single-argument setText routes into the overridden two-argument form, so the spans
        // are rebuilt at the new size.
        super.setText(getText());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text skips spanning and goes straight to the base view.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiSpanner.applySpans(getContext(), builder, emojiconSize,
                    emojiconAlignment, originalTextSize, emojiconTextStyle, emojiconMaxCount,
                    useSystemDefault);
            text = builder;
        }
        super.setText(text, type);
    }

    /**
     * This does not re-render the view; the flag takes effect on the next setText call.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
