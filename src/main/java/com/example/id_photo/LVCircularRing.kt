/*
 * Draws a spinning loading ring: a faint full circle with a 100-degree arc over it, whose start
 * angle a repeating linear ValueAnimator turns once per second. Colors are read from XML
 * attributes in init. onMeasure stores the smaller side, and onDraw uses it to fit the ring into a
 * square at the view's top-left. startAnim stops any earlier animator before building a new one,
 * which updates startAngle and invalidates the view on each frame until stopAnim is called.
 */
package com.example.id_photo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

@SuppressLint("Recycle", "CustomViewStyleable")
class LVCircularRing @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : View(context, attrs, defStyleAttr) {

    // 圆环背景颜色
    private var bgColor = Color.argb(100,245,245,245)


    // 开始渐变颜色
    private var barColor = Color.argb(100,245,245,245)

    // 画笔
    private var paint: Paint?=null

    // 渐变起始角度
    private var startAngle = 0f

    // 控件宽高
    private var width = 0f

    // 圆环内边距
    private var padding = 0f

    // 属性动画
    var valueAnimator : ValueAnimator? = null


    /**
     * Both colors fall back to the same translucent light gray when the attributes are absent, so
     * the arc only shows up where its alpha adds to the circle's.
     */
    init {
        //引入自定义属性
        val ta = context.obtainStyledAttributes(attrs, R.styleable.LVCircularRing)

        // 圆环颜色
        bgColor = ta.getColor(R.styleable.LVCircularRing_ring_bg_color,bgColor)
        // 圆环渐变颜色
        barColor = ta.getColor(R.styleable.LVCircularRing_ring_bar_color,barColor)
        //回收
        ta.recycle()

        initPaint()
    }

    /**
     *  Get Width
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Taking the smaller side keeps the ring round: a 200x120 view gives width 120, a center
        // of (60,60) and a circle radius of 55.
        width = if(measuredWidth > measuredHeight) measuredHeight.toFloat() else measuredWidth.toFloat()
        // The 5px inset is more than half the 4px stroke, so the stroke, which straddles the path,
        // stays inside the square.
        padding = 5f
    }

    /**
     * draw
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // paint is created by initPaint in init, so it is non-null here, and one Paint is
        // recolored for each shape.
        paint!!.color = bgColor
        // 画圆(圆心坐标x,圆心坐标y,半径,画笔)
        canvas.drawCircle(width/2,width/2,width/2-padding,paint!!)
        // The arc uses the same inset square as the circle, so it lies on the ring; useCenter
        // false draws only the stroke, not a wedge.
        paint!!.color = barColor
        //圆弧矩形
        val oval = RectF(padding,padding,width - padding,width - padding)
        //画圆弧
//(矩形，开始角度，扫过的弧度(扫过多少度)，true:边缘经过圆心，画笔)
        canvas.drawArc(oval,startAngle,100f,false,paint!!)
    }

    private fun initPaint() {
        paint = Paint()
        paint!!.isAntiAlias = true // 抗锯齿
        paint!!.style = Paint.Style.STROKE // 描边
        paint!!.strokeWidth = 4f // Set border thickness
    }

    /**
     * 开启动画
     */
    fun startAnim(){
        // Stopping first matters because startViewAnim overwrites valueAnimator, and an INFINITE
        // animator left running could no longer be reached.
        stopAnim()
        startViewAnim(0f, 1f, 1000)
    }

    /**
     * 停止动画
     */
    fun stopAnim(){
        // 停止 View 动画
        if (valueAnimator != null) {
            clearAnimation()
            // Cancel stops the animator mid-cycle, and end then jumps it to its final value.
            valueAnimator!!.repeatCount = 1
            valueAnimator!!.cancel()
            valueAnimator!!.end()
        }
    }

    /**
     * 属性动画
     */
    private fun startViewAnim(startF: Float, endF: Float, time: Long): ValueAnimator {
        // The animated value runs from 0 to 1 in 1000 ms; at 0.25 startAngle is 90, so the arc
        // covers 90 to 190 degrees.
        valueAnimator = ValueAnimator.ofFloat(startF, endF)
        valueAnimator!!.duration = time
        valueAnimator!!.interpolator = LinearInterpolator() // 速度线性
        valueAnimator!!.repeatCount = ValueAnimator.INFINITE // 无限重复
        valueAnimator!!.repeatMode = ValueAnimator.RESTART // 重新启动
        //添加更新监听器
        valueAnimator!!.addUpdateListener { animation ->
            //属性动画当前进度的比例值
            val cVal : Float = animation.animatedValue as Float
            //当前弧度值
            startAngle = 360 * cVal
            // invalidate schedules onDraw, which reads the new startAngle.
            invalidate()
        }
        //添加动画监听器
        valueAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }
        })
        // The animator was just created, so this check always passes and start runs.
        if (!valueAnimator!!.isRunning) {
            valueAnimator!!.start()
        }
        return valueAnimator!!
    }

}
