/*
 * DialogFragment that wraps dialog_activity in a BaseDialog and loads the image from mImageUrl
 * with Glide. Image taps go to the listener given at construction.
 */
package com.evlanex.njhealthy.mvp.view.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.evlanex.njhealthy.R;

/**
 * 首页弹窗广告：显示活动图片，点击图片交给 OnImageClickListener，点击关闭按钮关闭
 */
public class ActivityDialog extends DialogFragment {

    private final String mImageUrl;
    private final OnImageClickListener mListener;

    /**
     * The listener is called without a null check, so it must not be null.
     */
    public ActivityDialog(String imageUrl, OnImageClickListener listener) {
        mImageUrl = imageUrl;
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_activity, null);
        ImageView image = view.findViewById(R.id.iv_activity);
        // Glide is bound to this fragment, so the load follows the fragment's lifecycle.
        Glide.with(this).load(mImageUrl).into(image);
        // The listener receives the fragment and decides whether to dismiss it. Only the close
        // button dismisses directly.
        image.setOnClickListener(v -> mListener.onImageClicked(this));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        return new BaseDialog(requireContext(), view);
    }

    public interface OnImageClickListener {

        void onImageClicked(DialogFragment dialog);
    }
}
