/*
 * Shows each colour in a list as a tappable card labelled with its hex code. Tapping a card gives
 * haptic feedback and copies that code to the clipboard. A confirmation toast follows the copy.
 * The binder uses hex and copyText to produce the label and do the copy.
 */
package com.renletra.android.adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.renletra.android.utility.AndroidUtils
import bridelia.at4u.walls.R

class ColorAdapter(val context: Context, val colorList: List<Int>) :
    RecyclerView.Adapter<ColorAdapter.PaletteHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaletteHolder {
        return PaletteHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_color, parent, false))
    }

    override fun onBindViewHolder(holder: PaletteHolder, position: Int) {
        val color = colorList[position]
        holder.cardColor.setCardBackgroundColor(color)
        holder.textColor.text = hex(color)
        // The listener captures this row's colour at bind time, so a recycled holder copies
        // whatever colour it was last bound to.
        holder.cardColor.setOnClickListener {
            AndroidUtils.performHapticFeedback(context, holder.cardColor)
            copyText(hex(color))
        }
    }

    /**
     * Integer.toHexString prints the unsigned value with alpha first and no zero padding:
     * 0xFFFF0000 gives "#ffff0000", but 0x000000FF gives "#ff".
     */
    fun hex(value: Int): String {
        return "#" + Integer.toHexString(value)
    }

    /**
     * Replaces the current clipboard contents under the label "Color", then shows a toast naming
     * the copied text.
     */
    fun copyText(text: String) {
        val clipboard: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Color", text)
        clipboard.setPrimaryClip(clip)
        AndroidUtils.showToast(context, "Copied to clipboard: $text")
    }

    override fun getItemCount(): Int {
        return colorList.size
    }

    class PaletteHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardColor: MaterialCardView
        val textColor: TextView

        init {
            cardColor = itemView.findViewById(R.id.cardColor)
            textColor = itemView.findViewById(R.id.textColor)
        }
    }
}
