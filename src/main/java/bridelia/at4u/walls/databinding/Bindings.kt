/*
 * Hand-written view bindings: each class takes the root view of one inflated layout and looks up
 * its child views by id once, at construction, so an id that names a view of another class throws
 * ClassCastException right there rather than at first use. Each companion's inflate inflates its
 * layout with no parent and without attaching, so the caller must add root to the screen itself.
 * Three layouts have a RecyclerView as their root; their classes expose that same view as
 * recyclerView, and their inflate casts the root to it.
 */
package bridelia.at4u.walls.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import bridelia.at4u.walls.R

// The view bindings that Android's Gradle plugin would generate from the layouts of the same
// names: inflate(layoutInflater), root, and a property for each id that the code reads.

class ActivityMainBinding(val root: View) {
    /**
     * Holds the bottom bar; StartExample reads its ViewGroup children as the bottom tabs, each
     * with its label at child index 1.
     */
    val constraintLayout: ConstraintLayout = root.findViewById(R.id.constraintLayout)
    val homeLayout: LinearLayout = root.findViewById(R.id.homeLayout)
    val categoryLayout: LinearLayout = root.findViewById(R.id.categoryLayout)
    val favouriteLayout: LinearLayout = root.findViewById(R.id.favouriteLayout)
    val imageViewHome: ImageView = root.findViewById(R.id.imageViewHome)
    val imageViewCategory: ImageView = root.findViewById(R.id.imageViewCategory)
    val imageViewFavourite: ImageView = root.findViewById(R.id.imageViewFavourite)
    /**
     * Kept as a plain View; MainActivityTest reads its ConstraintLayout.LayoutParams to see which
     * bottom tab it sits under.
     */
    val button: View = root.findViewById(R.id.button)
    val share: View = root.findViewById(R.id.share)
    val premium: View = root.findViewById(R.id.premium)
    /**
     * Pages 0, 1 and 2 are Home, Category and Favourite, the order the bottom tabs select in
     * MainActivityTest.
     */
    val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)

    companion object {
        // @JvmStatic lets Java callers write ActivityMainBinding.inflate(inflater) without going
        // through Companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}

/**
 * Views of the single-wallpaper screen; WallpaperTest taps thumb to hide and show linearLayout and
 * categoryBackBtn together.
 */
class ActivityTrendyWallBinding(val root: View) {
    val thumb: ImageView = root.findViewById(R.id.thumb)
    val categoryBackBtn: View = root.findViewById(R.id.categoryBackBtn)
    val linearLayout: LinearLayout = root.findViewById(R.id.linearLayout)
    val favourite: View = root.findViewById(R.id.favourite)
    /**
     * Its tint marks a favourite: red_active after adding, black after removing, as WallpaperTest
     * checks.
     */
    val favImage: ImageView = root.findViewById(R.id.favImage)
    val info: View = root.findViewById(R.id.info)
    val apply: View = root.findViewById(R.id.apply)
    val save: View = root.findViewById(R.id.save)
    /**
     * WallpaperTest waits for it to be GONE before reading the wallpaper that apply set.
     */
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityTrendyWallBinding(inflater.inflate(R.layout.activity_trendy_wall, null, false))
    }
}

/**
 * The info sheet: description shows the wallpaper's name, recyclerView its colour swatches, and
 * close dismisses it.
 */
class FragmentDetailBinding(val root: View) {
    val description: TextView = root.findViewById(R.id.description)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val close: View = root.findViewById(R.id.close)
    val upDown: View = root.findViewById(R.id.upDown)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            FragmentDetailBinding(inflater.inflate(R.layout.fragment_detail, null, false))
    }
}

class FragmentFirstBinding(val root: View) {
    /**
     * The category tabs of Home, "All" first, rebuilt from the collections of the feed.
     */
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            FragmentFirstBinding(inflater.inflate(R.layout.fragment_first, null, false))
    }
}

/**
 * The layout's root is itself the RecyclerView, so root and recyclerView are one object.
 */
class FragmentSecondBinding(val root: RecyclerView) {
    val recyclerView = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            FragmentSecondBinding(inflater.inflate(R.layout.fragment_second, null, false) as RecyclerView)
    }
}

class FragmentThirdBinding(val root: RecyclerView) {
    val recyclerView = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            FragmentThirdBinding(inflater.inflate(R.layout.fragment_third, null, false) as RecyclerView)
    }
}

class FragmentTrendyWallBinding(val root: RecyclerView) {
    val recyclerView = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            FragmentTrendyWallBinding(inflater.inflate(R.layout.fragment_trendy_wall, null, false) as RecyclerView)
    }
}
