/*
 * Splits each gap between columns across its two neighbours, so the cells get nearly equal width
 * and every gap, outer edges included, equals spacing; vertical gaps come from bottom, plus top on
 * the first row.
 */
package com.qualavia.roulette.view

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Even gaps of 8dp around the cells of a grid of spanCount columns.
 */
class GridSpacingItemDecoration(context: Context, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    /**
     * 8dp in pixels, truncated: density 2.625 gives 21.
     */
    private val spacing = (8 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With spanCount 3 and spacing 16, left is 16, 11, 6 and right is 5, 10, 16, so each inner
        // gap is 5+11 or 10+6, which is 16.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        outRect.top = if (position < spanCount) spacing else 0
        outRect.bottom = spacing
    }
}
