/*
 * Turns the update-check JSON into an UpdateEntity: the text is mapped to a VersionModel, the
 * fields of its VersionData are copied onto the entity, and hasUpdate comes from comparing the
 * server's version code with 80. A context passed to the constructor only enables the up-to-date
 * toast; the no-argument constructor leaves it null.
 */
package com.evlanex.njhealthy.utils;

import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.evlanex.njhealthy.http.util.JsonUtil;
import com.evlanex.njhealthy.mvp.model.entity.VersionData;
import com.evlanex.njhealthy.mvp.model.entity.VersionModel;

public class CustomUpdateParser implements IUpdateParser {
    Context mContext;

    public CustomUpdateParser() {
    }

    public CustomUpdateParser(Context context) {
        mContext = context;
    }

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        UpdateEntity updateEntity = null;
        // Returns null when the mapping gives no model or the model has no data.
        VersionModel versionModel = JsonUtil.fromJson(json, VersionModel.class);
        if (versionModel != null) {
            VersionData data = versionModel.getData();
            if (data != null) {
                // A non-numeric code makes parseInt throw NumberFormatException out of parseJson.
                // Example: "81" gives hasUpdate true; "80" gives false and, with a context, the
                // toast.
                int versionCode = Integer.parseInt(data.getVersionCode());
                // 80 is the version code of this build
                if (mContext != null && versionCode <= 80) {
                    ToastUtils.show("已是最新版本");
                }
                // Force is on only when the flag is exactly "1"; null or any other value gives
                // false.
                updateEntity = new UpdateEntity()
                        .setHasUpdate(versionCode > 80)
                        .setForce("1".equals(data.isForcedUpdate()))
                        .setIsIgnorable(false)
                        .setVersionCode(Integer.valueOf(data.getVersionCode()))
                        .setVersionName(data.getVersionName())
                        .setUpdateContent(data.getNotice())
                        .setDownloadUrl(data.getDownloadUrl())
                        .setSize(data.getSize());
            }
        }
        return updateEntity;
    }

    @Override
    public boolean isAsyncParser() {
        // False marks the parser as synchronous, so the string-returning parseJson above does the
        // work.
        return false;
    }

    @Override
    public void parseJson(String s, IUpdateParseCallback iUpdateParseCallback) throws Exception {

    }
}
