// Small replacement of SmoothRefreshLayout (me.dkzwm.widget.srl, not served by any registry): refresh callbacks to override.
package me.dkzwm.widget.srl;

public class RefreshingListenerAdapter {
    public void onRefreshBegin(boolean isRefresh) {
    }

    public void onRefreshComplete(boolean isSuccessful) {
    }
}
