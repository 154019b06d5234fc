/*
 * Draws text with a horizontal two-color shader whose color changes abruptly at a chosen fraction
 * of the view's width.
 */
package com.motorola.cn.deskclock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class TransColorTextView extends TextView {
	
	private LinearGradient gradient;
	
	private int width = 0;
	
	public TransColorTextView(Context context) {
		super(context);
	}
	
	public TransColorTextView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Uses fromXmlColor from 0 to position and toXmlColor from position on; both stops share
	 * position, so there is no blend, and CLAMP carries the end colors past the width. It relies
	 * on the width recorded at layout, which is 0 before the first size change.
	 */
	public void setGradient(int fromXmlColor, int toXmlColor,float position) {
		gradient = new LinearGradient(0, 0, width, 0, 
				new int [] {fromXmlColor,fromXmlColor,toXmlColor}, 
				new float [] {0,position,position}, 
				Shader.TileMode.CLAMP);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Reapplies the shader before every draw so that the paint uses the latest gradient.
		getPaint().setShader(gradient);
		super.onDraw(canvas);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
		// Records the width only while it is still 0, so later resizes leave the gradient span
		// unchanged.
		if(this.width == 0)
			this.width = w;
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
	}
}
