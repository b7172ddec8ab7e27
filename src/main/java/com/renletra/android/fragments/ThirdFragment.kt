/*
 * Shows the saved favourites in a recycler view through a TrendyWallAdapter, reading them from
 * PreferenceSaver's favList. The binding is inflated once, lazily, and its root is returned as the
 * fragment's view. onViewCreated builds the adapter and submits the list. onResume reads the list
 * again and resubmits it only when it differs from what the adapter holds, so favourites changed
 * elsewhere appear when the user returns.
 */
package com.renletra.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renletra.android.adapters.TrendyWallAdapter
import com.renletra.android.utility.PreferenceSaver
import bridelia.at4u.walls.databinding.FragmentThirdBinding

/**
 * A simple [Fragment] subclass.
 * Use the [ThirdFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ThirdFragment : Fragment() {
    private val binding by lazy { FragmentThirdBinding.inflate(layoutInflater) }
    private lateinit var trendyWallAdapter : TrendyWallAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAdapter()
    }

    /**
     * Depends on trendyWallAdapter having been set in onViewCreated; reading the lateinit field
     * before that throws.
     */
    override fun onResume() {
        val list = PreferenceSaver.newInstance(requireContext()).favList
        // Resubmits whenever the stored favourites differ from those shown: added, removed or swapped.
        if (trendyWallAdapter.currentList() != list)
            trendyWallAdapter.submitList(list)
        super.onResume()
    }

    /**
     * Builds a new adapter each time the view is created and submits the current favourites to it.
     */
    private fun setAdapter(){
        val list = PreferenceSaver.newInstance(requireContext()).favList
        trendyWallAdapter = TrendyWallAdapter(requireContext())
        binding.recyclerView.adapter = trendyWallAdapter
        trendyWallAdapter.submitList(list)
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            ThirdFragment().apply {

            }
    }
}
