/*
 * DialogFragment built on custom_delete_dialog with confirm and cancel buttons. The tag passed to
 * show becomes the message. Confirm opens CertificationActivity and then closes the dialog.
 */
package com.evlanex.njhealthy.mvp.view.widget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.CertificationActivity;

/**
 * 去实名认证的询问，内容为 show 时传入的 tag；确定后打开实名认证页面
 */
public class RealNameAuthcationDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.custom_delete_dialog, null);
        ((TextView) view.findViewById(R.id.title)).setText("实名认证");
        ((TextView) view.findViewById(R.id.tv_content)).setText(getTag());
        ((TextView) view.findViewById(R.id.yes)).setText("去认证");
        // requireContext and startActivity need the fragment attached, so the activity is started
        // before dismiss.
        view.findViewById(R.id.yes).setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), CertificationActivity.class));
            dismiss();
        });
        // Cancel only dismisses.
        view.findViewById(R.id.no).setOnClickListener(v -> dismiss());
        return new BaseDialog(requireContext(), view);
    }
}
