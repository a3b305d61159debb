/*
 * Builds one equal-width TextView per adapter page and keeps their styling in step with the
 * pager's current page. A page-change listener restyles the tabs, and onDraw paints a full-width
 * base line, short dividers between tabs and an indicator under the current tab. Setters for drawn
 * parts only call invalidate. Setters for tab text and background go through updateTabs, because
 * those properties live on the child views. setViewPager must be given a pager whose adapter is
 * already set.
 */
package com.lanbelio.client.courseware.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One text tab per page title of a ViewPager. A tap on a tab selects its page; the selected tab
 * takes the selected text colour and the indicator under it.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    /**
     * One Paint is reused for every rectangle in onDraw, and its colour is reset before each
     * group.
     */
    private final Paint paint = new Paint();
    private ViewPager pager;
    private int dividerColor = 0x1A000000;
    /**
     * These heights are raw pixels with no density scaling. The underline spans the whole width;
     * the indicator spans only the selected tab.
     */
    private int underlineHeight = 2;
    private int indicatorHeight = 6;
    private int indicatorColor = 0xFF666666;
    /**
     * Pixels, applied with COMPLEX_UNIT_PX in updateTabs.
     */
    private int textSize = 24;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    /**
     * Stays 0 until setTabBackground is called, and setBackgroundResource(0) clears any
     * background.
     */
    private int tabBackground;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default, so this turns drawing on; without it the lines
        // and indicator never appear.
        setWillNotDraw(false);
    }

    /** listener, if not null, also hears the pager's page changes. */
    public void setViewPager(final ViewPager pager, ViewPager.OnPageChangeListener listener) {
        this.pager = pager;
        // Each call registers another listener on the pager rather than replacing an earlier one.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        if (listener != null) {
            pager.addOnPageChangeListener(listener);
        }
        // Drops the tabs from any earlier call before rebuilding them from the adapter's count and
        // titles.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Copied into a final local so that each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly; for example, three tabs in 720 px get
            // 240 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The new tabs start with TextView defaults, so they are styled at once.
        updateTabs();
    }

    /**
     * Reapplies size, colour and background to every tab. The tab at pager.getCurrentItem() gets
     * selectedTextColor, and invalidate redraws the indicator under it.
     */
    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == pager.getCurrentItem() ? selectedTextColor : textColor);
            tab.setBackgroundResource(tabBackground);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        paint.setColor(0x1A000000);
        canvas.drawRect(0, height - underlineHeight, getWidth(), height, paint);
        paint.setColor(dividerColor);
        // Starting at 1 puts a divider only between tabs, at each tab's left edge, over the middle
        // half of the height. For example, with height 80 it runs from y 20 to 60.
        for (int i = 1; i < getChildCount(); i++) {
            int left = getChildAt(i).getLeft();
            canvas.drawRect(left - 1, height / 4, left, height * 3 / 4, paint);
        }
        if (getChildCount() > 0) {
            // Child index equals page index because setViewPager adds one tab per page, in order.
            View selected = getChildAt(pager.getCurrentItem());
            paint.setColor(indicatorColor);
            canvas.drawRect(selected.getLeft(), height - indicatorHeight, selected.getRight(), height, paint);
        }
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /** In px. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Text size and colours are set on the child TextViews, so they need updateTabs rather
        // than just invalidate.
        updateTabs();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabs();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabs();
    }

    /** A drawable resource for each tab; 0 is none. */
    public void setTabBackground(int tabBackground) {
        this.tabBackground = tabBackground;
        updateTabs();
    }
}
