package com.veltanex.leyou_shop.feas.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a number (bank card) in groups: a space after every groupSize digits, e.g.
 * "6222 0212 3456 7890" for groups of 4, kept while typing and deleting.
 */
public class NumSpaceTextWatcher implements TextWatcher {

    private final EditText editText;
    private final int groupSize;
    private boolean formatting;

    public NumSpaceTextWatcher(EditText editText, int groupSize) {
        this.editText = editText;
        this.groupSize = groupSize;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        String formatted = format(text, groupSize);
        if (formatted.equals(text)) {
            return;
        }
        int selection = editText.getSelectionEnd();
        // where the cursor stands among the characters that are not spaces
        int charsBeforeCursor = text.substring(0, Math.min(selection, text.length())).replace(" ", "").length();
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        editText.setSelection(cursorAfter(formatted, charsBeforeCursor));
    }

    /** The text without its spaces, with a space put after every groupSize characters (none at the end). */
    static String format(String text, int groupSize) {
        String plain = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            if (i > 0 && i % groupSize == 0) {
                sb.append(' ');
            }
            sb.append(plain.charAt(i));
        }
        return sb.toString();
    }

    private static int cursorAfter(String formatted, int chars) {
        int count = 0;
        int i = 0;
        while (i < formatted.length() && count < chars) {
            if (formatted.charAt(i) != ' ') {
                count++;
            }
            i++;
        }
        return i;
    }
}
