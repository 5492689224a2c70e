package com.torrivel.taolesong.UiTools.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导层构建器：设置高亮目标与遮罩参数，添加提示控件后 createGuide()。
 */
public class GuideBuilder {
    View targetView;
    int alpha = 255;
    int corner;
    int padding;
    boolean overlayTarget;
    boolean outsideTouchable;
    int exitAnimationId = -1;
    OnVisibilityChangedListener listener;
    final List<Component> components = new ArrayList<>();

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    public GuideBuilder setTargetView(View v) {
        targetView = v;
        return this;
    }

    /** 遮罩透明度 0..255 */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** 高亮区域圆角，dp */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /** 高亮区域外扩，dp */
    public GuideBuilder setHighTargetPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** true：目标区域也被遮罩覆盖（不挖空） */
    public GuideBuilder setOverlayTarget(boolean b) {
        overlayTarget = b;
        return this;
    }

    /** true：点击高亮目标时事件传给目标本身 */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder setExitAnimationId(int id) {
        exitAnimationId = id;
        return this;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
    }

    public void addComponent(Component component) {
        components.add(component);
    }

    public Guide createGuide() {
        if (targetView == null) {
            throw new IllegalStateException("target view is null");
        }
        return new Guide(this);
    }
}
