package com.renletra.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renletra.android.adapters.TrendyWallAdapter
import com.renletra.android.utility.PreferenceSaver
import bridelia.at4u.walls.databinding.FragmentTrendyWallBinding

/**
 * Bundle key shared by newInstance and onCreate for the category name.
 */
private const val CATEGORY = "CATEGORY"

/**
 * A simple [Fragment] subclass.
 * Use the [TrendyWallFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TrendyWallFragment : Fragment() {
    /**
     * "All" is kept when no arguments were set, and it turns off the filter in onViewCreated.
     */
    private var category: String = "All"
    private val binding by lazy { FragmentTrendyWallBinding.inflate(layoutInflater) }
    private lateinit var trendyWallAdapter : TrendyWallAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Arguments built by newInstance always hold a non-null value under this key; any
            // other bundle lacking it throws here.
            category = it.getString(CATEGORY)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pref = PreferenceSaver.newInstance(requireContext())
        val list = pref.wallList
        // The filter ignores case. With category "nature", items whose collections is "Nature"
        // stay and all others are removed before the list is shown.
        if (category != "All")
            list.removeAll{
                !it.collections.equals(category, true)
            }
        trendyWallAdapter = TrendyWallAdapter(requireContext())
        binding.recyclerView.adapter = trendyWallAdapter
        trendyWallAdapter.submitList(list)
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         * @param param
         * @return A new instance of fragment TrendyWallFragment.
         */
        @JvmStatic
        fun newInstance(param : String) =
            TrendyWallFragment().apply {
                arguments = Bundle().apply {
                    putString(CATEGORY, param)
                }
            }
    }
}
