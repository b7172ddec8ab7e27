/*
 * Drives MainActivity against the stub feed server to check how fetched and cached wallpapers
 * reach the Home tabs. Each test gets a fresh server from the field initialiser and stops it
 * afterwards. Cached entries are written to PreferenceSaver before the activity starts, so the app
 * reads them at launch. The tests cover tabs rebuilt from the fetched collections, a cache that
 * outlasts a failed fetch, and a Category card that selects its tab on Home.
 */
package com.renletra.android

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import bridelia.at4u.walls.R
import com.google.android.material.tabs.TabLayout
import com.renletra.android.fragments.SecondFragment
import com.renletra.android.ui.MainActivity
import com.renletra.android.utility.PreferenceSaver
import com.renletra.android.utility.TrendyWallItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FeedTest {
    private val feed = startFeed()
    /**
     * One item whose collection, Nature, is not in the stub feed, so its tab shows whether the
     * cache or the fetch is on screen.
     */
    private val cached = listOf(TrendyWallItem("http://127.0.0.1:9/sky.png", "Sky", "Nature"))

    @After
    fun stopFeed() = feed.stop()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun tabsAreRebuiltFromTheFetchedCollections() {
        PreferenceSaver.newInstance(RuntimeEnvironment.getApplication()).wallList = cached
        val activity = start()
        // The cache alone gives two tabs, "All" and "nature", so more than two means the fetch has
        // rebuilt them.
        idleUntil { tabNames(activity).size > 2 }
        // Lowercased, deduplicated ("Dark" and "dark") and sorted, after "All".
        assertEquals(listOf("All", "abstract", "dark", "pastel"), tabNames(activity))
        // The six fetched items replace the one cached item, both in storage and on screen.
        assertEquals(6, PreferenceSaver.newInstance(activity).wallList.size)
        assertEquals(6, shownWalls(activity).walls().size)
        // Index 2 is "dark" in the list asserted above.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        // Waits until the resumed page shows a filtered, non-empty list.
        idleUntil { shownWalls(activity).walls().isNotEmpty() && shownWalls(activity).walls().size < 6 }
        // Only the two walls whose collection lowercases to "dark" remain.
        assertEquals(listOf("Night", "Coal"), shownWalls(activity).walls().map { it.name })
    }

    @Test
    fun theCacheShowsAndAFailedFetchKeepsIt() {
        // With the server stopped first, the app's fetch fails.
        feed.stop()
        PreferenceSaver.newInstance(RuntimeEnvironment.getApplication()).wallList = cached
        val activity = start()
        // The fetch counts as done once a log under tag AFN starts with "Error".
        idleUntil { ShadowLog.getLogsForTag("AFN").any { it.msg.startsWith("Error") } }
        assertEquals(cached, PreferenceSaver.newInstance(activity).wallList)
        // The tabs come from the cache, with its collection lowercased.
        assertEquals(listOf("All", "nature"), tabNames(activity))
    }

    @Test
    fun aCategoryCardOpensItsTabOnHome() {
        val activity = start()
        // Waiting for the tabs ensures the collections have loaded before Category opens.
        idleUntil { tabNames(activity).isNotEmpty() }
        activity.findViewById<View>(R.id.categoryLayout).performClick()
        lateinit var cards: RecyclerView
        idleUntil {
            val second = activity.supportFragmentManager.fragments.filterIsInstance<SecondFragment>().singleOrNull()
            cards = second?.view as? RecyclerView ?: return@idleUntil false
            // Three cards, one per distinct collection.
            cards.childCount == 3
        }
        val names = (0 until 3).map { cards.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }
        // Sorted, since the order of the cards is not fixed by the test.
        assertEquals(listOf("Abstract", "Dark", "Pastel"), names.sorted())
        cards.getChildAt(names.indexOf("Dark")).performClick()
        // The click returns the pager to Home, page 0, at once.
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        // The tab is selected later, at index 2, after "All" and "abstract".
        idleUntil { activity.findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition == 2 }
    }
}
