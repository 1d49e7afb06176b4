/*
 * Spaces letters out by rebuilding the text on every setText(String) or setSpacing call:
 * applySpacing puts a no-break space between characters and stretches each one to spacing pixels.
 */
package com.obtaro.weidai.widgets.AdTextView.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that puts a gap of the given width (pixels) between the characters of the text given
 * to setText(String): a no-break space, stretched to that width, between each two characters.
 */
public class LetterSpacingTextView extends TextView {

    private float spacing;
    /**
     * Unspaced text, kept so that setSpacing can rebuild the display from it.
     */
    private String originalText = "";

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    /**
     * An overload, not an override: only calls whose argument is typed String get spacing.
     */
    public void setText(String text) {
        originalText = text;
        applySpacing();
    }

    private void applySpacing() {
        if (originalText == null) {
            super.setText(null);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            // No space follows the last character, so "abc" becomes a, space, b, space, c, length
            // 5.
            if (i + 1 < originalText.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        // Wanted gap over the space's natural width: 12 px over a 4 px space gives a factor of 3.
        float scale = spacing / getPaint().measureText("\u00A0");
        // The odd indices, 1 and 3 for "abc", are exactly the inserted spaces.
        for (int i = 1; i < builder.length(); i += 2) {
            finalText.setSpan(new ScaleXSpan(scale), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }
}
