/*
 * Singleton helper that adds an input filter removing spaces from anything typed or pasted into an
 * EditText.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtil {

    public static final EditTextUtil INSTANCE = new EditTextUtil();

    private EditTextUtil() {
    }

    /**
     * 禁止输入框输入空格（保留已有的过滤器，如长度限制）
     */
    public void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter noSpace = (source, start, end, dest, dstart, dend) -> {
            // Returning null keeps the input unchanged; otherwise the input without spaces
            // replaces it. Example: pasting "a b" inserts "ab".
            String text = source.subSequence(start, end).toString();
            return text.contains(" ") ? text.replace(" ", "") : null;
        };
        // Calling this twice on one field appends a second identical filter.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = noSpace;
        editText.setFilters(filters);
    }
}
