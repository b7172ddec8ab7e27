/*
 * Builds one TrendyWallFragment per category name, in list order, for a ViewPager2.
 */
package com.renletra.android.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renletra.android.fragments.TrendyWallFragment

class ViewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val catList: List<String>
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun createFragment(position: Int): Fragment {
        // The page at a position always shows the category at the same index in catList.
        return TrendyWallFragment.newInstance(catList[position])
    }

    override fun getItemCount(): Int {
        return catList.size
    }
}
