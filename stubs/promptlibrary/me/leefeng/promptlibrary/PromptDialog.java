// Stand-in for promptlibrary: showAlertSheet shows a bottom sheet with an optional title, the
// buttons after the first from last to second, and the first button (the cancel one) apart at the
// bottom. A tap closes the sheet, then calls that button's listener.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptDialog {

    private final Activity activity;
    private Dialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showAlertSheet(String title, boolean cancelable, PromptButton... buttons) {
        dismiss();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        int gap = (int) (8 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(gap, gap, gap, gap);
        LinearLayout group = new LinearLayout(activity);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = row(title);
            titleView.setTextColor(Color.GRAY);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            group.addView(titleView);
        }
        for (int i = buttons.length - 1; i >= 1; i--) {
            group.addView(buttonRow(buttons[i]));
        }
        root.addView(group);
        if (buttons.length > 0) {
            TextView cancel = buttonRow(buttons[0]);
            cancel.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = gap;
            root.addView(cancel, lp);
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView row(String text) {
        TextView view = new TextView(activity);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    private TextView buttonRow(final PromptButton button) {
        TextView view = row(button.getText());
        view.setTextColor(button.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, button.getTextSize());
        view.setOnClickListener(v -> {
            dismiss();
            if (button.getListener() != null) {
                button.getListener().onClick(button);
            }
        });
        return view;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
