/*
 * Shows one wallpaper in a bottom sheet: a factory packs the item and a list of colors into the
 * arguments, onCreate unpacks them, and onViewCreated fills the name label and a color list built
 * by ColorAdapter. The dialog opens fully expanded with the theme from getTheme, and onResume
 * tints the window's navigation bar.
 */
package com.renletra.android.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renletra.android.adapters.ColorAdapter
import com.renletra.android.utility.TrendyWallItem
import bridelia.at4u.walls.R
import bridelia.at4u.walls.databinding.FragmentDetailBinding

class DetailFragment : BottomSheetDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(wallpaperItem: TrendyWallItem,
                        colorList:ArrayList<Int>): DetailFragment = DetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable("WALL", wallpaperItem)
                putIntegerArrayList("COLORS", colorList)
            }
        }
    }

    private lateinit var wallpaperItem: TrendyWallItem
    private val binding : FragmentDetailBinding by lazy { FragmentDetailBinding.inflate(layoutInflater) }
    private var colorList : List<Int> = ArrayList()

    /**
     * Passing theme calls getTheme, so the sheet uses R.style.BottomSheetDialog; skipCollapsed
     * makes a downward drag dismiss the sheet instead of stopping at the peek height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.behavior.state = STATE_EXPANDED
        dialog.behavior.skipCollapsed = true
        dialog.behavior.isDraggable = true
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both keys must be present: a missing value makes !! throw, and with no arguments at all
        // wallpaperItem stays unset and onViewCreated fails when it reads it.
        arguments?.let {
            wallpaperItem = it.getParcelable<TrendyWallItem>("WALL")!!
            colorList = it.getIntegerArrayList("COLORS")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            description.text = wallpaperItem.name
            recyclerView.adapter = ColorAdapter(requireContext() , colorList)
            close.setOnClickListener {
                dismiss()
            }
            upDown.setOnClickListener {
                dismiss()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            navigationBarColor = ContextCompat.getColor(requireContext(), R.color.primary_background)
        }
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }
}
