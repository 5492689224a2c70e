/*
 * Reuses SimpleComponent's styling and bottom anchor, changing only the hint text.
 */
package com.torrivel.taolesong.UiTools.guideview.component;

/**
 * 引导提示二：当前定位地址。
 */
public class SimpleTwoComponent extends SimpleComponent {

    @Override
    protected String getHint() {
        return "这里显示当前定位的地址，点击可选择";
    }
}
