/*
 * Starts the feed, builds MainActivity and waits for the category tabs to load. It then prints the
 * bottom tab labels, the category tabs and the names of the wallpapers on the selected tab. It
 * asserts nothing, so it fails only if the tabs never load or a view lookup throws.
 */
package com.renletra.android

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import bridelia.at4u.walls.R
import com.google.android.material.tabs.TabLayout
import com.renletra.android.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start: the app (TrendyApp, then MainActivity) on its host, Robolectric, with the stub feed;
 * prints what the Home screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val feed = startFeed()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { tabNames(activity).isNotEmpty() }
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // The bottom tabs are the ViewGroup children of constraintLayout; each holds its label at
        // child index 1.
        val bottom = activity.findViewById<ViewGroup>(R.id.constraintLayout).children.filterIsInstance<ViewGroup>()
        println("Bottom tabs: " + bottom.joinToString { (it.getChildAt(1) as TextView).text })
        println("Category tabs: " + tabNames(activity).joinToString())
        // The title is the category tab currently selected, looked up by selectedTabPosition.
        println("Wallpapers in \"${tabNames(activity)[tabs.selectedTabPosition]}\": " + shownWalls(activity).walls().joinToString { it.name })
        feed.stop()
    }
}
