// Stand-in for youth Banner 1.4: tap on the picture at this position of the image list.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
