/*
 * Reuses SimpleComponent's view with a different hint and anchors it above the target instead of
 * below.
 */
package com.torrivel.taolesong.UiTools.guideview.component;

/**
 * 引导提示三：附近更多位置，提示显示在目标上方。
 */
public class SimpleThridComponent extends SimpleComponent {

    @Override
    protected String getHint() {
        return "查看附近更多位置";
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }
}
