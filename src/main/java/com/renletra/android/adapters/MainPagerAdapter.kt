/*
 * Supplies the three pages of the main ViewPager2, creating a fresh fragment for each position on
 * demand.
 */
package com.renletra.android.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renletra.android.fragments.FirstFragment
import com.renletra.android.fragments.SecondFragment
import com.renletra.android.fragments.ThirdFragment

class MainPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                FirstFragment.newInstance()
            }
            1 -> {
                SecondFragment.newInstance()
            }
            else -> {
                ThirdFragment.newInstance()
            }
        }
    }

    override fun getItemCount(): Int {
        // Must stay in step with the branches above, or extra pages would all repeat
        // ThirdFragment.
        return 3
    }
}
