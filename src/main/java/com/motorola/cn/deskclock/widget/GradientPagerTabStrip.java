/*
 * Shows one text tab per ViewPager page in a horizontally scrolling strip and recolours the tabs
 * as the pager scrolls. setViewPager installs an inner relay as the pager's page-change listener
 * and builds the tabs through populateTabs. The relay forwards state and selection events to a
 * listener set with setOnPageChangeListener, and handles scroll offsets itself. Each tab carries
 * its page index as a tag, which both the click handler and the scroll recolouring read. onMeasure
 * widens the tab margins once per tab rebuild so that a short row of tabs fills the available
 * width.
 */
package com.motorola.cn.deskclock.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.motorola.cn.deskclock.R;

public class GradientPagerTabStrip extends HorizontalScrollView {
    /**
     * Static, so every instance shares both colours and each new constructor call overwrites them
     * with the current resources.
     */
    private static int actionBarTitleColor;
    private static int otherTabColor;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Installed on the pager by setViewPager, where it replaces any listener previously set on
     * that pager through the same setter.
     */
    private final PageChangeRelay pageListener = new PageChangeRelay();
    private int pageCount;

    /**
     * Cleared by populateTabs and set by onMeasure once margins are applied, so the margin pass
     * runs once per tab rebuild.
     */
    private boolean tabsPopulated = false;
    private int textSize = 14;
    private int textColor = 0x4CFFFFFF;
    private Typeface typeface = null;
    private int textStyle = Typeface.NORMAL;

    private int tabBackground = 0;
    private int tabPadding = 10;
    /**
     * Base padding in pixels; onMeasure restores tabPadding from it before each recompute so an
     * earlier widened value never carries over.
     */
    private int defaultTabPadding;
    private LinearLayout tabContainer;
    private ViewPager viewPager;

    private class PageChangeRelay implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(arg0);
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // Offsets within 0.01 of 1, or below 0.1, snap to the ends so both tabs settle on
            // their final colours before the scroll finishes; e.g. 0.995 becomes 1.0 and 0.05
            // becomes 0.0.
            if (positionOffset > 0.99f) {
                positionOffset = 1.0f;
            } else if (positionOffset < 0.1f) {
                positionOffset = 0.0f;
            }//view pagination, position offset between 0-1, positionOffset 0 current is 100%, positionOffset 1 next page is 100%

            for (int tabIndex = 0; tabIndex < tabContainer.getChildCount(); tabIndex++) {
                View tab = tabContainer.getChildAt(tabIndex);
                if (tab instanceof TransColorTextView) {
                    TransColorTextView textTab = (TransColorTextView) tab;
                    // The tag is the page index, which can differ from the child index when pages
                    // with null titles were skipped.
                    int pageIndex = (Integer) tab.getTag();
                    // The current and next tabs get the two colours in opposite order with the
                    // same offset, so they change in opposite directions; every other tab gets
                    // otherTabColor at both ends.
                    if (pageIndex == position) {
                        textTab.setGradient(otherTabColor, actionBarTitleColor, positionOffset);
                    } else if (pageIndex == position + 1) {
                        textTab.setGradient(actionBarTitleColor, otherTabColor, positionOffset);
                    } else {
                        textTab.setGradient(otherTabColor, otherTabColor, positionOffset);
                    }
                }

            }

        }

        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    public GradientPagerTabStrip(Context context) {
        this(context, null);
    }

    public GradientPagerTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientPagerTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setFillViewport(true);
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        tabContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts the 10dp padding and 14sp text size to pixels; e.g. at density 3 and font scale
        // 1 these become 30 and 42.
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        defaultTabPadding = tabPadding;
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        actionBarTitleColor =  getResources().getColor(R.color.actionbar_title_color);
        otherTabColor =  getResources().getColor(R.color.white_transt_other);
    }

    private void addTab(final int index, String title) {
        LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        TransColorTextView v_title = new TransColorTextView(getContext());
        v_title.setText(title);
        v_title.setFocusable(true);
        v_title.setTextColor(Color.WHITE);
        v_title.setSingleLine();
        v_title.setLayoutParams(lp_title);


        v_title.setBackgroundResource(tabBackground);

        v_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tabContainer.addView(v_title);

        // The click handler reads the page index back from this tag and moves the pager to that
        // page with animation.
        v_title.setTag(index);
        v_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem((Integer) v.getTag(), true);
            }
        });

    }

    private void updateTabStyles(){
        // Loops over pageCount, not the child count; indices past the last child return null and
        // fail the instanceof check.
        for(int i = 0; i < pageCount; i++){
            View v = tabContainer.getChildAt(i);

            if(v instanceof TransColorTextView){
                TransColorTextView tv = (TransColorTextView) v;

                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tv.setTypeface(typeface, textStyle);
                tv.setTextColor(Color.WHITE);
            }

        }
    }

    public int getTabBackground(){
        return tabBackground;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void populateTabs() {
        // Without a pager or adapter the existing tabs are left as they are.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // Old tabs are removed first so repeated calls never duplicate them.
        tabContainer.removeAllViews();
        pageCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < pageCount; i++) {

            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            if (title != null) {
                addTab(i, title.toString());
            }
        }
        // Makes the next measure pass recompute margins for the new tabs.
        tabsPopulated = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // An unspecified width gives no target to fill, so margins are left unchanged.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return;
        }

        if(tabsPopulated){
            return;
        }

        tabPadding = defaultTabPadding;
        int width = getMeasuredWidth();
        int tabsWidth = 0;
        int minWidth = 0;

        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View v = tabContainer.getChildAt(i);
            int w = v.getMeasuredWidth();
            tabsWidth += w;
            minWidth += w;
            minWidth += tabPadding * 2;
        }

        // With no measured tabs or no width yet, tabsPopulated stays false so a later pass
        // retries.
        if(tabsWidth <= 0 || width <= 0){
            return;
        }

        // spread the free width evenly over both sides of every tab
        if(minWidth < width){
            // E.g. width 1080 with three 200px tabs and 30px padding: minWidth 780 is below 1080,
            // so padding becomes (1080 - 600) / 6 = 80 per side. When tabs plus default padding
            // already reach the width, the default is kept and the strip scrolls.
            tabPadding = (width-tabsWidth)/(tabContainer.getChildCount()*2);
        }

        for(int i = 0; i < tabContainer.getChildCount(); i++){
            View v = tabContainer.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            lp.leftMargin = tabPadding;
            lp.rightMargin = tabPadding;
            // setLayoutParams requests a new layout; the tabsPopulated flag set below makes that
            // following pass return early.
            v.setLayoutParams(lp);
        }

        tabsPopulated = true;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setTabBackground(int resid){
        tabBackground = resid;
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * The value is used as pixels by addTab and updateTabStyles.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The pager is stored before the check, so the field stays set even when this throws.
        if (this.viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // The relay takes the pager's single listener slot; outside code gets state and selection
        // events by registering through this strip's setOnPageChangeListener.
        viewPager.setOnPageChangeListener(pageListener);
        populateTabs();
    }

}
