/*
 * Shows store products from SkuDetails, each row with its title, price text and a "+N" bonus
 * label. skus and starPlus are set separately and matched by position, so either may arrive first.
 * Each setter redraws all rows.
 */
package com.qualavia.common.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.anjlab.android.iab.v3.SkuDetails
import com.qualavia.common.R
import com.qualavia.common.util.ViewUtils

/**
 * The point products of the shop. A tap hands the product's SkuDetails to click.
 */
class ProductAdapter(private val click: (SkuDetails) -> Unit, private val context: Context) :
        RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    private var skus: List<SkuDetails> = emptyList()
    private var starPlus: List<Int> = emptyList()

    fun setSkus(skus: List<SkuDetails>) {
        this.skus = skus
        notifyDataSetChanged()
    }

    /** The bonus points of the StarPlus event, one a product in the order shown. */
    fun setStarPlus(starPlus: List<Int>) {
        this.starPlus = starPlus
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sku, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sku = skus[position]
        // A missing entry gives 0. For example, starPlus [5] with three skus gives bonuses 5, 0
        // and 0.
        val bonus = starPlus.getOrNull(position) ?: 0
        holder.title.text = sku.title
        holder.price.text = sku.priceText
        holder.starPlus.text = "+$bonus"
        // The text is set even for 0, but the label's visibility follows bonus > 0.
        ViewUtils.setVisible(holder.starPlus, bonus > 0)
        // Hands over the SkuDetails captured when this row was bound.
        holder.itemView.setOnClickListener { click(sku) }
    }

    override fun getItemCount(): Int = skus.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val price: TextView = itemView.findViewById(R.id.price)
        val starPlus: TextView = itemView.findViewById(R.id.star_plus)
    }
}
