/*
 * Feeds a ViewPager2 with exactly three pages and creates a new fragment each time the pager asks
 * for a position.
 */
package bridelia.at4u.walls.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renletra.android.fragments.FirstFragment
import com.renletra.android.fragments.SecondFragment
import com.renletra.android.fragments.ThirdFragment

class MainPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment =
        when (position) {
            0 -> FirstFragment.newInstance()
            1 -> SecondFragment.newInstance()
            else -> {
                ThirdFragment.newInstance()
            }
        }

}
