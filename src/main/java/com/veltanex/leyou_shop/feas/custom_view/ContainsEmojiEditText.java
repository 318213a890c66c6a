package com.veltanex.leyou_shop.feas.custom_view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that refuses emoji: typed or pasted emoji are dropped, other text stays.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter[] filters = getFilters();
        InputFilter[] withEmoji = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, withEmoji, 0, filters.length);
        withEmoji[filters.length] = new EmojiFilter();
        setFilters(withEmoji);
    }

    /** Drops every emoji code point from what is being put in. */
    static class EmojiFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                int codePoint = Character.codePointAt(source, i);
                int length = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.appendCodePoint(codePoint);
                }
                i += length;
            }
            // null keeps the input as it is
            return kept == null ? null : kept.toString();
        }

        static boolean isEmoji(int codePoint) {
            return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // pictographs, emoticons, flags
                    || (codePoint >= 0x2600 && codePoint <= 0x27BF)    // symbols and dingbats
                    || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)    // arrows, stars
                    || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)    // variation selectors
                    || codePoint == 0x200D || codePoint == 0x20E3      // joiner, keycap
                    || (codePoint >= 0xE0020 && codePoint <= 0xE007F); // tags
        }
    }
}
