// Small replacement of the banner library (com.youth.banner): tap on a page, position counted from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
