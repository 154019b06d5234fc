/*
 * Custom view that keeps the horizontal geometry of a day scale: the drawing width, a starting x
 * called lastX, and the pixel offset of the current time from local noon. The constructor converts
 * fixed dp sizes to pixels and reads isLocal from the screenView attributes, and isLocal picks the
 * colour of the lazily built paint. Each onDraw recomputes the width from the orientation and
 * resets lastX to its default until reDraw supplies an x.
 */
package com.motorola.plugin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import com.motorola.cn.deskclock.R
import java.util.Calendar
import java.util.TimeZone

/**
 * 插件屏幕上显示图像
 */
class PluginViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr)  {

    //屏幕的当前点(x坐标)
    private var lastX: Float = 0f
    //lastX是否已由reDraw指定
    private var hasGivenX: Boolean = false
    //总共屏幕的宽度
    private var mWidth: Float = 0f
    //屏幕的宽度/2
    private var midX: Float = 0f
    //一个刻度的宽度
    private var oneview: Int = 0
    //默认一天有1440分钟
    private val oneday = 24 * 60
    //默认屏幕的高度
    private var mHeight: Float? = resources?.getDimension(R.dimen.screen_line_height)
    //插件左右两侧的间距（44dp）
    private var pluginMargin :Int= 0
    //插件左右两边的padding（22dp）
    private var pluginPadding :Float= 0f
    //点的半径
    private var radius:Float = 0f

    //画笔
    private val paint: Paint by lazy {
        //抗锯齿
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            //点的颜色（根据是否是本地显示的时间）
            if (isLocal)
                // The colour is fixed when the paint is first used, so changing isLocal afterwards
                // does not recolour it.
                color = context.getColor(R.color.world_clocl_local_point)
            else
                color = context.getColor(R.color.world_clocl_other_point)
        }
    }

    //是否为本地时间
    public  var isLocal :Boolean = false

    /**
     * Converted with the current display metrics; at density 3, for example, the 44dp margin
     * becomes 132px and the 3dp radius becomes 9px.
     */
    init {
        pluginMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics).toInt()
        pluginPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, resources.displayMetrics)
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)
        context.obtainStyledAttributes(attrs, R.styleable.screenView,defStyleAttr, 0).apply {
            try{
                isLocal = getBoolean(R.styleable.screenView_isLocal,false)
            }finally {
                // Recycled in finally so the TypedArray is returned even if reading the attribute
                // throws.
                recycle()
            }
        }
    }

    /**
     * 以12:00为日时钟的中心
     * 获取当前时间与12:00.00.00的差值（分钟，有可能是负数）
     * return 应该偏移的数值
     */
    public fun getTimeOffSet(): Int {

        //获取当前系统时间
        val c = Calendar.getInstance(TimeZone.getDefault())
        //系统当前时间
        val currenttime = c.timeInMillis
        //设置为当天12:00.00.00
        c[Calendar.HOUR_OF_DAY] = 12
        c[Calendar.MINUTE] = 0
        c[Calendar.SECOND] = 0
        c[Calendar.MILLISECOND] = 0
        //刻度宽度
        oneview = resources.getDimension(R.dimen.screen_line_width).toInt()

        //差值（分钟）
        val dvalue :Int= ((currenttime - c.timeInMillis)/1000).toInt()/60
        // Seconds are truncated toward zero before the division by 60, so 11:59:30 gives -30 s and
        // 0 minutes, and 15:30 gives 210. With a scale width of 144px, 210 minutes maps to
        // 210*144/1440 = 21px.
        Log.d("minxxx", "min: ${dvalue}")
        //得到起始时间与系统时间之间相差的间距
        return (dvalue*(oneview.toFloat()/oneday)).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        Log.d("lookthisxxx", "onCreate: ${isScreenOrientationPortrait(context)}")
        if(isScreenOrientationPortrait(context)){
            //绘制的区域
            var outSize = Point()
            // display is null when the view is not attached, which leaves outSize at 0,0 and
            // mWidth at 0.
            display?.getSize(outSize)
            mWidth = outSize.x.toFloat()
        }else{
            //360dp
            mWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360f, resources.displayMetrics).toInt().toFloat()
        }
        //找到屏幕宽度的一半
        midX = mWidth/2-pluginMargin

        Log.d("lookthisxxx", "mWidth: ${mWidth}")
        //先得到1个单位的刻度间距
        val l :Float= resources.getDimension(R.dimen.screen_line_width)
        //起始X：刻度区域中点向左偏移3个刻度的间距
        if (!hasGivenX)
            // Only the 3l term is truncated to an integer; for example, mWidth 1080, margin 132
            // and l 30 give 459 - 90 = 369.
            lastX =(mWidth - pluginMargin - l)/2 +(-(l*3)).toInt()
        getTimeOffSet()
        Log.d("midX", "midX: ${midX}")
        Log.d("midX", "width: ${width}")
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Log.d("TAG", "w: $w");
    }

    //重绘
    public fun reDraw(x:Float){
        //重新赋值
        lastX = x
        // hasGivenX is never cleared, so from here on onDraw keeps the caller's x instead of the
        // default.
        hasGivenX = true

        //刷新跑线效果
        invalidate()
    }
}
