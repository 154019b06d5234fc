/*
 * Lays out adapter items as horizontal pages of rows × columns cells on one long strip, where page
 * i starts at i times the padded width. onLayoutChildren sizes the cells, computes the page count
 * and maxScrollX, and caches a Rect in itemRects for each position. layoutVisibleItems then
 * attaches only the items whose cached Rect meets a window moved right by scrollOffset.
 * scrollHorizontallyBy keeps scrollOffset within 0 to maxScrollX and lays out that window again.
 * setColumns and setTotalItems only change fields, which take effect at the next layout.
 */
package com.motorola.cn.deskclock.worldclock.widget

import android.graphics.Rect
import android.util.SparseArray
import androidx.recyclerview.widget.RecyclerView

/**
 * 实现 RecyclerView 水平网格布局管理器
 * 支持列表水平方向分页展示,能自动加载剩余 item
 */
class WcCliLayoutManager(row: Int, column: Int) : RecyclerView.LayoutManager() {

    // 获取存储每个条目位置的映射集合
    private val itemRects = SparseArray<Rect>()
    // 当前Scroll 偏移
    private var scrollOffset = 0
    // 最大Scroll Offset
    private var maxScrollX = 0
    // 保存的Scroll 偏移
    private var savedScrollOffset = 0
    // 总页数
    private var pageCount = 0
    //行,也就是一页显示多少行
    private var rows = row
    //列,也就是一页显示多少列
    private var columns = column
    // 每页包含的条目个数
    private var itemsPerPage = rows * columns
    //  每个条目的宽度
    private var itemWidth = 0
    // 每个条目的高度
    private var itemHeight = 0
    //  测量条目时已使用的宽度
    private var measureWidth = 0
    //  测量条目时已使用的高度
    private var measureHeight = 0

    /**
     * Set only through setTotalItems and separate from the adapter's itemCount; it is read only to
     * centre the last page.
     */
    private var totalItems = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams? = null

    override fun canScrollHorizontally() = true

    /**
     * Both offsets return to zero, so a view that is attached again starts at the first page.
     */
    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        scrollOffset = 0
        savedScrollOffset = 0
    }

    // 布局条目
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }
        if (state.isPreLayout) return

        // Cells divide the padded area evenly; for example, width 1000 with no padding and 4
        // columns gives itemWidth 250 and measureWidth 750. measureWidth is passed to
        // measureChildWithMargins as space already used, which leaves one cell's width for each
        // child.
        itemWidth = getAvailableWidth() / columns
        itemHeight = getAvailableHeight() / rows
        measureWidth = (columns - 1) * itemWidth
        measureHeight = (rows - 1) * itemHeight

        updatePageCount(state)

        //计算最大Scroll长度
        maxScrollX = (pageCount - 1) * width
        // If fewer pages remain after a data change, the offset is pulled back to the last valid
        // page.
        scrollOffset = scrollOffset.coerceAtMost(maxScrollX)

        detachAndScrapAttachedViews(recycler)

        var reachedEnd = false
        // 计算显示在Rect中的条目
        for (i in 0 until pageCount) {
            rowLoop@ for (j in 0 until rows) {
                for (k in 0 until columns) {
                    // 计算当前条目的索引
                    val position = i * itemsPerPage + j * columns + k
                    // Positions run in order, so this index is reached only on the last page, one
                    // past the final item.
                    if (position == itemCount) {
                        // 所有条目都已计算,结束全部循环
                        reachedEnd = true
                        break@rowLoop
                    }

                    // These views are added only so they can be measured; each page's views are
                    // recycled below, and the real attachment happens in layoutVisibleItems.
                    val itemView = recycler.getViewForPosition(position)
                    addView(itemView)
                    measureChildWithMargins(itemView, measureWidth, measureHeight)

                    // 获取条目宽高
                    val width = getDecoratedMeasuredWidth(itemView)
                    val height = getDecoratedMeasuredHeight(itemView)

                    // An existing Rect for the position is reused instead of allocating a new one.
                    val rect = itemRects.get(position) ?: Rect()
                    // 计算条目位于那一页
                    var left = i * getAvailableWidth() + k * itemWidth
                    // The last page is centred. For example, with totalItems 10, 1 row × 4 columns
                    // and an available width of 1000, the last page i = 2 holds 2 items, so the
                    // shift is (1000 − 500) / 2 = 250. This local itemCount hides the property of
                    // the same name.
                    if (totalItems > 3 && i == pageCount - 1) {
                        val itemCount = totalItems - i * itemsPerPage
                        left = i * getAvailableWidth() + k * itemWidth + (getAvailableWidth() - itemCount * itemWidth) / 2
                    }

                    val top = j * itemHeight
                    // Rect's set operator takes left, top, right and bottom.
                    rect[left, top, left + width] = top + height

                    // 存入映射集合
                    itemRects.put(position, rect)
                }
            }
            removeAndRecycleAllViews(recycler)
            if (reachedEnd) break
        }
        layoutVisibleItems(recycler, state)
    }

    private fun getAvailableWidth(): Int {
        return width - paddingLeft - paddingRight
    }

    private fun getAvailableHeight(): Int {
        return height - paddingTop - paddingBottom
    }

    private fun updatePageCount(state: RecyclerView.State) {
        // This is ceiling division; for example, 9 items at 4 per page gives 2 + 1 = 3 pages.
        pageCount = state.itemCount / itemsPerPage +
                if (state.itemCount % itemsPerPage == 0) 0 else 1
    }

    /**
     * 自动加载item,当有新item需要显示的时候,则放入onLayout的集合之中
     */
    private fun layoutVisibleItems(
        recycler: RecyclerView.Recycler, state: RecyclerView.State
    ) {
        //prelayout阶段,会收集预加载的item并进行回收,不处理的话,getViewForPosition可能会拿到待回收的陈旧无效的缓存
        if (state.isPreLayout) return
        //找出当前scrollOffset对应的Rect,在[0,scrollX],(scrollX,2*scrollX]中
        //找到所在的没有划过屏幕的条目,and layout出来
        val visibleRect = Rect(
            paddingLeft + scrollOffset,
            paddingTop,
            width - paddingLeft - paddingRight + scrollOffset,
            height - paddingTop - paddingBottom
        )

        // Reused for each child to avoid allocating a Rect on every pass.
        val givenRect = Rect()
        //找出已经划过屏幕的条目,并进行recycle
        for (i in 0 until childCount) {
            val child = getChildAt(i)!!

            givenRect.left = getDecoratedLeft(child)
            givenRect.top = getDecoratedTop(child)
            givenRect.right = getDecoratedRight(child)
            givenRect.bottom = getDecoratedBottom(child)

            // Children whose edges fall outside the shifted window are recycled.
            if (!Rect.intersects(visibleRect, givenRect)) {
                removeAndRecycleView(child, recycler)
            }
        }

        // 检测是否有展示在Rect中的条目
        for (position in 0 until itemCount) {
            // 条目展示在Rect中
            if (Rect.intersects(visibleRect, itemRects.get(position))) {
                // 获取位于position位置条目
                val child = recycler.getViewForPosition(position)
                // Cached Rects are in strip coordinates, so the test uses the window shifted by
                // scrollOffset, and layoutDecorated subtracts scrollOffset to place each child on
                // screen.
                addView(child)

                measureChildWithMargins(child, measureWidth, measureHeight)
                // 获取当前条目的显示范围
                val rect = itemRects.get(position)
                //子View使用Rect 在 ViewGroup中定位的函数 去放置自己（使用 全局左上右下）
                layoutDecorated(
                    child,
                    rect.left - scrollOffset,
                    rect.top,
                    rect.right - scrollOffset,
                    rect.bottom
                )
            }
        }
    }

    /**
     * The extent is one view width, the offset is scrollOffset and the range is width × pageCount;
     * the scrollbar thumb and position are derived from these three values.
     */
    override fun computeHorizontalScrollExtent(state: RecyclerView.State): Int {
        return width
    }

    override fun computeHorizontalScrollOffset(state: RecyclerView.State): Int {
        return scrollOffset
    }

    override fun computeHorizontalScrollRange(state: RecyclerView.State): Int {
        updatePageCount(state)
        return width * pageCount
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler, state: RecyclerView.State
    ): Int {
        // 移除当前屏幕上的条目View
        detachAndScrapAttachedViews(recycler)

        // Clamping example: with maxScrollX 2000, scrollOffset 1900 and dx 300, travel is 100.
        var travel = dx

        // 防止越界滚动
        if (scrollOffset + dx > maxScrollX) {
            travel = maxScrollX - scrollOffset
        } else if (scrollOffset + dx < 0) {
            // 滚动至最左侧
            travel = 0 - scrollOffset
        }
        scrollOffset += travel
        // 水平滚动
        offsetChildrenHorizontal(-travel)
        // 填充条目
        layoutVisibleItems(recycler, state)
        // Returning less than dx tells RecyclerView that the scroll reached an edge.
        return travel
    }

    fun getColumns():Int {
        return columns
    }

    /**
     * Only the column count can change, and itemsPerPage is recomputed to match; the cells move at
     * the next onLayoutChildren.
     */
    fun setColumns(columns: Int) {
        this.columns = columns
        itemsPerPage = rows * columns
    }

    fun setTotalItems(totalItems: Int) {
        this.totalItems = totalItems
    }
}
