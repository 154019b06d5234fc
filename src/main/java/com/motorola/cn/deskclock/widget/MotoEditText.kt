/*
 * A compound input view that inflates one of two layouts, chosen by DeviceUtils.isCliDisplay, and
 * wraps the inner EditText, error text, divider and back and done icons. A text watcher tells the
 * listener set by setOnLengthListener whether the text is non-empty, and it hides the error text
 * on every change. setOnLengthListener must run before the first edit or setText call, because
 * mListener is lateinit and the watcher calls it unconditionally.
 */
package com.motorola.cn.deskclock.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.utils.DeviceUtils

class MotoEditText(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var editText: EditText? = null
    private var errorText: TextView? = null
    private var divider: View? = null
    var iv_done: ImageView? = null
    var iv_back: ImageView? = null
    /**
     * Reading it before setOnLengthListener has run throws UninitializedPropertyAccessException.
     */
    lateinit var mListener: (Boolean) -> Unit

    init {
        // Both layouts must contain ed_content and vt_error, as getText, setText and the watcher
        // dereference them with !!.
        if (DeviceUtils.isCliDisplay(context)) {
            LayoutInflater.from(context).inflate(R.layout.layout_moto_edit_text_external, this, true)
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_moto_edit_text, this, true)
        }
        initViews(context)
    }

    private fun initViews(context: Context) {
        editText = findViewById<View>(R.id.ed_content) as EditText?
        if (editText != null) {
            editText!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    // Any non-empty text reports true, even a single space; both branches hide the
                    // error text.
                    if (s.length == 0) {
                        mListener(false)
                        errorText!!.visibility = RelativeLayout.GONE
                    } else {
                        mListener(true)
                        errorText!!.visibility = RelativeLayout.GONE
                    }
                }
            })
        }
        errorText = findViewById<View>(R.id.vt_error) as TextView?
        divider = findViewById(R.id.view_line)
        iv_back = findViewById<View>(R.id.iv_back) as ImageView?
        iv_done = findViewById<View>(R.id.iv_done) as ImageView?
    }

    fun getText(): String {
        return editText!!.text.toString()
    }

    /**
     * This fires the text watcher, so the listener must already be set.
     */
    fun setText(text: String?) {
        editText!!.setText(text)
    }

    fun setOnLengthListener(listener: (Boolean) -> Unit) {
        this.mListener = listener
    }
}
