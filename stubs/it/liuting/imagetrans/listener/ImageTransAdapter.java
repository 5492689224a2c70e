// Small replacement of ImageTrans (it.liuting.imagetrans, not served by any registry): optional overlay view and
// hooks around opening, pulling and closing the viewer (all public, override as public).
package it.liuting.imagetrans.listener;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class ImageTransAdapter {
    /** 叠加在图片上的视图，null 表示无 */
    public View onCreateView(View parent, ViewPager viewPager, DialogInterface dialogInterface) {
        return null;
    }

    public void onTransformIn() {
    }

    public void onOpenTransEnd() {
    }

    public void onCloseTransStart() {
    }

    public void onTransformOut() {
    }

    /** 下拉关闭的进度 0..1 */
    public void onPullRange(float range) {
    }

    public void onPullCancel() {
    }
}
