/*
 * Inflates a bottom prompt made of an image and a text, filled from XML attributes with a default
 * icon and prompt string.
 */
package com.motorola.cn.deskclock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.motorola.cn.deskclock.R;

public class RemindAnimBottomView extends RelativeLayout{

	private int textResId;
    private int imageResId;
    
	public RemindAnimBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes missing from the XML fall back to the defaults below; the typed array is
		// recycled in finally even if a lookup throws.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RemindAnimBottomView, 0, 0);
		try {
            imageResId = a.getResourceId(R.styleable.RemindAnimBottomView_image_resource, R.drawable.timer_remind_icon);
            textResId = a.getResourceId(R.styleable.RemindAnimBottomView_text_resource, R.string.timer_fullscreen_prompt);                
		} finally {
			a.recycle();			
		}
		
		/* setup widget layout */
		setupViews(context);
	}
	
	/**
	 * Both shorter constructors chain to the three-argument one with default style 0, so the
	 * attributes are always read.
	 */
	public RemindAnimBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RemindAnimBottomView(Context context) {
		this(context, null);
	}
	
	/**
	 * Must run after the ids are read, since it applies them to the inflated image and text views.
	 */
	private void setupViews(Context context) {
		inflate(context, R.layout.remind_bottom_view_anim, this);
		
		((TextView)findViewById(R.id.lock_screen_close)).setText(textResId);
		((ImageView)findViewById(R.id.lock_screen_slide)).setImageResource(imageResId);
	}
}
