package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;

import java.util.List;

/**
 * Picked pictures (type 12, each with a delete button) and, while fewer than MAX are picked, a
 * trailing "add picture" cell (type 11), as FeedbackActivity reads them.
 */
public class UploadImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    private static final int MAX = 3;
    private static final int TYPE_ADD = 11;
    private static final int TYPE_IMAGE = 12;

    public UploadImageAdapter(Context context, @Nullable List<LocalMedia> data) {
        super(R.layout.item_upload_image, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        // The compressed file is shown when there is one, else the original.
        String path = TextUtils.isEmpty(item.getCompressPath()) ? item.getPath() : item.getCompressPath();
        GlideUtil.load(path, helper.getView(R.id.iv_image));
        helper.addOnClickListener(R.id.iv_delete);
    }

    @Override
    public int getItemCount() {
        return mData.size() < MAX ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return position < mData.size() ? TYPE_IMAGE : TYPE_ADD;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == TYPE_ADD ? R.layout.item_add_image : super.getLayoutId(viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_ADD) {
            super.onBindViewHolder(holder, position);
        }
    }
}
