// Stands in for com.maxkeppeler.sheets:options (OptionsSheet), which is not served; only the
// members the app calls, on the served sheets core.
package com.maxkeppeler.sheets.options

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import com.maxkeppeler.sheets.core.Sheet

/**
 * A sheet with a list of [Option]s. Without buttons a tap on an option reports it and closes the
 * sheet; with buttons ([displayButtons]) a tap selects it and the positive button reports the
 * selection.
 */
class OptionsSheet : Sheet() {

    private val options = mutableListOf<Option>()
    private var displayButtons = false
    private var displayMode = DisplayMode.LIST
    private var preventIconTint = false
    private var listener: ((index: Int, option: Option) -> Unit)? = null
    private var selectedIndex: Int? = null
    private val rows = mutableListOf<RadioButton>()

    fun with(vararg options: Option) = with(options.toList())

    fun with(options: List<Option>) {
        this.options.clear()
        this.options.addAll(options)
        selectedIndex = options.indexOfFirst { it.selected }.takeIf { it >= 0 }
    }

    fun displayButtons(displayButtons: Boolean) {
        this.displayButtons = displayButtons
    }

    /**
     * The mode is stored but never read: this stub lays every mode out as one vertical list. In
     * the library, the grid modes lay the options out in a grid.
     */
    fun displayMode(displayMode: DisplayMode) {
        this.displayMode = displayMode
    }

    fun preventIconTint(preventIconTint: Boolean) {
        this.preventIconTint = preventIconTint
    }

    fun onPositive(@StringRes positiveRes: Int, listener: (index: Int, option: Option) -> Unit) =
        onPositive(windowContext.getString(positiveRes), listener)

    fun onPositive(positiveText: String, listener: (index: Int, option: Option) -> Unit) {
        this.positiveText = positiveText
        this.listener = listener
        positiveListener = { selectedIndex?.let { listener(it, options[it]) } }
    }

    fun show(ctx: Context, width: Int? = null, func: OptionsSheet.() -> Unit) {
        windowContext = ctx
        this.width = width
        func()
        show()
    }

    override fun onCreateLayoutView(): View {
        val context = requireContext()
        val density = context.resources.displayMetrics.density
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        options.forEachIndexed { index, unresolved ->
            val option = unresolved.resolve(context)
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                val padding = (16 * density).toInt()
                setPadding(padding, padding / 2, padding, padding / 2)
                isEnabled = !option.disabled
                alpha = if (option.disabled) 0.5f else 1f
            }
            option.icon?.let { icon ->
                row.addView(ImageView(context).apply {
                    setImageResource(icon)
                    if (!preventIconTint) imageTintList = ColorStateList.valueOf(currentTextColor(context))
                }, LinearLayout.LayoutParams((32 * density).toInt(), (32 * density).toInt()).apply {
                    marginEnd = (16 * density).toInt()
                })
            }
            val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            texts.addView(TextView(context).apply {
                text = option.getTitle(context)
                setTypeface(typeface, Typeface.BOLD)
            })
            option.subtitle?.let { subtitle -> texts.addView(TextView(context).apply { setText(subtitle) }) }
            row.addView(texts, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            val radio = RadioButton(context).apply {
                isChecked = selectedIndex == index
                isClickable = false
                isEnabled = !option.disabled
                visibility = if (displayButtons) View.VISIBLE else View.GONE
            }
            rows.add(radio)
            row.addView(radio)
            row.setOnClickListener { onOptionClicked(index) }
            list.addView(row)
        }
        return ScrollView(context).apply { addView(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        displayButtonsView(displayButtons)
    }

    private fun onOptionClicked(index: Int) {
        if (options[index].disabled) return
        if (!displayButtons) {
            listener?.invoke(index, options[index])
            dismiss()
            return
        }
        selectedIndex = index
        rows.forEachIndexed { i, radio -> radio.isChecked = i == index }
    }

    private fun currentTextColor(context: Context): Int = TextView(context).currentTextColor
}
