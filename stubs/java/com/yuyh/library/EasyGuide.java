// Stand-in for the EasyGuide library: a plain dim overlay on the activity that holds tip views
// at given screen points; a tap on a highlighted view closes the guide and reports it (and
// passes the click on when asked), a tap elsewhere closes it when dismissAnyWhere is set.
package com.yuyh.library;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yuyh.library.support.OnStateChangedListener;

import java.util.ArrayList;
import java.util.List;

public class EasyGuide {
    private final Builder builder;
    private RelativeLayout overlay;
    private OnStateChangedListener listener;

    private EasyGuide(Builder builder) {
        this.builder = builder;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return overlay != null;
    }

    public void show() {
        if (overlay != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        int[] origin = new int[2];
        decor.getLocationOnScreen(origin);
        overlay = new RelativeLayout(builder.activity);
        // This dim layer covers the highlighted views as well, since no highlight is drawn around
        // them.
        overlay.setBackgroundColor(0x99000000);
        for (Tip tip : builder.tips) {
            tip.params.leftMargin = tip.x - origin[0];
            tip.params.topMargin = tip.y - origin[1];
            overlay.addView(tip.view, tip.params);
        }
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onTap((int) event.getRawX(), (int) event.getRawY());
                }
                return true;
            }
        });
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShow();
        }
    }

    public void dismiss() {
        if (overlay == null) {
            return;
        }
        overlay.removeAllViews();
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void onTap(int x, int y) {
        for (View view : builder.highlights) {
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            if (new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight()).contains(x, y)) {
                dismiss();
                if (listener != null) {
                    listener.onHeightlightViewClick(view);
                }
                if (builder.performViewClick) {
                    view.performClick();
                }
                return;
            }
        }
        if (builder.dismissAnyWhere) {
            dismiss();
        }
    }

    private static class Tip {
        final View view;
        final int x;
        final int y;
        final RelativeLayout.LayoutParams params;

        Tip(View view, int x, int y, RelativeLayout.LayoutParams params) {
            this.view = view;
            this.x = x;
            this.y = y;
            this.params = params;
        }
    }

    public static class Builder {
        private final Activity activity;
        private final List<View> highlights = new ArrayList<>();
        private final List<Tip> tips = new ArrayList<>();
        private boolean dismissAnyWhere = true;
        private boolean performViewClick;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The shape only shapes the highlight's outline, which this plain overlay does not draw. */
        public Builder addHightArea(View view, int shape) {
            highlights.add(view);
            return this;
        }

        public Builder addView(View view, int x, int y, RelativeLayout.LayoutParams params) {
            tips.add(new Tip(view, x, y, params));
            return this;
        }

        public Builder dismissAnyWhere(boolean dismiss) {
            dismissAnyWhere = dismiss;
            return this;
        }

        public Builder performViewClick(boolean perform) {
            performViewClick = perform;
            return this;
        }

        public EasyGuide build() {
            return new EasyGuide(this);
        }
    }
}
