/*
 * Wraps a full-size ViewPager and drives it with a self-reposting runnable. Attaching schedules
 * the first advance after the delay, each run advances one page and reposts itself, and detaching
 * removes pending runs so nothing keeps firing off screen.
 */
package com.velvabex.zww.widget.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner: a ViewPager that moves to the next page every few seconds while attached to a window,
 * and back to the first after the last.
 */
public class RollPagerView extends FrameLayout {
    private static final long ROLL_DELAY_MS = 4000;

    private final ViewPager mViewPager;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the view.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mRoll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps around: with 3 pages, index 2 goes to (2+1)%3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposts even with fewer than two pages, so rolling starts by itself once such an
            // adapter is set.
            mHandler.postDelayed(this, ROLL_DELAY_MS);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a repeated attach from queueing two runnables.
        mHandler.removeCallbacks(mRoll);
        mHandler.postDelayed(mRoll, ROLL_DELAY_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRoll);
        super.onDetachedFromWindow();
    }
}
