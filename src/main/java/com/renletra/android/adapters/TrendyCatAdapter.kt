/*
 * Lists categories as cards, each pairing a name with a thumbnail image. The first element of each
 * pair is the label and the value handed to the click callback. The second is the image source
 * that Glide loads. The caller handles navigation through CategoryClick.
 */
package com.renletra.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.renletra.android.fragments.CategoryClick
import kotlin.Pair
import bridelia.at4u.walls.R

class TrendyCatAdapter(
    val context: Context,
    val categoryClick: CategoryClick,
    private val pairList: List<Pair<String, String>>
) :
    RecyclerView.Adapter<TrendyCatAdapter.WallHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallHolder {
        return WallHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_trendy_category, parent, false))
    }

    override fun onBindViewHolder(holder: WallHolder, position: Int) {
        val p: Pair<String, String> = pairList[position]
        // The callback receives the category name rather than the position, so names should be
        // unique to tell categories apart.
        holder.card.setOnClickListener { categoryClick.onClick(p.first) }
        holder.name.text = p.first
        // asBitmap decodes the source as a still bitmap. DATA caches the original downloaded bytes
        // on disk, not the cropped result, so crops are redone from the cached source.
        Glide.with(context).asBitmap()
            .load(p.second)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(holder.thumb)
    }

    override fun getItemCount(): Int {
        return pairList.size
    }

    class WallHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: MaterialCardView
        val thumb: ImageView
        val name: TextView

        init {
            card = itemView.findViewById(R.id.cardView)
            thumb = itemView.findViewById(R.id.trendyThumb)
            name = itemView.findViewById(R.id.name)
        }
    }

}
