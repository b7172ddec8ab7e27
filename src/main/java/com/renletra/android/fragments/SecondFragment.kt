/*
 * Lists one entry per wallpaper collection, each paired with the url of one wallpaper in it, and
 * hands taps back through CategoryClick to MainActivity.
 */
package com.renletra.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renletra.android.adapters.TrendyCatAdapter
import com.renletra.android.ui.MainActivity
import com.renletra.android.utility.PreferenceSaver
import java.util.Locale
import bridelia.at4u.walls.databinding.FragmentSecondBinding

class SecondFragment : Fragment() , CategoryClick{

    companion object {
        @JvmStatic
        fun newInstance(): SecondFragment = SecondFragment()
    }

    private val binding : FragmentSecondBinding by lazy { FragmentSecondBinding.inflate(layoutInflater) }
    private lateinit var trendyCatAdapter: TrendyCatAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAdapters()
    }

    private fun setAdapters() {
        // The cached list is sorted descending by collection, case-sensitively, and the first item
        // per lowercased collection supplies the name and url; reversing then gives ascending
        // order. E.g. Dark, abstract, Pastel sorts to abstract, Pastel, Dark (lowercase letters
        // rank higher) and ends as Dark, Pastel, Abstract.
        val catList : MutableList<Pair<String,String>> = arrayListOf()
        val wallList = PreferenceSaver.newInstance(requireContext()).wallList
        wallList.also {
            if (it.size > 1){
                it.sortByDescending {item ->  item.collections }
            }
        }
        val nameList : MutableList<String> = arrayListOf()
        for (item in wallList){
            if (item.collections.lowercase(Locale.getDefault()) !in nameList){
                nameList.add(item.collections.lowercase(Locale.getDefault()))
                catList.add(Pair(item.collections.capitalize(Locale.getDefault()), item.url))
            }
        }
        catList.reverse()
        trendyCatAdapter = TrendyCatAdapter(requireContext() , this , catList)
        binding.recyclerView.adapter = trendyCatAdapter
    }

    /**
     * The cast requires the host activity to be MainActivity; any other host throws
     * ClassCastException.
     */
    override fun onClick(catName: String) {
        (requireActivity() as MainActivity).moveToFragment(catName)
    }
}
