/*
 * Tests TrendyWallActivity, opened by tapping the first wallpaper on Home. The tests cover its
 * controls toggling on and off, favourites added and removed along with the Favourite tab's list,
 * the colour info sheet, applying the wallpaper to the chosen screens, and saving through
 * DownloadManager. The field initialisers start a new feed server and then build MainActivity, in
 * that order, so the activity fetches from that server. open records the tapped item and the
 * intent the tap started, then builds the second activity from that intent.
 */
package com.renletra.android

import android.app.DownloadManager
import android.app.WallpaperManager
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import bridelia.at4u.walls.R
import com.google.android.material.card.MaterialCardView
import com.renletra.android.fragments.ThirdFragment
import com.renletra.android.ui.MainActivity
import com.renletra.android.ui.TrendyWallActivity
import com.renletra.android.utility.PreferenceSaver
import com.renletra.android.utility.TrendyWallItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WallpaperTest {
    private val feed = startFeed()
    /**
     * Kept as a controller so tests can pause and resume it to bring the Favourite tab back.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    private lateinit var wallIntent: Intent
    private lateinit var item: TrendyWallItem

    @After
    fun stopFeed() = feed.stop()

    /**
     * Taps the first wallpaper on Home and opens the screen that the tap starts.
     */
    private fun open(): TrendyWallActivity {
        // Waits until Home has laid out at least one row.
        idleUntil { (shownWalls(main.get())?.childCount ?: 0) > 0 }
        item = shownWalls(main.get()).walls()[0]
        shownWalls(main.get())!!.getChildAt(0).performClick()
        // Robolectric only records the started intent, so the activity is built by hand from it.
        wallIntent = shadowOf(main.get()).nextStartedActivity
        return Robolectric.buildActivity(TrendyWallActivity::class.java, wallIntent).setup().get()
    }

    /**
     * Null if the heart has no tint list.
     */
    private fun heartTint(activity: TrendyWallActivity) =
        ImageViewCompat.getImageTintList(activity.findViewById<ImageView>(R.id.favImage))?.defaultColor

    @Test
    fun aTappedWallpaperOpensWithItsImageAndControls() {
        val activity = open()
        // The tapped item travels in the intent under "WALL" and arrives equal to the original.
        assertEquals(item, wallIntent.getParcelableExtra<TrendyWallItem>("WALL"))
        val thumb = activity.findViewById<ImageView>(R.id.thumb)
        // The image loads from the feed server some turns after setup.
        idleUntil { thumb.drawable != null }
        val controls = activity.findViewById<View>(R.id.linearLayout)
        val back = activity.findViewById<View>(R.id.categoryBackBtn)
        // Each tap on the image toggles the controls and the back button together.
        thumb.performClick()
        assertEquals(View.GONE, controls.visibility)
        assertEquals(View.GONE, back.visibility)
        thumb.performClick()
        assertEquals(View.VISIBLE, controls.visibility)
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        // The back button finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theHeartAddsAndRemovesFavourites() {
        val activity = open()
        val heart = activity.findViewById<View>(R.id.favourite)
        heart.performClick()
        assertEquals("Wallpaper added to favourites.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(item), PreferenceSaver.newInstance(activity).favList)
        assertEquals(activity.getColor(R.color.red_active), heartTint(activity))
        // The second tap removes every entry with the url.
        val other = item.copy(url = item.url + "?other")
        // The stored list is rewritten directly; the tap reads it afresh, so both copies of item
        // go.
        PreferenceSaver.newInstance(activity).favList = mutableListOf(item, other, item)
        heart.performClick()
        assertEquals(listOf(other), PreferenceSaver.newInstance(activity).favList)
        assertEquals(activity.getColor(R.color.black), heartTint(activity))
        // A third tap adds the item again; a new screen for it starts with the red heart, read
        // from storage.
        heart.performClick()
        val reopened = Robolectric.buildActivity(TrendyWallActivity::class.java, wallIntent).setup().get()
        assertEquals(activity.getColor(R.color.red_active), heartTint(reopened))

        // Opening Favourite shows what storage holds: other, then item.
        main.get().findViewById<View>(R.id.favouriteLayout).performClick()
        lateinit var favourites: RecyclerView
        idleUntil {
            val third = main.get().supportFragmentManager.fragments.filterIsInstance<ThirdFragment>().singleOrNull()
            favourites = third?.view as? RecyclerView ?: return@idleUntil false
            favourites.walls().size == 2
        }
        assertEquals(listOf(other, item), favourites.walls())
        PreferenceSaver.newInstance(activity).favList = mutableListOf(other, item, item.copy(url = "u"))
        // Pausing and resuming MainActivity makes the Favourite list reload from storage, so the
        // new third entry appears.
        main.pause().resume()
        idleUntil { favourites.walls().size == 3 }
        // A favourite removed elsewhere leaves the list when the tab comes back.
        PreferenceSaver.newInstance(activity).favList = mutableListOf(item)
        main.pause().resume()
        idleUntil { favourites.walls() == listOf(item) }
    }

    @Test
    fun infoShowsTheColoursAndATapCopiesOne() {
        val activity = open()
        activity.findViewById<View>(R.id.info).performClick()
        lateinit var sheet: DialogFragment
        // The sheet is a DialogFragment tagged "DF"; the test waits until its view exists.
        idleUntil { (activity.supportFragmentManager.findFragmentByTag("DF") as? DialogFragment)?.also { sheet = it }?.view != null }
        val view = sheet.requireView()
        assertEquals(item.name, view.findViewById<TextView>(R.id.description).text)
        val swatches = view.findViewById<RecyclerView>(R.id.recyclerView)
        // Six swatches are expected for the image.
        idleUntil { swatches.childCount == 6 }
        for (i in 0 until 6) {
            val card = swatches.getChildAt(i).findViewById<MaterialCardView>(R.id.cardColor)
            // Each label is "#" plus the card's ARGB colour in lowercase hex, alpha included;
            // opaque white, for example, gives #ffffffff.
            val hex = "#" + Integer.toHexString(card.cardBackgroundColor.defaultColor)
            assertEquals(hex, swatches.getChildAt(i).findViewById<TextView>(R.id.textColor).text)
        }
        // Tapping the second card copies its label to the clipboard and reports it in a toast.
        swatches.getChildAt(1).findViewById<View>(R.id.cardColor).performClick()
        val copied = swatches.getChildAt(1).findViewById<TextView>(R.id.textColor).text
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals(copied, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copied to clipboard: $copied", ShadowToast.getTextOfLatestToast())
        view.findViewById<View>(R.id.close).performClick()
        // close dismisses the sheet, so the tag is no longer found.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("DF") == null }
    }

    @Test
    fun applySetsTheChosenScreens() {
        val activity = open()
        // Robolectric's shadow keeps one bitmap per flag, so each screen can be read on its own.
        val wallpapers = shadowOf(WallpaperManager.getInstance(activity))
        val progress = activity.findViewById<View>(R.id.progressBar)
        // Each call opens the apply dialog, ticks the radio with the given id unless it is 0,
        // confirms, and waits until the wallpaper is set and the progress bar is hidden.
        fun apply(choice: Int, applied: () -> Boolean) {
            activity.findViewById<View>(R.id.apply).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            // 0 leaves the dialog's default choice in place.
            if (choice != 0) dialog.findViewById<RadioButton>(choice).isChecked = true
            dialog.findViewById<View>(R.id.apply).performClick()
            idleUntil { applied() && progress.visibility == View.GONE }
        }
        apply(R.id.home) { wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
        val home = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)
        // Choosing home alone leaves the lock screen unset.
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
        apply(R.id.lock) { wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) != null }
        val lock = wallpapers.getBitmap(WallpaperManager.FLAG_LOCK)
        // Setting the lock screen left the home bitmap as the same object.
        assertSame(home, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        // Nothing chosen applies to both.
        apply(0) {
            // Both flags now hold new bitmap objects.
            wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) !== home && wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) !== lock
        }
    }

    @Test
    fun saveRequestsADownloadIntoPictures() {
        val activity = open()
        activity.findViewById<View>(R.id.save).performClick()
        assertEquals("Downloading, check progress in the notification...", ShadowToast.getTextOfLatestToast())
        // Reads the first request enqueued with the DownloadManager shadow.
        val request = shadowOf(shadowOf(activity.getSystemService(DownloadManager::class.java)).getRequest(0))
        assertEquals(item.url, request.uri.toString())
        assertEquals("Walls", request.title)
        // The file goes to Pictures/Walls, named "Walls + " followed by the item's name and .png;
        // the plus sign is part of the file name.
        assertTrue(request.destination.path!!.endsWith("/Pictures/Walls/Walls + ${item.name}.png"))
    }
}
