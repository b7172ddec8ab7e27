/*
 * Helpers shared by the Robolectric tests: starting the stub feed, running the main looper until a
 * condition holds, and reading the Home tabs and the wallpapers on the page shown.
 */
package com.renletra.android

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import bridelia.at4u.walls.R
import com.google.android.material.tabs.TabLayout
import com.renletra.android.adapters.TrendyWallAdapter
import com.renletra.android.fragments.FirstFragment
import com.renletra.android.fragments.TrendyWallFragment
import com.renletra.android.ui.MainActivity
import com.renletra.android.utility.TrendyWallItem
import feed.FeedServer
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The host's part: the stub feed server with its shipped images, and the app pointed at it.
 */
fun startFeed(): FeedServer = FeedServer(File("stubs/feed/walls")).also {
    // The server must start before MainActivity is built so that the app picks up this address.
    System.setProperty("walls.url", it.url)
}

/**
 * Runs the main looper, its clock too, until the condition holds: answers from the network
 * arrive on it.
 */
fun idleUntil(condition: () -> Boolean) {
    // 500 rounds give 10 s of looper time and about 10 s of real sleep before the AssertionError.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        // The real sleep gives the server and network threads time to make progress between looper
        // turns.
        Thread.sleep(20)
    }
    throw AssertionError("the condition did not hold in time")
}

fun tabNames(activity: MainActivity): List<String> = activity.findViewById<TabLayout>(R.id.tabLayout).let { tabs ->
    (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
}

/**
 * The wallpaper list of the Home tab shown.
 */
fun shownWalls(activity: MainActivity): RecyclerView? {
    val first = activity.supportFragmentManager.fragments.filterIsInstance<FirstFragment>().single()
    // Only the resumed child is the page on screen; the result is null if none is resumed or its
    // view is not a RecyclerView.
    return first.childFragmentManager.fragments.filterIsInstance<TrendyWallFragment>().firstOrNull { it.isResumed }?.view as? RecyclerView
}

/**
 * A null list or adapter gives an empty list, so callers can wait on it before the page exists.
 */
fun RecyclerView?.walls(): List<TrendyWallItem> = (this?.adapter as? TrendyWallAdapter)?.currentList().orEmpty()
