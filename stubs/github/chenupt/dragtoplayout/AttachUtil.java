// Small replacement of DragTopLayout (github.chenupt.dragtoplayout, not served by any registry): is a list at its top?
package github.chenupt.dragtoplayout;

import android.widget.AbsListView;

public class AttachUtil {
    /** 列表为空或第一项完整显示在顶部时为 true */
    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView == null || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }
}
