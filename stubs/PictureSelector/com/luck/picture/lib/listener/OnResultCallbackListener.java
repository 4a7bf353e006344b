// Stand-in for PictureSelector 2.x: the media picked (the earlier selection included), or a cancel.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
