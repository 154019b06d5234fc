/*
 * Shows a duration as three number pickers inflated from a layout into this frame: hours 0-23, and
 * minutes and seconds 0-59. The hour, minute and second fields mirror the pickers. Each picker's
 * listener copies its new value into the matching field, and setTime writes values into both the
 * fields and the pickers. getTime recombines the fields into milliseconds, while getCurrentHour
 * reads the hour picker directly.
 */
package com.motorola.cn.deskclock.widget;

import com.motorola.cn.deskclock.timer.widget.NumberPickerView;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.motorola.cn.deskclock.R;

public class TimerDateTimePicker extends FrameLayout {
    private NumberPickerView hourPicker; 
    
    private NumberPickerView minutePicker; 
    
    private NumberPickerView secondPicker; 
    
    private int hour;
    
    private int minute;
    
    private int second;
    
    public TimerDateTimePicker(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	initView(context);
    }
    
    public TimerDateTimePicker(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }

    public TimerDateTimePicker(Context context) {
        this(context, null);
    }
    
    /**
     * Each of the three listeners records its picker's new value in the matching field, which
     * getTime then reads.
     */
    private NumberPickerView.OnValueChangedListener hourListener = new NumberPickerView.OnValueChangedListener() {
		
		@Override
		public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
			hour = newVal;
			onTimeChanged();
		}
	};
	
	private NumberPickerView.OnValueChangedListener minuteListener = new NumberPickerView.OnValueChangedListener() {
			
			@Override
			public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
				minute = newVal;
				onTimeChanged();
			}
	};
	
	private NumberPickerView.OnValueChangedListener secondListener = new NumberPickerView.OnValueChangedListener() {
		
		@Override
		public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
			second = newVal;
			onTimeChanged();
		}
	};
	
    /**
     * Must run after the layout is inflated, since it looks the pickers up by id; it then pushes
     * the current field values into them.
     */
    private void setupPickers() {
    	
    	hourPicker = (NumberPickerView) TimerDateTimePicker.this
                .findViewById(R.id.np_hour);
    	minutePicker = (NumberPickerView) TimerDateTimePicker.this
                .findViewById(R.id.np_minute);
    	secondPicker = (NumberPickerView) TimerDateTimePicker.this
                .findViewById(R.id.np_second);
    	
    	hourPicker.setMinValue(0);
    	hourPicker.setMaxValue(23);
    	hourPicker.setValue(hour);
    	hourPicker.setOnValueChangedListener(hourListener);
    	
    	minutePicker.setMaxValue(59);
    	minutePicker.setMinValue(0);
    	minutePicker.setValue(minute);
    	minutePicker.setOnValueChangedListener(minuteListener);
    	
    	secondPicker.setMaxValue(59);
    	secondPicker.setMinValue(0);
    	secondPicker.setValue(second);
    	secondPicker.setOnValueChangedListener(secondListener);
    	
    }
   
    private void initView(Context context) {
    	
        // The fields are zeroed before setupPickers so that the pickers start at 00:00:00.
        hour = 0;                    
        minute = 0;                  
        second = 0;
        inflate(context, R.layout.time_picker_layout, this);
        setupPickers();
        
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) { 
       
    }

    public interface OnTimeChangedListener {
    }
    
    public void setTime(long time) {
		// Splits milliseconds into whole hours, minutes and seconds, dropping leftover
		// milliseconds; 3,725,000 ms gives 3725 s and 62 min, hence 1 h, 2 min and 5 s.
		int allSeconds = (int) (time / 1000);
		int allMinutes = allSeconds / 60;
		hour = allMinutes / 60;
		minute = allMinutes - hour * 60;
		second = allSeconds - (hour * 60 * 60) - (minute * 60);
		hourPicker.setValue(hour);
		minutePicker.setValue(minute);
		secondPicker.setValue(second);
		onTimeChanged();
	}
	
    public long getTime() {
    	// Computed in int; the largest picker combination, 23:59:59, gives 86,399,000, which is
    	// within int range.
    	return (hour * 60 * 60 + minute * 60 + second) * 1000;
    }
    
    private void onTimeChanged() { 
        
    }

    public int getCurrentHour() {
        // Reads the picker itself rather than the hour field.
        return hourPicker.getValue();
    }
}
