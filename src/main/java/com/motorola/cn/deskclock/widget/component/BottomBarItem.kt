package com.motorola.cn.deskclock.widget.component

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.uitls.DeviceUtils2

/**
 * This class represents an item in the multi-page bar.
 *
 * It displays an icon with text to represent the page of mutli-page.
 */
class BottomBarItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = R.style.AppBaseTheme
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), View.OnTouchListener {
    private var imageView: ImageView? = null
    private var textView: TextView? = null
    private var textColor: ColorStateList? = null
    private var textDisabledColor = 0
    private var focused = false
    private var moved = false
    private var tracking = false
    private var disabledAtDown = false
    private var listener: OnSelectedListener? = null
    private val visibleRect = Rect()
    private var container: LinearLayout? = null
    private var interactive = true
    private var imageDrawable: Drawable? = null
    private var selectedBackground: Drawable? = null
    private var defaultBackground: Drawable? = null
    private val text: String?
    private val maxFontScale: Float
    private val horizontal: Boolean
    /**
     * Holds the clamped context, and inside this class it takes the place of View.getContext().
     */
    private val context: Context

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem, defStyleAttr, defStyleRes)
        imageDrawable = a.getDrawable(R.styleable.BottomBarItem_android_src)
        selectedBackground = a.getDrawable(R.styleable.BottomBarItem_background_selecte)
        defaultBackground = a.getDrawable(R.styleable.BottomBarItem_background_default)
        text = a.getString(R.styleable.BottomBarItem_android_text)
        textColor = a.getColorStateList(R.styleable.BottomBarItem_android_textColor)
        val textSizeValue = TypedValue()
        val hasTextSize = a.getValue(R.styleable.BottomBarItem_android_textSize, textSizeValue) &&
            textSizeValue.type == TypedValue.TYPE_DIMENSION
        focused = a.getBoolean(R.styleable.BottomBarItem_android_state_focused, false)
        maxFontScale = a.getFloat(R.styleable.BottomBarItem_fontMaxScale, 1.5f)
        a.recycle()
        val mta = context.obtainStyledAttributes(attrs, R.styleable.Theme_Moto, defStyleAttr, 0)
        // With horizontal fixed to false, the layout choice in initViews rests only on
        // DeviceUtils2.isHorizontalLayout().
        horizontal = false
        mta.recycle()
        // The copy keeps the shared resources configuration untouched while the font scale is
        // capped, e.g. a system scale of 2.0 with the default fontMaxScale of 1.5 gives 1.5.
        val config = Configuration(resources.configuration)
        if (config.fontScale > maxFontScale) {
            config.fontScale = maxFontScale
        }
        // Views are inflated through this clamped context, so scaled text in the item layouts
        // grows no further than maxFontScale.
        this.context = context.createConfigurationContext(config)
        initViews(this.context)
        // Must run after initViews, because it needs textView.
        val textSize = if (hasTextSize) {
            TypedValue.complexToDimensionPixelSize(textSizeValue.data, this.context.resources.displayMetrics)
        } else {
            0
        }
        applyTextSize(textSize)
        text?.let { setText(it) }
        imageDrawable?.let { imageView!!.setImageDrawable(it) }
        // Runs last, so an empty text set by setText above is still hidden here.
        updateVisibility()
    }

    /**
     * Set the text for this item.
     *
     * @param text the text of item, if null, TextView will be gone.
     */
    fun setText(text: String?) {
        if (text != null) {
            textView!!.text = text
            textView!!.visibility = VISIBLE
        } else {
            textView!!.visibility = GONE
        }
    }

    /**
     * Set the text for this item.
     *
     * @param resId the text of item, if zero, TextView will be set gone.
     */
    fun setText(resId: Int) {
        if (resId != 0) {
            textView!!.setText(resId)
            textView!!.visibility = VISIBLE
        } else {
            textView!!.visibility = GONE
        }
    }

    /**
     * Get the text color depends on the state.
     *
     * @param focused focused or not
     * @param enabled enabled or not
     * @return return the text color.
     */
    private fun getTextColorForState(focused: Boolean, enabled: Boolean): Int {
        // A disabled item always uses the disabled color, even when focused.
        return if (!enabled) {
            textDisabledColor
        } else if (textColor != null) {
            if (focused) {
                // The color for the focused state alone is used, and 0 is returned only when no
                // entry matches.
                textColor!!.getColorForState(
                    intArrayOf(android.R.attr.state_focused), 0
                )
            } else {
                textColor!!.defaultColor
            }
        } else {
            Log.e("BottomBarItem", "mTextColor is null!")
            context.resources.getColor(android.R.color.white)
        }
    }

    /**
     * Bind the xml layout.
     */
    private fun initViews(context: Context?) {
        if (horizontal || DeviceUtils2.isHorizontalLayout()) {
            LayoutInflater.from(context).inflate(R.layout.bottom_bar_item_horizontal, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.bottom_bar_item, this, true)
        }
        imageView = findViewById<View>(R.id.bottombar_item_image) as ImageView
        textView = findViewById<View>(R.id.bottombar_item_text) as TextView
        // A color from attributes wins, and otherwise the layout's own TextView colors are kept.
        if (textColor == null) {
            textColor = textView!!.textColors
        }
        textDisabledColor = resources.getColor(R.color.bottom_tabbar_item_text_disabled)
        container = findViewById<View>(R.id.bottombar_item_container) as LinearLayout
        // onTouch returns false, so handleTouch must be called by the owner of the items.
        container!!.setOnTouchListener(this)
        updateState(focused)
    }

    /**
     * Update the visibility of TextView and ImageView
     */
    private fun updateVisibility() {
        if (text == null || text.isEmpty()) {
            textView!!.visibility = GONE
        } else {
            textView!!.visibility = VISIBLE
        }
        if (imageDrawable == null) {
            imageView!!.visibility = GONE
        } else {
            imageView!!.visibility = VISIBLE
        }
    }

    /**
     * Update the state of item, focused, pressed or not.
     */
    private fun updateState(focused: Boolean) {
        if (isEnabled && interactive) {
            imageDrawable?.let { drawable ->
                if (focused) {
                    drawable.state = intArrayOf(android.R.attr.state_pressed)
                    selectedBackground?.let { imageView!!.background = it }
                } else {
                    drawable.state = intArrayOf(android.R.attr.state_enabled)
                    defaultBackground?.let { imageView!!.background = it }
                }
                // The image view shows the child drawable picked for the state, not the state list
                // itself.
                imageView!!.setImageDrawable(drawable.current)
            }
            if (text != null || textView!!.text.isNotEmpty()) {
                textView!!.setTextColor(getTextColorForState(focused, true))
            }
            invalidate()
        }
    }

    /**
     * Apply text size to the TextView
     *
     * @param textSize text size, if 0, use default size.
     */
    private fun applyTextSize(textSize: Int) {
        if (textSize == 0) {
            // With no icon, the larger default size is used.
            val defTextSize: Int = if (imageDrawable == null) {
                context.resources.getDimensionPixelSize(
                    R.dimen.bottom_bar_item_text_size_large
                )
            } else {
                context.resources.getDimensionPixelSize(
                    R.dimen.bottom_bar_item_text_size
                )
            }
            textView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, defTextSize.toFloat())
        } else {
            textView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }

    /**
     * Set current focused state
     */
    private fun setFocuseState(focused: Boolean) {
        // When disabled or not interactive, focus stays as it was and the listener is not called.
        // Otherwise the listener is called even if the value did not change.
        if (isEnabled && interactive) {
            this.focused = focused
            listener?.onSelectedChanged(this, this.focused)
        }
    }

    /**
     * Cancel current press state.
     */
    fun cancelPress() {
        // Setting moved makes the next ACTION_UP skip focusing.
        moved = true
        if (!focused) {
            updateState(false)
        }
    }

    /**
     * Handle the touch action.
     *
     * When press down, set pressed state, if outside of the view, mark as moved, and cancel press
     * state, if lift action, it will set current as focused.
     *
     * @return if handle event, return true, else return false.
     */
    fun handleTouch(v: View, event: MotionEvent, validRect: Rect?): Boolean {
        // Masking drops the pointer index, so secondary pointer down and up fall into the same
        // branches as the first pointer.
        val action = event.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                moved = false
                tracking = true
                // Latched at down, so a later change to interactive does not affect this gesture.
                disabledAtDown = !interactive
                updateState(true)
                // The click sound plays on press, not on release.
                v.playSoundEffect(SoundEffectConstants.CLICK)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Without validRect, raw screen coordinates are checked against this item's
                // on-screen rectangle. With it, event.x and event.y are local to the view that got
                // the event, so validRect must be in that view's coordinates.
                val inside = if (validRect == null) {
                    this.getGlobalVisibleRect(visibleRect)
                    visibleRect.contains(
                        event.rawX.toInt(), event.rawY
                            .toInt()
                    )
                } else {
                    validRect.contains(event.x.toInt(), event.y.toInt())
                }
                if (!inside) {
                    moved = true
                    tracking = false
                    // An item that is already focused keeps its pressed look when the finger
                    // leaves.
                    if (!focused && !disabledAtDown) {
                        updateState(false)
                    }
                }
                return true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> {
                tracking = false
                if (!focused && !disabledAtDown) {
                    updateState(false)
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                // Focus is taken only if the press never left the item and was not cancelled, and
                // only if the item was not already focused.
                if (!moved && !focused && tracking && !disabledAtDown) {
                    setFocuseState(true)
                }
                tracking = false
                return true
            }
        }
        return false
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return false
    }

    /**
     * Get the image drawable of this item.
     *
     * @return the drawable of the icon. if no icon set for this item, return null.
     */
    fun getImageResource(): Drawable? {
        return imageDrawable
    }

    /**
     * Get the text and never be null.
     *
     * @return return the text resource defined for this item. if no text set, never return null.
     */
    fun getText(): CharSequence {
        // Returns an empty text rather than null when none was set.
        return textView!!.text
    }

    /**
     * Get the text color, depend on the state.
     */
    fun getTextColor(): ColorStateList? {
        return textColor
    }

    override fun isFocused(): Boolean {
        return focused
    }

    override fun isSelected(): Boolean {
        return if (imageView != null) {
            imageView!!.isSelected
        } else {
            false
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (imageView != null) {
            imageView!!.isEnabled = enabled
            imageDrawable?.let { drawable ->
                drawable.state = if (enabled && focused) {
                    intArrayOf(android.R.attr.state_pressed)
                } else {
                    imageView!!.drawableState
                }
                imageView!!.setImageDrawable(drawable.current)
            }
        }
        if (textView != null) {
            val resolvedColor = getTextColorForState(focused, enabled)
            textView!!.setTextColor(resolvedColor)
            textView!!.isEnabled = enabled
        }
        invalidate()
    }

    /**
     * Set current state as focused.
     */
    fun setFocused(focused: Boolean) {
        updateState(focused)
        setFocuseState(focused)
    }

    /**
     * Set the icon of this item with image resource.
     *
     * @param image image drawable, if null, set the imageView gone.
     */
    fun setImageResource(image: Drawable?) {
        if (image != null) {
            imageDrawable = image
            imageView!!.visibility = VISIBLE
            imageView!!.setImageDrawable(imageDrawable)
        } else {
            // A null image only hides the view, so getImageResource still returns the previous
            // drawable.
            imageView!!.visibility = GONE
        }
    }

    /**
     *
     *
     * Set [BottomBarItem.OnSelectedListener]
     *
     *
     * * @see BottomBarItem.OnSelectedListener
     */
    fun setOnSelectedListener(listener: OnSelectedListener?) {
        this.listener = listener
    }

    /**
     * Selection is stored on the image view and is separate from the focused flag.
     */
    override fun setSelected(selected: Boolean) {
        if (imageView != null) {
            imageView!!.isSelected = selected
            invalidate()
        }
    }

    /**
     * Set text color for this item.
     *
     * <br></br>there are 2 state, normal and focused.
     *
     * @param color ColorStateList for the text color
     */
    fun setTextColor(color: ColorStateList?) {
        textColor = color
        // The color follows the text view's current enabled state.
        textView!!.setTextColor(getTextColorForState(focused, textView!!.isEnabled))
    }

    /**
     * Set text color when current item is disabled.
     *
     * @param color disabled text color
     */
    fun setTextDisabledColor(color: Int) {
        // The new color shows only after the next setEnabled or setTextColor call.
        textDisabledColor = color
    }

    /**
     * Set the text size for the TextView, if 0, use the default text size.
     */
    fun setTextSize(textSize: Int) {
        applyTextSize(textSize)
    }

    /**
     * A callback interface that is notified when an item is selected
     *
     * <br></br>
     * Here will focus and unfocus an item not select and unselect, in order to work normal with
     * [BottomBarItem.setSelected] and [BottomBarItem.isSelected]
     * for the existing image view.
     */
    interface OnSelectedListener {
        fun onSelectedChanged(item: BottomBarItem?, focused: Boolean)
    }

    companion object
}
