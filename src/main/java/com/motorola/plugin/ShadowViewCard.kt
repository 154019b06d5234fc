/*
 * LinearLayout that paints a rounded card with a blurred shadow behind its children. The
 * constructor picks dp insets and a shadow colour by orientation. initView converts them to pixels
 * and applies them as padding, so children sit inside the same rectangle that dispatchDraw fills.
 * dispatchDraw draws the shadow, covers it with the card colour, squares off the lower half, and
 * only then draws the children. Orientation is read at construction for the insets and read again
 * on every draw for the shadow style.
 */
package com.motorola.plugin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import com.motorola.cn.deskclock.R

/**
 * 带阴影的卡片布局
 */
class ShadowViewCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr)  {

    //默认阴影颜色
    private val DEFAULT_VALUE_SHADOW_COLOR = R.color.shadow_default_color
    //默认底色
    private val DEFAULT_VALUE_SHADOW_CARD_COLOR = R.color.world_background_color
    //圆角
    private val DEFAULT_VALUE_SHADOW_ROUND = 22

    //阴影半径
    private val DEFAULT_VALUE_SHADOW_RADIUS = 20
    /**
     * Kept as var because init replaces it by orientation before initView reads it.
     */
    private var DEFAULT_VALUE_SHADOW_TOP_HEIGHT = 30
    private val DEFAULT_VALUE_SHADOW_OFFSET_Y = -5
    private val DEFAULT_VALUE_SHADOW_OFFSET_X = -5
    private var DEFAULT_VALUE_SHADOW_LEFT_HEIGHT = 0
    private var DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT = 0
    private var DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT = 0

    private var shadowColor: Int = 0
    //底色
    private var shadowCardColor: Int = 0
    //左右上下阴影高度具体值
    private var shadowLeftHeight: Int = 0
    private var shadowRightHeight: Int = 0
    private var shadowTopHeight: Int = 0
    private var shadowBottomHeight: Int = 0
    private var shadowRound: Int = 0
    private var shadowRadius: Int = 0
    private var shadowOffsetY: Int = 0
    private var shadowOffsetX: Int = 0

    init {
        // Portrait uses only a 20dp top inset; landscape uses 10dp on the left, top and right,
        // which matches its centred shadow.
        if(isScreenOrientationPortrait(context))
        {
            DEFAULT_VALUE_SHADOW_TOP_HEIGHT = 20
            DEFAULT_VALUE_SHADOW_LEFT_HEIGHT = 0
            DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT = 0
            DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT = 0
            //阴影颜色（上下左右部分的阴影颜色）
            shadowColor = Color.parseColor("#37000000")
        }
        else{
            DEFAULT_VALUE_SHADOW_TOP_HEIGHT = 10
            DEFAULT_VALUE_SHADOW_LEFT_HEIGHT = 10
            DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT = 10
            DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT = 0
            //阴影颜色（上下左右部分的阴影颜色）
            shadowColor = Color.parseColor("#c3c3c3")
        }

        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        shadowRound = dp2px(context, DEFAULT_VALUE_SHADOW_ROUND.toFloat())
        shadowTopHeight = dp2px(context, DEFAULT_VALUE_SHADOW_TOP_HEIGHT.toFloat())
        shadowRightHeight = dp2px(context, DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT.toFloat())
        shadowBottomHeight = dp2px(context, DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT.toFloat())
        shadowLeftHeight = dp2px(context, DEFAULT_VALUE_SHADOW_LEFT_HEIGHT.toFloat())
        shadowOffsetX = dp2px(context, DEFAULT_VALUE_SHADOW_OFFSET_Y.toFloat())
        shadowOffsetY = dp2px(context, DEFAULT_VALUE_SHADOW_OFFSET_X.toFloat())
        // The blur radius is not converted from dp, so it is 20px on every density.
        shadowRadius = DEFAULT_VALUE_SHADOW_RADIUS
        setPadding(
            shadowLeftHeight,
            shadowTopHeight,
            shadowRightHeight,
            shadowBottomHeight
        )
        //关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }



    /**
     * New paints are built on every draw. The blue fill of shadowPaint never shows, because the
     * card round rect is painted over the same rectangle and only the blur outside it remains
     * visible.
     */
    override fun dispatchDraw(canvas: Canvas) {
        //阴影画笔
        val shadowPaint = Paint()
        shadowPaint.color = Color.BLUE
        shadowPaint.style = Paint.Style.FILL
        shadowPaint.isAntiAlias = true
        //背景画笔
        val bgPaint = Paint()
        bgPaint.color = resources.getColor(R.color.world_background_color)
        bgPaint.style = Paint.Style.FILL
        bgPaint.isAntiAlias = true

        //阴影部分
        val leftf = shadowLeftHeight.toFloat()
        val topf = shadowTopHeight.toFloat()
        val rightf = (width-shadowRightHeight).toFloat()
        val bottomf = (height-shadowBottomHeight).toFloat()
        val rectF = RectF(leftf, topf, rightf, bottomf)
        //背景卡片部分
        val rectFall = RectF(leftf, topf, rightf, bottomf)
        // Lower half of the card with square corners; for example, top 55 and bottom 300 give
        // 177.5 to 300. Painting it hides the two bottom rounded corners.
        val rectF2 = RectF(leftf, topf +(bottomf-topf)/2, rightf, bottomf)

        // Portrait draws the shadow twice: first shifted up by the negative offset, then down by
        // its negation, so blur appears above and below the card.
        if(isScreenOrientationPortrait(context)){
            //设置图层
            shadowPaint.setShadowLayer(shadowRadius.toFloat(), 0f, shadowOffsetY.toFloat(), shadowColor)
            //画填充阴影 上部分
            canvas.drawRoundRect(rectF, shadowRound.toFloat(), shadowRound.toFloat(), shadowPaint)
            shadowPaint.setShadowLayer(shadowRadius.toFloat(), 0f, -shadowOffsetY.toFloat(), shadowColor)
            //下部分
            canvas.drawRoundRect(rectF, shadowRound.toFloat(), shadowRound.toFloat(), shadowPaint)
        }else{
            // A zero offset spreads the blur evenly into the 10dp insets on the sides and top.
            shadowPaint.setShadowLayer(shadowRadius.toFloat(), 0f, 0f, shadowColor)
            //画填充阴影
            canvas.drawRoundRect(rectF, shadowRound.toFloat(), shadowRound.toFloat(), shadowPaint)
        }
        //画填充底色
        canvas.drawRoundRect(rectFall, shadowRound.toFloat(), shadowRound.toFloat(), bgPaint)
        //上下部分的连接问题(下面的)
        canvas.drawRect(rectF2, bgPaint)



        canvas.save()
        //绘制下一层
        super.dispatchDraw(canvas)
    }

    /**
     * Adding 0.5 before truncation rounds positive values, so 10dp at density 2.625 is 26.25 +
     * 0.5, giving 26. Negative values land nearer zero instead: -5dp at density 3 gives -14.5,
     * which becomes -14.
     */
    fun dp2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density//获取当前屏幕密度因子
        return (dipValue * scale + 0.5f).toInt()//四舍五入
    }

}
