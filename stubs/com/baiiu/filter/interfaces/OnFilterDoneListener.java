// Small replacement of the baiiu DropDownMenu filter library (not served by any registry): a filter choice was made.
package com.baiiu.filter.interfaces;

public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
