/*
 * Wraps a view inflated from the custom_delete_dialog layout in a centered dialog with a
 * transparent window background. The caller configures a Builder (text, click handlers, width,
 * outside-touch cancel) and then calls build(). build() hands the Builder to the private
 * constructor, which copies its view, width and flag once. onCreate then applies those values to
 * the window. Width or flag changes made after build() do not reach that dialog, and
 * Builder.dismiss() or a dialog-aware click needs build() to have run first.
 */
package com.evlanex.njhealthy.mvp.view.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.xw.view.MiddleBoldTextView
import com.evlanex.njhealthy.R
import org.jetbrains.anko.dip

class CustomDialog private constructor(
    builder: CustomDialog.Builder,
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
        lateinit var dialog: CustomDialog
        var width = 0

        init {
            // Inflated with no parent, so the root layout params are dropped, and the window size
            // set in onCreate governs instead.
            view = LayoutInflater.from(context).inflate(R.layout.custom_delete_dialog, null)
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            // The default width is 80% of the display width, truncated to whole pixels; for
            // example, 1080 px gives 864 px.
            this.width = (display.width.times(0.8)).toInt()
        }

        var cancelTouchout: Boolean = false

        fun widthpx(w: Int): Builder {
            width = w
            return this
        }

        fun widthdp(widthdp: Int): Builder {
            // Anko converts dp to pixels using the screen density; for example, 300 dp at density
            // 3.0 gives 900 px.
            width = context.dip(widthdp)
            return this
        }

        fun widthDimenRes(dimenRes: Int): Builder {
            // The dimension resource is converted to pixels and truncated to an integer.
            width = context.resources.getDimensionPixelOffset(dimenRes);
            return this
        }

        fun cancelTouchout(value: Boolean): Builder {
            cancelTouchout = value
            return this
        }

        /**
         * Reads the lateinit dialog, so calling this before build() throws
         * UninitializedPropertyAccessException.
         */
        fun dismiss() {
            dialog.dismiss()
        }

        fun close() = dismiss()

        fun addViewOnclick(viewRes: Int, listener: View.OnClickListener): Builder {
            view.findViewById<View>(viewRes).setOnClickListener(listener)
            return this
        }

        fun addViewOnclick(viewRes: Int, listener: OnViewClickListener): Builder {
            // The dialog is read when the click happens, so the handler gets the instance from the
            // latest build() call.
            view.findViewById<View>(viewRes).setOnClickListener { listener.onViewClick(dialog, it) }
            return this
        }

        /**
         * Because title has a default and comes first, callers that omit it must pass content and
         * yes by name.
         */
        fun setContent(
            title: String = "提示",
            content: String,
            yes: String
        ): Builder {
            view.findViewById<MiddleBoldTextView>(R.id.title).text = title
            view.findViewById<TextView>(R.id.tv_content).text = content
            view.findViewById<TextView>(R.id.yes).text = yes
            return this
        }

        fun build(): CustomDialog {
            // Each call creates a new dialog around the same inflated view and replaces the stored
            // reference that dismiss() uses.
            dialog = CustomDialog(this, R.style.Dialog)
            return dialog
        }
    }

    /**
     * Copies the Builder state once, so later Builder changes to width or cancelTouchout are
     * ignored.
     */
    init {
        this.view = builder.view
        this.cancelTouchout = builder.cancelTouchout
        this.width = builder.width
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Non-null here because the init block always assigns the Builder view.
        setContentView(this.view!!)
        setCanceledOnTouchOutside(cancelTouchout)
        val dialogWindow = window
        val layoutParams = dialogWindow!!.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = this.width
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Writing the attributes back is what applies the gravity, width and height to the window.
        dialogWindow.attributes = layoutParams
        dialogWindow.setBackgroundDrawableResource(R.color.transparent)
    }
}
