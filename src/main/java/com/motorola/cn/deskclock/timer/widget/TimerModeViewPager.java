/*
 * Shows timer presets as horizontally swiped pages, each a grid of up to maxRowNum × maxColumnNum
 * cells whose shape depends on how many items that page holds. initView reads grid sizes, margins
 * and per-count grid shapes from XML attributes, inflates the layout, and wires a horizontal
 * RecyclerView, a PagerSnapHelper and the nested ModeAdapter together. setData hands the list to
 * the adapter, which splits it into pages, then rebuilds the dot indicator; a scroll listener
 * keeps the dot of the snapped page widened. Cell clicks go from the adapter back to onItemClick,
 * which debounces, records the selection in view and adapter, restyles cells and forwards to
 * OnModeItemClickedListener.
 */
package com.motorola.cn.deskclock.timer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.motorola.cn.deskclock.R;
import com.motorola.cn.deskclock.mode.AnimationUtils2;
import com.motorola.cn.deskclock.timer.TimerDefaultOption;
import com.motorola.cn.deskclock.utils.DeviceUtils;
import com.motorola.cn.deskclock.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TimerModeViewPager extends FrameLayout {
    /**
     * Grid shape codes compared against the grid_in_* attribute values; the adapter's bind methods
     * also reuse some of these constants as indices into typeArray.
     */
    private static final int TYPE_1X1 = 0;
    private static final int TYPE_1X2 = 1;
    private static final int TYPE_2X1 = 2;
    private static final int TYPE_1X3 = 3;
    private static final int TYPE_3X1 = 4;
    private static final int TYPE_2X2 = 5;
    private static final int TYPE_2X3 = 6;
    private static final int TYPE_3X2 = 7;
    protected ModeAdapter mAdapter;
    PagerSnapHelper mSnapHelper;
    public LinearLayout indicatorLayout;
    /**
     * Time in milliseconds of the last accepted click; onItemClick drops clicks arriving less than
     * 500 ms after it and updates it only when a click is accepted.
     */
    protected long lastClickTime;
    private RecyclerView modeRv;
    /**
     * -1 means nothing is selected; otherwise an absolute item index across all pages, page *
     * pageSize + cell index, the same numbering the adapter stores in each cell's tag.
     */
    private int mSelectedIndex = -1;
    protected OnModeItemClickedListener mOnModeItemClickedListener;
    private int maxColumnNum = 3;
    private int maxRowNum = 2;
    private int topMargin = 0;
    private int bottomMargin = 0;
    /**
     * Grid shape used for a page holding two, three, four, or five-or-more items; the defaults set
     * here are replaced by the attribute values, or the same defaults, in initView.
     */
    private int gridTypeInTwoCells = 2;
    private int gridTypeInThreeCells = 4;
    private int gridTypeInFourCells = 5;
    private int gridTypeInSixCells = 7;
    /**
     * Grid shape per page size, indexed 0 for one item, 1 for two, 2 for three, 3 for four, and 4
     * and 5 for six; slot 5 is what a page of five or six items reads.
     */
    private int[] typeArray;

    public TimerModeViewPager(Context context) {
        super(context);
        initView(context, null);
    }

    public TimerModeViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TimerModeViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Must run before any other method, since every other member relies on modeRv, mAdapter,
     * indicatorLayout and typeArray being set here; all three constructors call it.
     */
    protected void initView(Context context, AttributeSet attrs) {
        // The attributes are read before inflation because the adapter is built from them; the
        // TypedArray is recycled once the last value is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerModeViewPager);
        maxColumnNum = typedArray.getInteger(R.styleable.TimerModeViewPager_max_column_num, 3);
        maxRowNum = typedArray.getInteger(R.styleable.TimerModeViewPager_max_row_num, 2);
        int defaultTopAndBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_32);
        topMargin = typedArray.getDimensionPixelSize(R.styleable.TimerModeViewPager_top_margin, defaultTopAndBottomMargin);
        bottomMargin = typedArray.getDimensionPixelSize(R.styleable.TimerModeViewPager_bottom_margin, defaultTopAndBottomMargin);
        gridTypeInTwoCells = typedArray.getInteger(R.styleable.TimerModeViewPager_grid_in_two_cell, TYPE_2X1);
        gridTypeInThreeCells = typedArray.getInteger(R.styleable.TimerModeViewPager_grid_in_three_cell, TYPE_3X1);
        gridTypeInFourCells = typedArray.getInteger(R.styleable.TimerModeViewPager_grid_in_four_cell, TYPE_2X2);
        gridTypeInSixCells = typedArray.getInteger(R.styleable.TimerModeViewPager_grid_in_six_cell, TYPE_3X2);
        // Built from the attribute values so the adapter can look up a shape by page size without
        // seeing the attributes.
        typeArray = new int[]{TYPE_1X1, gridTypeInTwoCells, gridTypeInThreeCells, gridTypeInFourCells, gridTypeInSixCells, gridTypeInSixCells};
        typedArray.recycle();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A subclass layout returned by getCustomLayoutRes must contain views with ids
        // recycler_view and indicator_layout, since they are looked up right after this inflation.
        LayoutInflater.from(getContext()).inflate(getCustomLayoutRes() == -1 ? R.layout.layout_timer_mode_view_pager : getCustomLayoutRes(), this);
        this.modeRv = findViewById(R.id.recycler_view);
        this.modeRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Created with a null list, so the adapter has zero pages and the pager shows nothing
        // until setData is called.
        mAdapter = new ModeAdapter(getContext(), null, 
                getResources().getDimensionPixelOffset(R.dimen.timer_fragment_mode_item_horizontal_space),
                maxColumnNum, maxRowNum, topMargin, bottomMargin, typeArray);
        mAdapter.setOnItemClickListener(new ModeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, final TimerDefaultOption item) {
                TimerModeViewPager.this.onItemClick(view, position, item);
            }
        });
        modeRv.setAdapter(mAdapter);

        // Makes each fling stop on exactly one page, which is what lets the scroll listener treat
        // the snapped view's position as the current page index.
        mSnapHelper = new PagerSnapHelper();
        mSnapHelper.attachToRecyclerView(this.modeRv);
        this.indicatorLayout = findViewById(R.id.indicator_layout);

        // Runs on every scroll step, so the indicator follows the page that would be snapped to
        // even mid-swipe.
        modeRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getModeRecyclerView(TimerModeViewPager.this) == null) {
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getModeRecyclerView(TimerModeViewPager.this).getLayoutManager();
                if (linearLayoutManager == null) {
                    return;
                }
                View snapView = mSnapHelper.findSnapView(getModeRecyclerView(TimerModeViewPager.this).getLayoutManager());
                if (snapView == null) {
                    return;
                }
                // Adapter position of the snapped page, used directly as the index of the dot to
                // highlight.
                int position = linearLayoutManager.getPosition(snapView);
                if (indicatorLayout != null) {
                    for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                        View indicatorChild = indicatorLayout.getChildAt(i);
                        indicatorLayout.getChildAt(i).setEnabled(position == i);
                        // Dots are 8 dp wide; the dot for the current page is stretched to three
                        // times that, 24 dp, and the others go back to 8 dp.
                        int indicatorWidth = DensityUtils.dpToPx(getContext(), 8.0F);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicatorChild.getLayoutParams();
                        if (indicatorChild.isEnabled()) {
                            lp.width = indicatorWidth * 3;
                        } else {
                            lp.width = indicatorWidth;
                        }
                        indicatorChild.setLayoutParams(lp);
                    }
                }
            }
        });

    }

    /**
     * Subclasses return their own layout here; -1 makes initView fall back to
     * layout_timer_mode_view_pager.
     */
    @LayoutRes
    protected int getCustomLayoutRes() {
        return -1;
    }

    /**
     * Called by the adapter's click listener with the absolute item index; view is the clicked
     * cell, which holds the lottie_anim view that gets the item's animation bound and selected
     * tint.
     */
    protected void onItemClick(View view, int position, TimerDefaultOption item) {
        long currentTime = System.currentTimeMillis();
        // Debounce: for example, with lastClickTime 1000 a click at 1400 is ignored because 400 <
        // 500, and one at 1500 goes through.
        if (currentTime - lastClickTime < 500) {
            return;
        }
        // Tapping the already selected item does nothing and does not notify the listener.
        if (mSelectedIndex == position) {
            return;
        }
        LottieAnimationView animation = view.findViewById(R.id.lottie_anim);
        String animSrc = item.getAnim();
        animation.setAnimation(animSrc);
        AnimationUtils2.bindAnimation(animation, animSrc);
        AnimationUtils2.setIconTint(getContext(), animation, R.color.timer_mode_icon_select_black_color);
        mSelectedIndex = position;
        // Visible cells are restyled directly, so the adapter is told the new position without a
        // notification to avoid rebuilding the pages the user is looking at.
        refreshItemSelection();
        mAdapter.setSelectedPosition(mSelectedIndex, false);
        lastClickTime = currentTime;
        if (null != mOnModeItemClickedListener) {
            mOnModeItemClickedListener.onModeItemClicked(position, item);
        }
    }

    /**
     * Restyles every cell of every page whose view is laid out, and for pages without a view asks
     * the adapter to rebind them later so they pick up mSelectedIndex.
     */
    private void refreshItemSelection() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) modeRv.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            RelativeLayout itemView = (RelativeLayout) layoutManager.findViewByPosition(i);
            if (itemView == null) {
                // A non-null payload marks this as a partial change; the page is rebound through
                // onBindViewHolder when it next comes into view.
                mAdapter.notifyItemChanged(i, new Object());
                continue;
            }
            GridLayout gridLayout = itemView.findViewById(R.id.grid_layout);
            if (gridLayout != null && gridLayout.getChildCount() > 0) {
                for (int index = 0; index < gridLayout.getChildCount(); index++) {
                    View childView = gridLayout.getChildAt(index);
                    // Absolute index of this cell, e.g. with six cells per page the third cell on
                    // page 1 is 6 * 1 + 2 = 8, compared against mSelectedIndex.
                    int curPos = mAdapter.getPageSize() * i + index;
                    TextView vtTitle = childView.findViewById(R.id.vt_title);
                    TextView timeTv = childView.findViewById(R.id.time_tv);
                    LottieAnimationView animationView = childView.findViewById(R.id.lottie_anim);
                    // On the cli display every cell gets the same unselected background and blue
                    // icon, so selection is not shown there.
                    if (DeviceUtils.isCliDisplay(getContext())) {
                        childView.setBackgroundResource(R.drawable.item_timer_shape);
                        AnimationUtils2.setIconTint(animationView.getContext(), animationView, R.color.timer_mode_icon_blue_color);
                    } else if (mSelectedIndex == curPos) {
                        childView.setBackgroundResource(R.drawable.item_timer_shape_select);
                        // Fake bold stays on the TextView's paint until cleared, so the unselected
                        // branch below resets it explicitly.
                        vtTitle.getPaint().setFakeBoldText(true);
                        timeTv.getPaint().setFakeBoldText(true);
                        vtTitle.setTextColor(this.getContext().getColor(R.color.timer_mode_icon_select_black_color));
                        timeTv.setTextColor(this.getContext().getColor(R.color.timer_mode_icon_select_black_color));
                        vtTitle.postInvalidate();
                        timeTv.postInvalidate();
                        AnimationUtils2.setIconTint(animationView.getContext(), animationView, R.color.timer_mode_icon_select_black_color);
                    } else {
                        childView.setBackgroundResource(R.drawable.item_timer_shape);
                        vtTitle.setTextColor(this.getContext().getColor(R.color.timer_mode_icon_unselect_black_color));
                        timeTv.setTextColor(this.getContext().getColor(R.color.timer_mode_icon_unselect_black_color));
                        vtTitle.getPaint().setFakeBoldText(false);
                        timeTv.getPaint().setFakeBoldText(false);
                        vtTitle.postInvalidate();
                        timeTv.postInvalidate();
                        AnimationUtils2.setIconTint(animationView.getContext(), animationView, R.color.timer_mode_icon_unselect_black_color);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Pages needed for a list at full grid size, e.g. 7 items in a 3 × 2 grid give ceil(7 / 6) =
     * 2.
     */
    protected int getPageNum(List<TimerDefaultOption> list) {
        return (int) Math.ceil((double) list.size() / (maxRowNum * maxColumnNum));
    }

    /**
     * Clears selection in both the view and the adapter before new pages are built; the adapter is
     * not notified here because the adapter's setData notifies the whole set.
     */
    public void setData(List<TimerDefaultOption> list) {
        // Selection is cleared in both the view and the adapter before new pages are built. The
        // adapter is not notified here because the adapter's setData notifies the whole set.
        mSelectedIndex = -1;
        if (mAdapter != null) {
            mAdapter.setSelectedPosition(-1, false);
        }
        mAdapter.setData(list);
        updateIndicator(list);
        // Posted so the scroll to the first page runs after the RecyclerView has laid out the new
        // pages.
        modeRv.post(new Runnable() {
            @Override
            public void run() {
                getModeRecyclerView(TimerModeViewPager.this).scrollToPosition(0);
            }
        });
    }

    /**
     * Builds one dot per adapter item, with the first dot widened as current; with one item or
     * none the strip is hidden but keeps its space.
     */
    private void updateIndicator(List<TimerDefaultOption> list) {
        indicatorLayout.removeAllViews();
        if (mAdapter.getItemCount() <= 1) {
            indicatorLayout.setVisibility(INVISIBLE);
        } else {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                View mIndicator = new View(getContext());
                mIndicator.setBackgroundResource(R.drawable.circle_bg);
                // The enabled state marks the current page's dot and is what the scroll listener
                // toggles as pages change.
                mIndicator.setEnabled(i == 0);
                int indicatorWidth = DensityUtils.dpToPx(getContext(), 8.0F);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorWidth, indicatorWidth);
                if (mIndicator.isEnabled()) {
                    lp.width = indicatorWidth * 3;
                }
                if (i > 0) {
                    // Each dot after the first is spaced 8 dp from the previous one.
                    lp.leftMargin = DensityUtils.dpToPx(getContext(), 8.0F);
                }
                indicatorLayout.addView(mIndicator, lp);
            }
            indicatorLayout.setVisibility(VISIBLE);
        }
    }

    public void setOnModeItemClickedListener(OnModeItemClickedListener listener) {
        mOnModeItemClickedListener = listener;
    }

    /**
     * Selection from outside the pager; unlike onItemClick it does not touch visible cells
     * directly but has the adapter rebind every item so cells are restyled in bind.
     */
    public void notifySelectedIndexChanged(int index) {
        if (mSelectedIndex == index) {
            return;
        }
        mSelectedIndex = index;
        if (mAdapter != null) {
            mAdapter.setSelectedPosition(index, true);
        }
    }

    /**
     * Title of the selected item, or an empty string when there is no adapter.
     */
    public String getSelectTitle() {
        if (mAdapter == null) {
            return "";
        }
        return mAdapter.getSelectTitle();
    }

    public String getSelectCover() {
        if (mAdapter == null) {
            return "";
        }
        return mAdapter.getSelectCover();
    }

    public int getSelectIndex() {
        return mSelectedIndex;
    }

    /**
     * Gives the anonymous listener classes access to the private modeRv field.
     */
    static RecyclerView getModeRecyclerView(TimerModeViewPager timerModeViewPager) {
        return timerModeViewPager.modeRv;
    }

    /**
     * Splits the item list into pages of columnCount * rowCount items and binds each page as one
     * RecyclerView item whose GridLayout is filled with cell views; an optional footer is appended
     * after the last page.
     */
    public static class ModeAdapter extends RecyclerView.Adapter {

        /**
         * View type reserved for the footer so it is never confused with a page view, which uses
         * the default type.
         */
        private static final int FOOTER_VIEW_TYPE = 4369;

        /**
         * Each entry is the list of items shown on one page; items keeps the full list so
         * selectedPosition can be read back as a flat index.
         */
        private List pages = new ArrayList<>();
        private List items = new ArrayList<>();
        private ItemClickListener itemClickListener;
        private FrameLayout footerContainer;
        private int selectedPosition = -1;
        private Context context;
        int itemSpace;
        private int columnCount;
        private int rowCount;
        private int topPadding;
        private int bottomPadding;
        private int[] typeArray;

        /**
         * list may be null; paginate then leaves zero pages.
         */
        public ModeAdapter(Context context, List list, int itemSpace, int columnCount, int rowCount,
                           int topPadding, int bottomPadding, int[] typeArray) {
            this.context = context;
            this.itemSpace = itemSpace;
            this.columnCount = columnCount;
            this.rowCount = rowCount;
            this.topPadding = topPadding;
            this.bottomPadding = bottomPadding;
            this.typeArray = typeArray;
            paginate(list);
        }

        /**
         * Example: 7 items and 6 per page give page 0 with items 0 to 5 and page 1 with start 6
         * and end 6 + min(7 - 6, 6) = 7, so only item 6.
         */
        private void paginate(List<TimerDefaultOption> list) {
            items = list;
            pages.clear();
            int pageCount = getPageCount(list);
            int i = columnCount * rowCount;
            for (int page = 0; page < pageCount; page++) {
                List pageList = new ArrayList<>();
                int start = page * i;
                int end = start + Math.min(list.size() - start, i);
                for (int j = start; j < end; j++) {
                    pageList.add(list.get(j));
                }
                pages.add(pageList);
            }
        }

        private int getPageCount(List<TimerDefaultOption> list) {
            if (list == null || list.isEmpty()) {
                return 0;
            }
            return (int) Math.ceil((double) list.size() / (columnCount * rowCount));
        }

        /**
         * A single container is created once and reused; each call replaces its content, so there
         * is at most one footer view.
         */
        public void addFooterView(View view) {
            if (footerContainer == null) {
                footerContainer = new FrameLayout(view.getContext());
                footerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            footerContainer.removeAllViews();
            footerContainer.addView(view);
        }

        public int getFooterCount() {
            return hasFooter() ? 1 : 0;
        }

        public int getPageSize() {
            return rowCount * columnCount;
        }

        /**
         * The footer occupies the last position only while its container holds a view; otherwise
         * every position is a page.
         */
        @Override
        public int getItemViewType(int position) {
            if (!hasFooter()) {
                return super.getItemViewType(position);
            }
            if (position == getItemCount() - 1) {
                return FOOTER_VIEW_TYPE;
            } else {
                return super.getItemViewType(position);
            }
        }

        public String getSelectTitle() {
            // Returns an empty string when nothing is selected or the selected index is at or past
            // the end of the data.
            if (selectedPosition < 0 || selectedPosition >= items.size()) {
                return "";
            }
            return ((TimerDefaultOption) items.get(selectedPosition)).getTitle();
        }

        public String getSelectCover() {
            if (selectedPosition < 0 || selectedPosition >= items.size()) {
                return "";
            }
            return ((TimerDefaultOption) items.get(selectedPosition)).getCover();
        }

        public boolean hasFooter() {
            return footerContainer != null && footerContainer.getChildCount() > 0;
        }

        /**
         * Rebuilds the pages from the new list and refreshes every item, including the footer if
         * present.
         */
        public void setData(List<TimerDefaultOption> dataList) {
            paginate(dataList);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == FOOTER_VIEW_TYPE) {
                return new RecyclerView.ViewHolder(footerContainer) {
                };
            }
            // Inflated with the parent for layout params but not attached; the top and bottom
            // padding come from the pager's margin attributes while start and end padding are kept
            // from the layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_timer_mode, parent, false);
            int paddingStart = view.getPaddingStart();
            int paddingEnd = view.getPaddingEnd();
            view.setPadding(paddingStart, topPadding, paddingEnd, bottomPadding);
            return new ModeViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return getFooterCount() + (pages == null ? 0 : pages.size());
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The footer view is added in onCreateViewHolder and needs no binding.
            if (hasFooter() && position == getItemCount() - 1) {
                return;
            }
            if (holder instanceof ModeViewHolder) {
                ModeViewHolder modeViewHolder = (ModeViewHolder) holder;
                // Cells are rebuilt from scratch on every bind, so a recycled page never keeps
                // cells from the page it showed before.
                modeViewHolder.getGridLayout().removeAllViews();
                List list = (List) pages.get(position);
                int size = list.size();
                // Pages of one, two and four items have their own layouts; three, five, six and
                // any other count go through bindMultiCells.
                if (size == 1) {
                    bindOneCell(modeViewHolder.getGridLayout(), context, position, (TimerDefaultOption) list.get(0));
                } else if (size == 2) {
                    bindTwoCells(modeViewHolder.getGridLayout(), context, position, list);
                } else if (size == 4) {
                    bindFourCells(modeViewHolder.getGridLayout(), context, position, list);
                } else {
                    bindMultiCells(modeViewHolder.getGridLayout(), context, position, list);
                }
            }
        }

        private void bindTwoCells(GridLayout gridLayout, Context context, int position, List<TimerDefaultOption> list) {
            // typeArray[1] is the two-item shape: TYPE_2X1 puts the items side by side, and any
            // other value stacks them vertically.
            int type = typeArray[TYPE_1X2];
            int columnCount;
            int rowCount;
            if (type == TYPE_2X1) {
                columnCount = 2;
                rowCount = 1;
            } else {
                columnCount = 1;
                rowCount = 2;
            }
            gridLayout.setColumnCount(columnCount);
            gridLayout.setRowCount(rowCount);
            RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) gridLayout.getLayoutParams();
            gridParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            gridParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            int index;
            for (int i = 0; i < 2; i++) {
                index = i;
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(index / columnCount, 1f),
                        GridLayout.spec(index % columnCount, 1f));
                // Zero size with a weight of 1 in each spec lets GridLayout share the space
                // equally between cells.
                params.height = 0;
                params.width = 0;
                // The gap goes only on the second cell, before it horizontally or above it
                // vertically, depending on the shape.
                if (index == 1) {
                    if (type == TYPE_2X1) {
                        params.setMarginStart(itemSpace);
                    } else {
                        params.topMargin = itemSpace;
                    }
                }
                View item = createItemView(context, position, index, list.get(index), 2);
                item.setLayoutParams(params);
                gridLayout.addView(item);
            }
        }

        private void bindMultiCells(GridLayout gridLayout, Context context, int position, List<TimerDefaultOption> list) {
            int size = list.size();
            // Pages of five or more items read the six-cell shape from typeArray[5], and
            // three-item pages the three-cell shape from typeArray[2].
            int type = typeArray[TYPE_2X2];
            if (size == 3) {
                type = typeArray[2];
            }
            int columnCount = 0;
            int rowCount = 0;
            switch (type) {
                case TYPE_1X3:
                    columnCount = 1;
                    rowCount = 3;
                    break;
                case TYPE_3X1:
                    columnCount = 3;
                    rowCount = 1;
                    break;
                case TYPE_2X2:
                    columnCount = 2;
                    rowCount = 2;
                    break;
                case TYPE_2X3:
                    columnCount = 2;
                    rowCount = 3;
                    break;
                case TYPE_3X2:
                    columnCount = 3;
                    rowCount = 2;
                    break;
                default:
            }

            gridLayout.setColumnCount(columnCount);
            gridLayout.setRowCount(rowCount);
            RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) gridLayout.getLayoutParams();
            gridParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            gridParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            int index;
            for (int i = 0; i < size; i++) {
                index = i;
                // Cells fill row by row, e.g. in a 3 × 2 grid index 4 goes to row 4 / 3 = 1,
                // column 4 % 3 = 1.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(index / columnCount, 1f),
                        GridLayout.spec(index % columnCount, 1f));
                params.height = 0;
                params.width = 0;
                // Gaps go only between cells: a start margin for any column but the first and a
                // top margin for any row but the first, so index 4 in a 3 × 2 grid gets both.
                if (index % columnCount != 0) {
                    params.setMarginStart(itemSpace);
                }
                if (index / columnCount != 0) {
                    params.topMargin = itemSpace;
                }
                View item = createItemView(context, position, index, list.get(index), size);
                item.setLayoutParams(params);
                gridLayout.addView(item);
            }
        }

        private void bindFourCells(GridLayout gridLayout, Context context, int position, List<TimerDefaultOption> list) {
            // typeArray[3] is the four-item shape, chosen from TYPE_2X2, TYPE_3X1 or a 1 × 3
            // layout.
            int type = typeArray[TYPE_1X3];
            int columnCount;
            int rowCount;
            if (type == TYPE_2X2) {
                columnCount = 2;
                rowCount = 2;
            } else if (type == TYPE_3X1) {
                columnCount = 3;
                rowCount = 1;
            } else {
                columnCount = 1;
                rowCount = 3;
            }
            gridLayout.setColumnCount(columnCount);
            gridLayout.setRowCount(rowCount);
            RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) gridLayout.getLayoutParams();
            gridParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            gridParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            int index;
            for (int i = 0; i < 4; i++) {
                index = i;
                // Cell positions are computed as a two-column grid, e.g. index 3 goes to row 1,
                // column 1.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(index / 2, 1f),
                        GridLayout.spec(index % 2, 1f));
                params.height = 0;
                params.width = 0;
                if (index % 2 != 0) {
                    params.setMarginStart(itemSpace);
                }
                if (index / 2 == 1) {
                    params.topMargin = itemSpace;
                }
                View item = createItemView(context, position, index, list.get(index), 4);
                item.setLayoutParams(params);
                gridLayout.addView(item);

            }
        }

        /**
         * A single item fills the whole page in a 1 × 1 grid.
         */
        private void bindOneCell(GridLayout gridLayout, Context context, int position, TimerDefaultOption data) {
            gridLayout.setColumnCount(1);
            gridLayout.setRowCount(1);
            RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) gridLayout.getLayoutParams();
            gridParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            gridParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            GridLayout.Spec r = GridLayout.spec(0, 1);
            GridLayout.Spec c = GridLayout.spec(0, 1);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(r, c);
            params.height = GridLayout.LayoutParams.MATCH_PARENT;
            params.width = GridLayout.LayoutParams.MATCH_PARENT;
            View item = createItemView(context, position, 0, data, 1);
            item.setLayoutParams(params);
            gridLayout.addView(item);
        }

        /**
         * Stores the absolute item index; with notify true every item, footer included, is rebound
         * so cells restyle, and with false the caller must restyle the views itself.
         */
        public void setSelectedPosition(int position, boolean notify) {
            selectedPosition = position;
            if (notify) {
                notifyItemRangeChanged(0, getItemCount(), "");
            }
        }

        public void setOnItemClickListener(ItemClickListener listener) {
            itemClickListener = listener;
        }

        /**
         * page is the page index and position the cell index within it; size is passed in by each
         * bind method but not read here.
         */
        private View createItemView(Context context, int page, int position, TimerDefaultOption timerItemData, int size) {
            // Inflated without a parent, so the caller must set GridLayout params before adding
            // it.
            View relativeLayout = LayoutInflater.from(context).inflate(R.layout.layout_item_timer_cli, null);
            TextView vtTitle = relativeLayout.findViewById(R.id.vt_title);
            vtTitle.setTypeface(Typeface.create(Typeface.DEFAULT, 500, false));
            vtTitle.setText(timerItemData.getTitle());
            TextView timeTv = relativeLayout.findViewById(R.id.time_tv);
            timeTv.setTypeface(Typeface.create(Typeface.DEFAULT, 500, false));
            timeTv.setText(timerItemData.getTime());
            LottieAnimationView lottieAnimationView = relativeLayout.findViewById(R.id.lottie_anim);
            lottieAnimationView.setAnimation(timerItemData.getAnim());
            // Shows the animation's final frame as a static icon.
            lottieAnimationView.setProgress(1f);
            // Flat index of this item, e.g. page 1, cell 2 with six per page gives 8, used both to
            // style the selected cell and as the position reported on click.
            int absPos = page * (rowCount * columnCount) + position;
            // On the cli display all cells share one style and colour, so the selection is not
            // shown.
            if (DeviceUtils.isCliDisplay(context)) {
                relativeLayout.setBackgroundResource(R.drawable.item_timer_shape);
                AnimationUtils2.setIconTint(lottieAnimationView.getContext(), lottieAnimationView, R.color.timer_mode_text_color_cli);
                vtTitle.setTextColor(context.getColor(R.color.timer_mode_text_color_cli));
                timeTv.setTextColor(context.getColor(R.color.timer_mode_text_color_cli));
            } else if (selectedPosition == absPos) {
                vtTitle.getPaint().setFakeBoldText(true);
                timeTv.getPaint().setFakeBoldText(true);
                vtTitle.setTextColor(context.getColor(R.color.timer_mode_icon_select_black_color));
                timeTv.setTextColor(context.getColor(R.color.timer_mode_icon_select_black_color));
                relativeLayout.setBackgroundResource(R.drawable.item_timer_shape_select);
                AnimationUtils2.setIconTint(lottieAnimationView.getContext(), lottieAnimationView, R.color.timer_mode_icon_select_black_color);
            } else {
                vtTitle.getPaint().setFakeBoldText(false);
                timeTv.getPaint().setFakeBoldText(false);
                vtTitle.setTextColor(context.getColor(R.color.timer_mode_icon_unselect_black_color));
                timeTv.setTextColor(context.getColor(R.color.timer_mode_icon_unselect_black_color));
                relativeLayout.setBackgroundResource(R.drawable.item_timer_shape);
                AnimationUtils2.setIconTint(lottieAnimationView.getContext(), lottieAnimationView, R.color.timer_mode_icon_unselect_black_color);
            }
            // The index is stored in the tag and read back in the click listener, so the listener
            // reports the position the cell was built for.
            relativeLayout.setTag(absPos);
            relativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, (Integer) relativeLayout.getTag(), timerItemData);
                    }
                }
            });
            return relativeLayout;
        }


        /**
         * Receives the clicked cell, its absolute item index and its data; the pager registers
         * itself through this in initView.
         */
        public interface ItemClickListener {
            void onItemClick(View view, int position, TimerDefaultOption timerItemData);
        }

        /**
         * Holds one page's view and caches its grid_layout so each bind can clear and refill it
         * without looking it up again.
         */
        private static class ModeViewHolder extends RecyclerView.ViewHolder {

            private final GridLayout gridLayout;

            public ModeViewHolder(View itemView) {
                super(itemView);

                this.gridLayout = itemView.findViewById(R.id.grid_layout);

            }

            public GridLayout getGridLayout() {
            return gridLayout;
        }
        }
    }

    /**
     * Callback for an accepted item click in onItemClick: fires after the debounce and same-item
     * checks pass and after the selection has been stored and the cells restyled, with the item's
     * absolute index across all pages and its data.
     */
    public interface OnModeItemClickedListener {
        void onModeItemClicked(int position, TimerDefaultOption item);

    }
}
