/*
 * Builds a row of equal-weight item views from a menu resource named in the styled attributes, one
 * child view per menu item. Construction inflates the menu, then creates the child views and
 * records each one by its item id in itemViewMap. A click on an item reports its id to every
 * registered listener, together with whether that item was already selected. Clicking does not
 * change the selection itself; callers must call setSelected to move the highlight.
 */
package com.garvetor.dmarketwallet.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.forEach
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StyleableAttrs
import com.garvetor.dmarketwallet.util.createPopupMenu
import java.util.LinkedList

class NavigationBottomView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Holds the items inflated from the menu resource; it is read only while the child views are
     * built.
     */
    private val menu: Menu = createPopupMenu(context)
    private val itemClickListeners = LinkedList<ItemSelectionListener>()

    /**
     * Assigned once by populateItems during construction, so it is set before any click or
     * setSelected call.
     */
    private lateinit var itemViewMap: Map<Int, View>

    init {
        loadMenuFromAttributes(attrs)
    }

    private fun populateItems() {
        // LinkedHashMap keeps menu order; a duplicate item id would replace the earlier view in
        // the map, although both views are still added as children.
        val itemViews = LinkedHashMap<Int, View>()
        val inflater = LayoutInflater.from(context)
        menu.forEach { menuItem ->
            val view = createItemView(inflater, menuItem)
            addView(view, createItemLayoutParams())
            itemViews[menuItem.itemId] = view
        }
        itemViewMap = itemViews.toMap()
    }

    private fun createItemView(inflater: LayoutInflater, menuItem: MenuItem): View {
        // Inflated with attachToRoot false so that populateItems can add the view with its own
        // weighted layout params.
        return inflater.inflate(R.layout.view_item_navigation_bottom, this, false).apply {
            findViewById<AppCompatImageView>(R.id.iconImageView).setImageDrawable(menuItem.icon)
            findViewById<AppCompatTextView>(R.id.titleTextView).text = menuItem.title
            // Each click handler captures its own item's id.
            setOnClickListener { notifyItemClickListeners(menuItem.itemId) }
        }
    }

    /**
     * Weight 1 on every item divides the space along the layout's orientation equally, e.g. four
     * items get a quarter each.
     */
    private fun createItemLayoutParams(): LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
        weight = 1f
    }

    private fun loadMenuFromAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, StyleableAttrs.NavigationBottomView, 0, 0)
            .run {
                // A resource id of 0 means the attribute is absent, so no menu is inflated and the
                // view ends up with no items.
                getResourceId(0, 0)
                    .takeIf { it != 0 }
                    ?.let { menuId -> MenuInflater(context).inflate(menuId, menu) }
                recycle()
            }
        // Runs even when the menu is empty, so itemViewMap is always initialised.
        populateItems()
    }

    // Listeners are told whether the clicked item was already selected.
    private fun notifyItemClickListeners(itemId: Int) {
        // Reads the state before any change; an id with no view counts as not selected.
        val isSelected = itemViewMap[itemId]?.isSelected ?: false
        itemClickListeners.forEach { listener -> listener.onItemSelected(itemId, isSelected) }
    }

    fun setSelected(itemId: Int) {
        val itemView = itemViewMap[itemId]
        // Selects only the matching child and clears every other one; an unknown id clears them
        // all.
        for (index in 0 until childCount) getChildAt(index).apply {
            isSelected = this == itemView
        }
    }

    fun addItemClickListener(onItemClicked: (Int, Boolean) -> Unit) {
        // Listeners are called in the order they were added, and none can be removed.
        itemClickListeners.add(ItemClickAdapter(onItemClicked))
    }

    interface ItemSelectionListener {
        fun onItemSelected(itemId: Int, isAlreadySelected: Boolean)
    }

    private class ItemClickAdapter(private val function: (Int, Boolean) -> Unit) :
        ItemSelectionListener {

        override fun onItemSelected(itemId: Int, isAlreadySelected: Boolean) {
            function(itemId, isAlreadySelected)
        }
    }
}
