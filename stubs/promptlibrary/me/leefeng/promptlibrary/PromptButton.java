// Stand-in for promptlibrary: one button of a PromptDialog sheet, with its text, look and listener.
package me.leefeng.promptlibrary;

import android.graphics.Color;

public class PromptButton {

    private final String text;
    private final PromptButtonListener listener;
    private int textColor = Color.BLACK;
    private float textSize = 18;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public PromptButtonListener getListener() {
        return listener;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** In sp. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
