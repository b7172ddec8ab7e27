/*
 * Shows wallpapers in tabs, one per collection plus a leading All tab, on a pager whose adapter
 * receives the same category list. The wallpaper list is fetched from the network and cached
 * through PreferenceSaver, and setAdapters rebuilds the tabs from that cache. moveToCategory lets
 * callers switch tabs by category name.
 */
package com.renletra.android.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.google.android.material.tabs.TabLayoutMediator
import com.renletra.android.adapters.ViewPagerAdapter
import com.renletra.android.utility.PreferenceSaver
import com.renletra.android.utility.TrendyWallItem
import java.util.Locale
import bridelia.at4u.walls.databinding.FragmentFirstBinding

class FirstFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): FirstFragment = FirstFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private val tabTitles = arrayOf("All",
        "Abstract",
        "Amoled",
        "minimal",
        "Pastel",
        "Dark")
    private val binding : FragmentFirstBinding by lazy { FragmentFirstBinding.inflate(layoutInflater) }
    private val catList : MutableList<String> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With a cached list, tabs are built from it at once and the fetch then refreshes the
        // cache and rebuilds them; with an empty cache, tabs appear only after the fetch succeeds.
        super.onViewCreated(view, savedInstanceState)

        if (PreferenceSaver.newInstance(requireContext()).wallList.isEmpty()){
            getTrendyWalls()
        } else {
            setAdapters()
            getTrendyWalls()
        }
    }

    /**
     * Selects the first tab whose title contains catName, ignoring case; e.g. with tabs [All,
     * dark, pastel], "Pastel" selects index 2. If nothing matches, the current tab is kept.
     */
    fun moveToCategory(catName: String){
        binding.apply {
            for (i in 0 until catList.size){
                if (catList[i].contains(catName,true)){
                    viewPager.currentItem = i
                    break
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancels the pending feed request so its listener, which calls requireContext, does not
        // run after the fragment is gone.
        AndroidNetworking.forceCancel("T_WALL")
        super.onDestroy()
    }

    private fun setAdapters() {
        // Collections are lowercased, deduplicated and sorted, then All goes to index 0; e.g.
        // Dark, pastel, dark gives [All, dark, pastel], so page i matches catList[i].
        catList.clear()
        for (item in PreferenceSaver.newInstance(requireContext()).wallList){
           if (!catList.contains(item.collections.lowercase(Locale.getDefault()))) catList.add(item.collections.lowercase(Locale.getDefault()))
        }
        catList.sort()
        catList.add(0,"All")
        val pagerAdapter = ViewPagerAdapter(childFragmentManager, lifecycle, catList)
        binding.apply {
            viewPager.adapter = pagerAdapter
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = catList[position]
            }.attach()
        }
    }

    private fun getTrendyWalls(isSetAdapter:Boolean = true){
        // The system property walls.url points the app at another feed server.
        AndroidNetworking.get(System.getProperty("walls.url", "https://data.example/walls/after%20sdk34/trendy_plus"))
            .setTag("T_WALL")
            .build().getAsObjectList(TrendyWallItem::class.java, object : ParsedRequestListener<List<TrendyWallItem>> {
                override fun onResponse(response: List<TrendyWallItem>?) {
                    // A null body leaves the cache as it was; otherwise the new list replaces the
                    // cached one before the tabs are rebuilt from it.
                    response ?: return
                    Log.i("AFN", response.toString())
                    PreferenceSaver.newInstance(requireContext()).wallList = response
                    if (isSetAdapter)setAdapters()
                }

                override fun onError(anError: ANError?) {
                    anError ?: return
                    Log.i("AFN", "Error: ${anError.response}")
                }

            })
    }
}
