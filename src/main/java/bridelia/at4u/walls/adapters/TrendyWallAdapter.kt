/*
 * Grid of wallpaper thumbnails whose items arrive through submitList and are diffed off the main
 * thread by AsyncListDiffer using WallDifference. getItemCount and binding both read the differ's
 * current list, so they stay in step. A tap starts TrendyWallActivity with the whole item as the
 * WALL extra. A card scales in only when a position further down than any earlier one is bound.
 */
package bridelia.at4u.walls.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.card.MaterialCardView
import bridelia.at4u.walls.R
import com.renletra.android.ui.TrendyWallActivity
import com.renletra.android.utility.TrendyWallItem
import com.renletra.android.utility.WallDifference

class TrendyWallAdapter(
    val context: Context
) :
    RecyclerView.Adapter<TrendyWallAdapter.WallHolder>() {

    class WallHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: MaterialCardView = itemView.findViewById(R.id.cardView)
        val thumb: ImageView = itemView.findViewById(R.id.trendyThumb)
    }

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private var lastPosition: Int = -1

    /**
     * Passing this adapter lets the differ send the insert, remove, move and change notifications
     * to it directly once a diff finishes.
     */
    private val differ = AsyncListDiffer(this, WallDifference())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallHolder =
        WallHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_trendy_wallpaper, parent, false)
        )

    override fun onBindViewHolder(holder: WallHolder, position: Int) {
        val item = currentList()[position]

        holder.card.setOnClickListener {
            Intent(context, TrendyWallActivity::class.java).also {
                // Passing the whole item requires TrendyWallItem to be Parcelable or Serializable.
                it.putExtra("WALL", item)
                context.startActivity(it)
            }
        }
        Glide.with(context)
            .load(item.url)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(holder.thumb)

        setAnimation(holder.card, position)

    }


    /**
     * Only positions beyond the furthest one seen animate, so scrolling back up shows no
     * animation. For example, after binding 0 to 7, binding 5 again does nothing while binding 8
     * animates and sets lastPosition to 8.
     */
    private fun setAnimation(card: MaterialCardView, pos: Int) {
        if (pos > lastPosition) {
            card.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale))
            lastPosition = pos
        }
    }

    override fun getItemCount(): Int = currentList().size
    fun submitList(list: List<TrendyWallItem>) {
        differ.submitList(list)
    }

    fun currentList(): List<TrendyWallItem> = differ.currentList

}
