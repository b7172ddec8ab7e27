/*
 * Lists categories as cards. In each pair, first is the name and second is the image source. The
 * name is shown and handed to the CategoryClick callback on tap, while Glide loads the image into
 * the thumbnail.
 */
package bridelia.at4u.walls.adapters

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
import bridelia.at4u.walls.R
import com.renletra.android.fragments.CategoryClick

class TrendyCatAdapter(
    val context: Context,
    val categoryClick: CategoryClick,
    private val pairList: List<Pair<String, String>>
) :
    RecyclerView.Adapter<TrendyCatAdapter.WallHolder>() {

    class WallHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: MaterialCardView = itemView.findViewById(R.id.cardView)
        val thumb: ImageView = itemView.findViewById(R.id.trendyThumb)
        val name: TextView = itemView.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallHolder =
        WallHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_trendy_category, parent, false)
        )

    override fun onBindViewHolder(holder: WallHolder, position: Int) {
        val category = pairList[position]
        // The listener is set again on every bind, so a recycled card reports its current
        // category.
        holder.card.setOnClickListener {
            categoryClick.onClick(category.first)
        }
        holder.name.text = category.first
        // asBitmap decodes a single still bitmap, so an animated source shows one frame. DATA
        // caching stores the original fetched data on disk rather than the cropped result, so the
        // centre crop is redone on each load.
        Glide.with(context)
            .asBitmap()
            .load(category.second)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(holder.thumb)
    }

    override fun getItemCount(): Int = pairList.size

}
