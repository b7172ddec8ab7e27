/*
 * Gives one pager page per category name, each a TrendyWallFragment created for the catList entry
 * at that position, so the pages follow the order and size of the list passed in.
 */
package bridelia.at4u.walls.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renletra.android.fragments.TrendyWallFragment

class ViewPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    val catList:List<String>
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int = catList.size

    override fun createFragment(position: Int): Fragment = TrendyWallFragment.newInstance(catList[position])

}
