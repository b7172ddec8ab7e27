/*
 * Shows a list of colour ints as swatches, each labelled with its hex text. Tapping a swatch gives
 * haptic feedback, copies that hex text to the clipboard and shows a toast. onBindViewHolder
 * relies on hex and copyText, which both use the context passed in.
 */
package bridelia.at4u.walls.adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import bridelia.at4u.walls.R
import com.renletra.android.utility.AndroidUtils

class ColorAdapter(val context: Context, val colorList: List<Int>) :
    RecyclerView.Adapter<ColorAdapter.PaletteHolder>() {

    class PaletteHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardColor: MaterialCardView = itemView.findViewById(R.id.cardColor)
        val textColor: TextView = itemView.findViewById(R.id.textColor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaletteHolder =
        PaletteHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_color, parent, false)
        )

    override fun onBindViewHolder(holder: PaletteHolder, position: Int) {
        val color = colorList[position]
        holder.cardColor.setCardBackgroundColor(color)
        holder.textColor.text = hex(color)

        // The click closure captures the color from this bind, so a recycled holder copies
        // whichever color was bound last.
        holder.cardColor.setOnClickListener {
            AndroidUtils.performHapticFeedback(context, holder.cardColor)
            copyText(hex(color))
        }

    }

    /**
     * Integer.toHexString keeps the alpha byte and drops leading zeros, so 0xFFFF0000 gives
     * #ffff0000 while 0x000000FF gives #ff.
     */
    fun hex(value: Int): String = "#${Integer.toHexString(value)}"

    fun copyText(text: String) {
        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "Color" is only the clip's label; the pasted content is the text.
        val clip = ClipData.newPlainText("Color", text)
        clipboard.setPrimaryClip(clip)
        AndroidUtils.showToast(context, "Copied to clipboard: $text")
    }

    override fun getItemCount(): Int = colorList.size

}
