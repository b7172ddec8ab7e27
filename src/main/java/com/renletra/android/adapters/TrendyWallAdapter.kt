/*
 * Shows a grid of wallpaper thumbnails whose contents are swapped through an AsyncListDiffer. The
 * diff runs off the main thread and sends only the changed rows to this adapter. Binding reads
 * from the differ's current list, and so does the item count. Tapping a card opens
 * TrendyWallActivity with that item. Cards play a scale animation as new positions first appear.
 */
package com.renletra.android.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import com.renletra.android.ui.TrendyWallActivity
import com.renletra.android.utility.TrendyWallItem
import com.renletra.android.utility.WallDifference
import bridelia.at4u.walls.R

class TrendyWallAdapter(val context: Context) :
    RecyclerView.Adapter<TrendyWallAdapter.WallHolder>() {
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on first bind.
     */
    private var lastPosition = -1
    /**
     * WallDifference decides which items and contents match, and the differ posts the resulting
     * inserts, removes and changes to this adapter.
     */
    private val differ: AsyncListDiffer<TrendyWallItem> = AsyncListDiffer(this, WallDifference())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallHolder {
        return WallHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_trendy_wallpaper, parent, false))
    }

    override fun onBindViewHolder(holder: WallHolder, position: Int) {
        val w = currentList()[position]
        holder.card.setOnClickListener {
            val intent = Intent(context, TrendyWallActivity::class.java)
            // The item travels as a Parcelable extra; "WALL" must match the key TrendyWallActivity
            // reads.
            intent.putExtra("WALL", w)
            context.startActivity(intent)
        }
        Glide.with(context)
            .load(w.url)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(holder.thumb)
        // Called on every bind, but the check inside decides whether the card actually animates.
        setAnimation(holder.card, position)
    }

    // Animates each item only the first time it scrolls into view
    private fun setAnimation(card: MaterialCardView, pos: Int) {
        // After position 10 has animated, scrolling back to position 3 binds it again without
        // animating. Position 11 still animates.
        if (pos > lastPosition) {
            val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.scale)
            card.startAnimation(anim)
            lastPosition = pos
        }
    }

    override fun getItemCount(): Int {
        return currentList().size
    }

    /**
     * Submitting the same list instance already held is ignored by the differ, so pass a new list
     * for changes to show.
     */
    fun submitList(list: List<TrendyWallItem>) {
        differ.submitList(list)
    }

    /**
     * Returns the last list the differ applied, which can lag behind a submission whose diff is
     * still running.
     */
    fun currentList(): List<TrendyWallItem> {
        return differ.getCurrentList()
    }

    class WallHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: MaterialCardView
        val thumb: ImageView

        init {
            card = itemView.findViewById(R.id.cardView)
            thumb = itemView.findViewById(R.id.trendyThumb)
        }
    }
}
