// Small replacement of NewbieGuide (com.app.hubert.library, not served by any registry): builds a guide of pages
// (highlighted views + a hint layout + the ids that advance) and shows it through a Controller; a label shown once is
// remembered in the SharedPreferences file "NewbieGuide" and not shown again unless alwaysShow(true).
package com.app.hubert.library;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {
    static final String PREFS = "NewbieGuide";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** 一页引导 */
    static class Page {
        final List<View> highLights = new ArrayList<>();
        int layoutRes;
        int[] clickIds = new int[0];
        boolean everyWhereCancelable = true;
    }

    public static class Builder {
        private final Activity activity;
        private final List<Page> pages = new ArrayList<>();
        private Page page = new Page();
        private String label;
        private boolean alwaysShow;
        private OnGuideChangedListener guideListener;
        private OnPageChangedListener pageListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
            guideListener = listener;
            return this;
        }

        public Builder setOnPageChangedListener(OnPageChangedListener listener) {
            pageListener = listener;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder addHighLight(View view) {
            page.highLights.add(view);
            return this;
        }

        public Builder setLayoutRes(int layoutRes, int... clickIds) {
            page.layoutRes = layoutRes;
            page.clickIds = clickIds;
            return this;
        }

        public Builder setEveryWhereCancelable(boolean cancelable) {
            page.everyWhereCancelable = cancelable;
            return this;
        }

        public Builder asPage() {
            pages.add(page);
            page = new Page();
            return this;
        }

        public Controller show() {
            if (label == null) {
                throw new IllegalArgumentException("NewbieGuide: setLabel() is required");
            }
            if (!page.highLights.isEmpty() || page.layoutRes != 0) {
                pages.add(page);
                page = new Page();
            }
            boolean shown = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(label, false);
            if (shown && !alwaysShow) {
                return null;
            }
            Controller controller = new Controller(activity, label, pages, guideListener, pageListener);
            controller.show();
            return controller;
        }
    }
}
