/*
 * Shows a centered dialog built from the normal_custom_dialog layout, whose body text is a
 * SpannableString. The Builder inflates the layout, defaults the width to 80% of the display, and
 * collects the title, body, button text, click listeners and outside-touch setting. build()
 * creates the dialog, whose init block copies the view, width and flag from the Builder. onCreate
 * sizes and centers the window from those copied values. Builder.dismiss() uses the dialog stored
 * by build(), so it must not be called before build().
 */
package com.evlanex.njhealthy.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.xw.view.MiddleBoldTextView
import com.evlanex.njhealthy.R
import org.jetbrains.anko.dip

class NormalCustomDialog private constructor(
    builder: Builder,
    resStyle: Int
) : Dialog(builder.context, resStyle) {
    private var cancelTouchout = false
    private var view: View? = null
    private var width = 0

    /**
     * Not referenced by any code here.
     */
    interface OnClick {
        fun listener()
    }

    class Builder(val context: Context) {
        var view: View
        /**
         * Private, so callers can close the dialog only through dismiss() or through the instance
         * returned by build().
         */
        private lateinit var dialog: NormalCustomDialog
        var width = 0

        init {
            view = LayoutInflater.from(context).inflate(R.layout.normal_custom_dialog, null)
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            // For example, a 720 px wide display gives a default width of 576 px; the widthpx,
            // widthdp and widthDimenRes methods replace this value.
            this.width = (display.width.times(0.8)).toInt()
        }

        var cancelTouchout: Boolean = false

        fun widthpx(w: Int): Builder {
            width = w
            return this
        }

        fun widthdp(widthdp: Int): Builder {
            // For example, 280 dp at density 2.0 gives 560 px.
            width = context.dip(widthdp)
            return this
        }

        fun widthDimenRes(dimenRes: Int): Builder {
            width = context.resources.getDimensionPixelOffset(dimenRes);
            return this
        }

        fun cancelTouchout(value: Boolean): Builder {
            cancelTouchout = value
            return this
        }

        /**
         * Throws if build() has not been called yet, because the lateinit dialog is still unset.
         */
        fun dismiss() {
            dialog.dismiss()
        }

        fun addViewOnclick(viewRes: Int, listener: View.OnClickListener): Builder {
            view.findViewById<View>(viewRes).setOnClickListener(listener)
            return this
        }

        /**
         * Takes a SpannableString so that spans such as clickable ranges in the body text are
         * kept.
         */
        fun setContent(
            title: String = "提示",
            content: SpannableString,
            yes: String
        ): Builder {
            view.findViewById<MiddleBoldTextView>(R.id.title).text = title
            val textView = view.findViewById<QMUISpanTouchFixTextView>(R.id.tv_content)
            // Turns on span click handling for the QMUI text view.
            textView.setMovementMethodDefault()
            // Lets touch events on the text view also reach its parent view, in addition to the
            // span handling.
            textView.setNeedForceEventToParent(true)
            textView.text = content
            view.findViewById<TextView>(R.id.yes).text = yes
            return this
        }

        fun build(): NormalCustomDialog {
            // Every call makes a new dialog that shares the same inflated view and overwrites the
            // stored reference.
            dialog = NormalCustomDialog(this, R.style.Dialog)
            return dialog
        }
    }

    /**
     * Values are copied at construction, so Builder changes made after build() are not seen.
     */
    init {
        this.view = builder.view
        this.cancelTouchout = builder.cancelTouchout
        this.width = builder.width
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(this.view!!)
        setCanceledOnTouchOutside(cancelTouchout)
        val dialogWindow = window
        // The window exists once the Dialog is constructed, which is why the non-null assertion is
        // used here.
        val layoutParams = dialogWindow!!.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = this.width
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = layoutParams
        // A transparent window background leaves only the inflated layout visible.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent)
    }
}
