/*
 * A LinearLayout that builds a segmented row of radio buttons from two "#"-separated XML
 * attributes, one holding labels and one holding tags. Each button's id is its index and its tag
 * is the matching tag entry. Checks inside the RadioGroup are reported to an optional listener as
 * the checked button's tag. The RadioGroup is read through a lazy value, first used in init after
 * the layout is inflated.
 */
package cn.garlavik.aq.go.recorder.util.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import app.util.AppUtils
import cn.garlavik.go.recorder.R
import groupbutton.GroupLazyInit

class GroupButtonView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val groupLazy = AppUtils.createLazy(GroupLazyInit(this))
    private val group: RadioGroup get() = groupLazy.value

    private var listener: OnCheckedListener? = null

    val tags: String

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GroupButtonView)
        // A missing attribute defaults to "#", which splits into only empty entries, so no buttons
        // are made.
        val texts = typedArray.getString(R.styleable.GroupButtonView_buttonTexts) ?: "#"
        tags = typedArray.getString(R.styleable.GroupButtonView_buttonTags) ?: "#"
        typedArray.recycle()
        inflate(context, R.layout.view_item_group_buttons, this)
        // Split on "#" and drop only the trailing empty entries
        val vs = texts.split(Regex("#")).dropLastWhile { it.isEmpty() }.toTypedArray()
        // For example "a#b#" gives ["a","b"], while "a##b" keeps the empty middle entry.
        val vi = tags.split(Regex("#")).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The loop runs over the tags, so the labels need at least as many entries, or vs[i]
        // throws.
        for (i in vi.indices) {
            val view = inflate(context, R.layout.view_item_group_radio_button, null) as RadioButton

            // With one or two buttons only the left and right shapes are used; a single button
            // gets the left shape.
            if (vi.size<=2){
                if (i==0){
                    view.setBackgroundResource(R.drawable.group_left_button)
                    view.isChecked = true
                }else{
                    view.setBackgroundResource(R.drawable.group_right_button)
                }
            }else{
                // In both branches the first button starts out checked.
                if (i==0){
                    view.setBackgroundResource(R.drawable.group_left_button)
                    view.isChecked = true
                }else if(i==vi.size-1){
                    view.setBackgroundResource(R.drawable.group_right_button)
                }else{
                    view.setBackgroundResource(R.drawable.group_middle_button)
                }
            }

            // Using the index as the id means checkedId values are 0, 1, 2 and so on.
            view.id = i
            view.tag = vi[i]
            view.text = vs[i]
            group.addView(view)
        }
        group.setOnCheckedChangeListener { _, checkedId -> onChildChecked(checkedId) }
    }

    /**
     * Needs a checked button, since an id of -1 finds no view and the cast then fails.
     */
    fun getCheckedRadioButtonTag(): String {
        val view = group.findViewById<RadioButton>(group.checkedRadioButtonId)
        return view.tag as String
    }

    /**
     * The value must match an existing tag, otherwise no view is found and reading its id throws.
     */
    fun checkByTag(value: String) {
        group.check(group.findViewWithTag<RadioButton>(value).id)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedListener?) {
        this.listener = listener
    }

    /**
     * The button is looked up by id on this layout, and the listener is told only when that button
     * is now checked.
     */
    private fun onChildChecked(checkedId: Int) {
        val view = findViewById<RadioButton>(checkedId)
        if (view.isChecked) {
            listener?.onCheckedChanged(group, view.tag.toString())
        }
    }

    /**
     * Receives the RadioGroup and the tag of the newly checked button.
     */
    interface OnCheckedListener {
        fun onCheckedChanged(group: RadioGroup, tag: String)
    }
}
