// Small replacement of the baiiu DropDownMenu filter library (not served by any registry): list helper.
package com.baiiu.filter.util;

import java.util.List;

public class CommonUtil {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
