/*
 * A vertical LinearLayout that appends one single-line TextView per barrage message. Once
 * setRowNum has set a positive limit, it trims the oldest lines from the top.
 */
package com.velvabex.zww.biz.room;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Barrage lines, newest at the bottom; only the newest rowNum lines are kept.
 */
public class GameResultTextView extends LinearLayout {
    /** 0 until setRowNum: no limit. */
    private int mRowNum;

    public GameResultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRowNum(int rowNum) {
        mRowNum = rowNum;
    }

    public void addBarrageItemView(Context context, SpannableString text, int textSizePx) {
        TextView line = new TextView(context);
        line.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        line.setSingleLine(true);
        line.setText(text);
        addView(line);
        // This is a loop, not a single removal, so a lowered limit takes effect on the next add:
        // with 5 lines and rowNum set to 3, adding a sixth removes the first three.
        while (mRowNum > 0 && getChildCount() > mRowNum) {
            removeViewAt(0);
        }
    }
}
