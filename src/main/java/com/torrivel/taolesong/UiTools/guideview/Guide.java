package com.torrivel.taolesong.UiTools.guideview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 引导层：在 Activity 内容上盖一层半透明遮罩，挖空目标控件并显示提示，点击后消失。
 */
public class Guide {
    private final GuideBuilder config;
    private boolean shouldCheckLocInWindow = true;
    private MaskView maskView;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /** true：目标不在窗口可见范围内时不显示 */
    public void setShouldCheckLocInWindow(boolean set) {
        shouldCheckLocInWindow = set;
    }

    public void show(Activity activity) {
        if (maskView != null) {
            return;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        float density = activity.getResources().getDisplayMetrics().density;
        int[] targetLoc = new int[2];
        int[] contentLoc = new int[2];
        config.targetView.getLocationInWindow(targetLoc);
        content.getLocationInWindow(contentLoc);
        Rect rect = new Rect(targetLoc[0] - contentLoc[0], targetLoc[1] - contentLoc[1], 0, 0);
        rect.right = rect.left + config.targetView.getWidth();
        rect.bottom = rect.top + config.targetView.getHeight();
        if (shouldCheckLocInWindow && !rect.intersect(0, 0, content.getWidth(), content.getHeight())) {
            return;
        }
        int pad = (int) (config.padding * density);
        rect.inset(-pad, -pad);

        maskView = new MaskView(activity, rect, config.corner * density, config.alpha, config.overlayTarget);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : config.components) {
            maskView.addComponent(c.getView(inflater), c);
        }
        final Rect hit = rect;
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (config.outsideTouchable && hit.contains((int) event.getX(), (int) event.getY())) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
        content.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        final MaskView view = maskView;
        maskView = null;
        if (config.exitAnimationId != -1) {
            Animation anim = AnimationUtils.loadAnimation(view.getContext(), config.exitAnimationId);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onRemoved(view);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(anim);
        } else {
            onRemoved(view);
        }
    }

    private void onRemoved(MaskView view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }
}
