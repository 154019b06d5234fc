/*
 * Draws a vertical A–Z index strip and maps touches on it to sections of a list that implements
 * PreviewListener. setupIndex builds the rows, either one per letter or with letters collapsed
 * into dot rows, and may insert missing letters into the caller's section lists. onDraw lays the
 * rows out and stores each row's top and bottom, and getPositionForY needs those bounds before a
 * touch can match. onTouchEvent passes the touch y to updateSelection, which picks a section,
 * calls filterList and redraws. drawPreview then shows a bubble with the letter and vibrates when
 * the letter changes.
 */
package com.motorola.cn.deskclock.worldclock.widget

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.FeatureFlags
import listener.PreviewListener
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import kotlin.math.max

class IndexBarView : View {
    /**
     * Center of the preview bubble: circleX is reset to half the width in onMeasure, and circleY
     * follows the touch y in updateSelection.
     */
    private var circleY: Float = 120f
    private var circleX: Float = 120f
    private var circleRadius: Float = 0f

    private var previewText: String = ""
    private var isTouching: Boolean = false
    private var previewTextSize: Float = 0.0f
    private var previewTextColor: Int = 0
    private var background: Drawable? = null
    private var backgroundSize: Float = 0.0f
    private var backgroundBounds: Rect? = null
    /**
     * Last letter drawn in the bubble; it is kept across touches, so touching the same letter
     * again does not vibrate.
     */
    private var lastPreviewText: String? = ""
    private var textBounds: Rect = Rect()
    private var touchY: Float = 0F
    private var previewListener: PreviewListener? = null

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    /**
     * Touches below this y are treated as off the index; it stays 0 until setupIndex runs with at
     * least one row.
     */
    private var indexBottom = 0f
    /**
     * x at which labels and dots are drawn, 90% of the measured width.
     */
    private var centerX = 0f
    /**
     * Rows in drawn order; each row's position is an index into sectionItems and sectionPositions,
     * or -1 for a dot row that found no section.
     */
    private var indexItems: ArrayList<IndexItem?>? = null
    /**
     * These hold the very lists passed to setupIndex, so letters inserted there also appear in the
     * caller's lists.
     */
    private var sectionItems: ArrayList<String?>? = null
    private var sectionPositions: ArrayList<Int?>? = null
    /**
     * Last section index picked by a touch; it is -1 before any match and is reset to -1 when the
     * finger lifts.
     */
    private var sectionPosition: Int = -1
    private var currentSection: String? = null
    /**
     * Letters setupIndex inserted because the list had no section for them; it is built only in
     * the one-row-per-letter branch.
     */
    private var addedLetters: ArrayList<String?>? = null
    private var textPaint: Paint? = null
    private var previewTextPaint: Paint? = null
    private var fontMetrics: Paint.FontMetrics? = null
    private var textHeight = 0f
    private var circlePaint: Paint? = null
    private var circleColor = 0
    private var itemHeight: Float = 0f
    private var itemMarginTop: Float = 0f
    private var viewPaddingTop: Float = 0f
    private var itemTextColor: ColorStateList? = null
    private var itemTextSize: Float = 0f
    private var selectedTextSize: Float = 0f
    private val selectedState = intArrayOf(android.R.attr.state_selected)
    private var landDotRadius = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.initAttributes(context, attrs)
    }

    constructor(context: Context) : super(context) {
        this.initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.initAttributes(context, attrs)
    }

    /**
     * Linear scan for a row with this position; the list must be non-null.
     */
    private fun containsPosition(indexItems: ArrayList<IndexItem?>?, position: Int): Boolean {
        for (item in indexItems!!) {
            if (item!!.position == position) {
                return true
            }
        }
        return false
    }

    // Letters whose remainder is not 0 collapse into a single dot item after the last labelled one
    private fun addIndexItem(section: String, position: Int, mod: Int) {
        // A non-zero remainder needs an existing last row, so the first letter must have remainder
        // 0; both callers start at A, where the remainder is 0.
        if (mod == 0) {
            indexItems!!.add(IndexItem(position, section, section))
        } else {
            val lastItem = indexItems!![indexItems!!.size - 1]
            if (lastItem!!.getLabel() == ".") {
                // A dot row adopts the first section found among its letters; for example, with B
                // and C absent and D at index 2, the dot after A ends with position 2.
                if (lastItem.position == -1 && position != -1) {
                    lastItem.position = position
                }
            } else {
                val dotItem = IndexItem(position, section, ".")
                indexItems!!.add(dotItem)
            }
        }
    }

    private fun drawPreview(canvas: Canvas) {
        // The bubble is drawn only while a finger is down and its center is not above the top
        // padding.
        if (background != null && this.isTouching && circleY >= viewPaddingTop) {
            // The bubble is a square of side 2 × backgroundSize centered on the touch; size 40 at
            // (60, 200) gives bounds 20,160 to 100,240.
            backgroundBounds = Rect(
                (circleX - backgroundSize).toInt(),
                (circleY - backgroundSize).toInt(),
                (circleX + backgroundSize).toInt(),
                (circleY + backgroundSize).toInt()
            )
            background?.bounds = backgroundBounds!!
            background?.draw(canvas)

            previewTextPaint!!.getTextBounds(this.previewText, 0, this.previewText.length, textBounds)
            // top minus bottom is the negative text height, so the baseline sits half the text
            // height below circleY; x is shifted a quarter of the text width left.
            canvas.drawText(
                this.previewText, circleX - textBounds.width() / 4, circleY - (textBounds.top - textBounds.bottom) / 2,
                previewTextPaint!!
            )

            // Vibrates for 50 ms only when the letter differs from the last one drawn, so repeated
            // redraws over one letter vibrate once.
            if (!this.lastPreviewText.equals(this.previewText)) {
                this.lastPreviewText = this.previewText
                val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(50L)
            }
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        // With null attrs the method returns before creating the paints and font metrics that
        // onDraw and setIndexItemCircleColor dereference.
        if (attrs == null) return
        val a = context.obtainStyledAttributes(attrs, R.styleable.IndexBarView, 0, 0)
        try {
            val resources = getResources()
            circleColor = a.getColor(
                R.styleable.IndexBarView_index_item_circle_color,
                resources.getColor(R.color.world_clock_index_bar_selection_bg)
            )
            this.background = a.getDrawable(R.styleable.IndexBarView_index_bar_background)
            this.previewTextColor =
                a.getColor(R.styleable.IndexBarView_index_bar_text_color, resources.getColor(R.color.index_bar_text_color))
            this.previewTextSize =
                a.getDimension(R.styleable.IndexBarView_index_bar_text_size, resources.getDimension(R.dimen.index_bar_text_size))
            this.backgroundSize = a.getDimension(
                R.styleable.IndexBarView_index_bar_background_size, resources
                    .getDimension(R.dimen.index_bar_drawable_size)
            )

            this.circleColor = a.getColor(
                R.styleable.IndexBarView_index_item_circle_color,
                resources.getColor(R.color.world_clock_index_bar_selection_bg)
            )
            this.itemHeight = a.getDimension(
                R.styleable.IndexBarView_index_item_height, resources
                    .getDimension(R.dimen.index_bar_item_height)
            )
            this.itemMarginTop =
                a.getDimension(R.styleable.IndexBarView_index_item_margin_top, resources.getDimension(R.dimen.index_bar_item_margin_top))
            this.viewPaddingTop =
                a.getDimension(R.styleable.IndexBarView_index_view_padding_top, resources.getDimension(R.dimen.index_bar_view_padding_top))
            this.itemTextColor = a.getColorStateList(R.styleable.IndexBarView_index_item_text_color)
            this.itemTextSize =
                a.getDimension(R.styleable.IndexBarView_index_item_text_size, resources.getDimension(R.dimen.index_bar_item_text_size))
            this.circleRadius =
                a.getDimension(R.styleable.IndexBarView_index_item_circle_radius, resources.getDimension(R.dimen.index_bar_item_circle_radius))
            this.selectedTextSize = a.getDimension(
                R.styleable.IndexBarView_index_item_selected_text_size, resources
                    .getDimension(R.dimen.index_bar_item_selected_text_size)
            )
        } finally {
            // Recycled in finally so the typed array is released even if a lookup throws.
            a.recycle()
        }
        landDotRadius = context.resources.getDimensionPixelSize(R.dimen.index_bar_land_dot_radius)

        this.textPaint = Paint()
        textPaint!!.setColor(itemTextColor!!.defaultColor)
        textPaint!!.setTextAlign(Paint.Align.CENTER)
        textPaint!!.setAntiAlias(true)
        textPaint!!.setTextSize(itemTextSize)
        //设置文字高度
        fontMetrics = textPaint!!.fontMetrics
        // Measured once at itemTextSize; onDraw also uses these metrics for the larger selected
        // row.
        textHeight = fontMetrics!!.bottom - fontMetrics!!.top
        // Rows are at least one text line tall; an itemHeight of 30 with a text height of 36
        // becomes 36.
        itemHeight = max(itemHeight, textHeight)

        this.circlePaint = Paint()
        circlePaint!!.setColor(circleColor)
        circlePaint!!.setAntiAlias(true)
        circlePaint!!.setStrokeWidth(5.0f)

        this.previewTextPaint = Paint()
        previewTextPaint!!.setColor(this.previewTextColor)
        previewTextPaint!!.setTextAlign(Paint.Align.CENTER)
        previewTextPaint!!.setAntiAlias(true)
        previewTextPaint!!.setTextSize(this.previewTextSize)
    }

    private fun updateSelection(y: Float) {
        if (previewListener != null) {
            // A touch below the last row hides the preview and leaves the selection, circle and
            // touchY unchanged; this check only runs when a listener is set.
            if (y > indexBottom) {
                previewListener!!.setPreviewVisibility(false)
                return
            }
            previewListener!!.setPreviewVisibility(true)
        }
        touchY = y
        circleY = y

        // Gives -1 before the first onDraw, because rows have no bounds yet, and for dot rows that
        // found no section.
        sectionPosition = getPositionForY(y)
        if (sectionPosition >= 0 && containsPosition(indexItems, sectionPosition)) {
            val position = sectionPositions!![sectionPosition]!!
            previewText = sectionItems!![sectionPosition]!!
            if (previewListener != null) {
                // filterList's last argument is false for letters setupIndex inserted and true for
                // letters the list really has.
                if (addedLetters == null || !addedLetters!!.contains(previewText)) {
                    previewListener!!.filterList(y, position, previewText, true)
                } else {
                    previewListener!!.filterList(y, position, previewText, false)
                }
            }
        }
        invalidate()
    }

    /**
     * Returns the position of the first row whose (top, bottom] range holds y; where scaled rows
     * overlap, the upper row wins.
     */
    fun getPositionForY(y: Float): Int {
        if (indexItems == null) {
            return -1
        }
        for (item in indexItems!!) {
            if (item!!.isInRange(y)) {
                return item.position
            }
        }
        return -1
    }


    /**
     * The host context must be an Activity. listView becomes the listener only if it implements
     * PreviewListener, and the list arguments are kept by reference.
     */
    fun setupIndex(listView: StickyListHeadersListView?, listItems: ArrayList<String?>?, listSections: ArrayList<Int?>?) {
        this.previewListener = listView as? PreviewListener
        this.sectionItems = listItems
        this.sectionPositions = listSections

        indexItems = ArrayList()

        val activity = getContext() as Activity
        // One row per letter in portrait or traditional Chinese; otherwise landscape and normal
        // multi-window collapse letters into dots.
        if (!(FeatureFlags.isLandscape(activity)
                    || FeatureFlags.isMultiWindowNormal(activity))
            || FeatureFlags.isTraditionalChinese()
        ) {
            if (DeviceUtils.isCliDisplay(context)) {
                // On CLI displays every fifth letter is labelled (A, F, K, P, U, Z), with one dot
                // row between each pair.
                for (i in 65..90) {
                    val letter = i.toChar().toString()
                    val position = sectionItems!!.indexOf(letter)

                    addIndexItem(letter, position, (i - 65) % 5)
                }
            } else {
                // Each absent letter is inserted at its alphabet index, so row i can use i as its
                // section index; this keeps sectionItems[i] equal to the letter when the existing
                // entries are letters in order.
                addedLetters = ArrayList()
                val alphabet = arrayOf(
                    "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
                    "V", "W", "X", "Y", "Z"
                )
                for (i in alphabet.indices) {
                    val letter = alphabet[i]
                    if (!sectionItems!!.contains(letter)) {
                        sectionItems!!.add(i, letter)
                        addedLetters!!.add(letter)
                        // A missing letter reuses the position of the next present section. For
                        // example, sections [A, C] with positions [0, 5] become [A, B, C] with [0,
                        // 5, 5]. Missing letters after the last present one reuse the last position.
                        val position = sectionPositions!!.getOrNull(i) ?: sectionPositions!!.lastOrNull() ?: 0
                        sectionPositions!!.add(i, position)
                    }
                    indexItems!!.add(IndexItem(i, letter, letter))
                }
            }
        } else {
            // Labels every third letter from A to V and then Z: for W, X and Y, (i - 86) % 4 gives
            // 1, 2 and 3, so they share one dot row, and Z gives 0.
            for (i in 65..90) {
                val letter = i.toChar().toString()
                val position = sectionItems!!.indexOf(letter)
                var mod = (i - 65) % 3
                if (i > 86) {
                    mod = (i - 86) % 4
                }
                addIndexItem(letter, position, mod)
            }
        }

        if (indexItems != null && !indexItems!!.isEmpty()) {
            // Example: padding 10, item height 20, 26 rows and margin 4 give an indexBottom of
            // 534.
            this.indexBottom = viewPaddingTop + itemHeight * indexItems!!.size + itemMarginTop
        }
        invalidate()
    }

    fun getSectionPosition(): Int {
        return sectionPosition
    }

    fun setIndexItemCircleColor(indexItemCircleColor: Int) {
        circleColor = indexItemCircleColor
        circlePaint!!.setColor(circleColor)
        invalidate()
    }

    /**
     * onDraw reads defaultColor on every draw, so the new colors show after the invalidate below.
     */
    fun setIndexItemTextColor(colors: ColorStateList?) {
        this.itemTextColor = colors
        invalidate()
    }

    /**
     * Matched case-insensitively against each row's section; the matching row is drawn at
     * selectedTextSize.
     */
    fun setSectionItem(sectionItem: String?) {
        currentSection = sectionItem
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // After the first row, each row steps down by itemHeight × scale: 0.75 in landscape, or
        // 0.7 on CLI displays, which overrides landscape.
        var cy = viewPaddingTop
        var scale = if (FeatureFlags.isLandscape(getContext() as Activity)) 0.75f else 1.0f
        if (DeviceUtils.isCliDisplay(context)) {
            scale = 0.7f
        }

        // With fewer than two rows no rows are drawn, but the preview still is.
        if (indexItems != null && indexItems!!.size > 1) {
            for (i in indexItems!!.indices) {
                val indexItem = indexItems!![i]
                val section = indexItem!!.section
                val label = indexItem.getLabel()
                if (i > 0) {
                    cy += itemHeight * scale
                }
                // Row extents are unscaled: with padding 10, height 20, scale 0.75 and margin 4,
                // row 0 spans 10–32 and row 1 spans 25–47.
                val itemCenterY = cy + itemHeight / 2
                val itemBottom = cy + itemHeight + itemMarginTop / 2
                // Bounds are stored only here, so touches before the first draw match no row.
                indexItem.setTop(cy)
                indexItem.setBottom(itemBottom)
                // Baseline that centers the text box on the row: half the text height below the
                // center, raised by the font's bottom extent.
                val y = itemCenterY + textHeight / 2 - fontMetrics!!.bottom
                if (section.equals(currentSection, ignoreCase = true)) {
                    Math.cos(Math.PI / 2)
                    Math.sin(Math.PI / 2)
                    var textColor = itemTextColor!!.defaultColor
                    textPaint!!.setColor(textColor)
                    textPaint!!.setTextSize(selectedTextSize)
                } else {
                    var textColor = itemTextColor!!.defaultColor
                    textPaint!!.setColor(textColor)
                    textPaint!!.setTextSize(itemTextSize)
                }
                // Dot rows are filled circles of landDotRadius drawn with the current text paint.
                if (label == ".") {
                    canvas.drawCircle(centerX, itemCenterY, landDotRadius.toFloat(), textPaint!!)
                } else {
                    // In traditional Chinese, labels are drawn 15 px left of centerX.
                    canvas.drawText(
                        label!!, if (FeatureFlags.isTraditionalChinese()) (centerX - 15) else centerX, y,
                        textPaint!!
                    )
                }
            }
        }

        // The bubble is drawn after the rows so it covers them.
        drawPreview(canvas)

        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = getMeasuredWidth()
        viewHeight = getMeasuredHeight()

        // For a 40 px wide view, labels sit at x 36 and the bubble at x 20.
        centerX = viewWidth * 9 / 10.0f
        circleX = viewWidth / 2.0f
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                this.isTouching = true
                // The preview is shown first, and updateSelection hides it again if the touch is
                // below the last row.
                previewListener?.setPreviewVisibility(true)
                updateSelection(ev.y)
                return true
            }

            // DOWN and MOVE return true, so this view keeps receiving the rest of the gesture.
            MotionEvent.ACTION_MOVE -> {
                this.isTouching = true
                updateSelection(ev.y)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Clears the selection and redraws without the bubble; the event is then reported
                // as unhandled.
                previewListener?.setPreviewVisibility(false)
                this.isTouching = false
                sectionPosition = -1
                invalidate()
            }
        }
        return false
    }

    /**
     * One index row: position is mutable so a dot row can adopt a later letter's section, and its
     * top and bottom are filled in by onDraw.
     */
    private inner class IndexItem(var position: Int, var section: String?, private val label: String?) {
        private var top = 0f
        private var bottom = 0f

        fun isInRange(y: Float): Boolean {
            // Exclusive top and inclusive bottom, so a y on a shared edge belongs to the upper
            // row.
            return y > top && y <= bottom
        }

        fun getLabel(): String? {
            return label
        }

        fun setTop(top: Float) {
            this.top = top
        }

        fun setBottom(bottom: Float) {
            this.bottom = bottom
        }
    }

    companion object
}
