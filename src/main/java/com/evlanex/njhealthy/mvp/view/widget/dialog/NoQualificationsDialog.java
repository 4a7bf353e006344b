/*
 * DialogFragment showing a one-button notice titled 提示, wrapped in a BaseDialog, whose message is
 * the fragment's tag.
 */
package com.evlanex.njhealthy.mvp.view.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evlanex.njhealthy.R;

/**
 * 没有体检资格的提示，提示内容为 show 时传入的 tag
 */
public class NoQualificationsDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.single_btn_dialog, null);
        ((TextView) view.findViewById(R.id.title)).setText("提示");
        ((TextView) view.findViewById(R.id.tv_content)).setText(getTag());
        ((TextView) view.findViewById(R.id.yes)).setText("我知道了");
        // The only button dismisses the dialog; nothing is reported back.
        view.findViewById(R.id.yes).setOnClickListener(v -> dismiss());
        return new BaseDialog(requireContext(), view);
    }
}
