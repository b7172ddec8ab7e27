/*
 * Checks MainActivity's own controls without the stub feed. The tests cover four things: start
 * installs TrendyApp and shows Home; the bottom tabs move the pager, the tint and the indicator;
 * share opens a chooser; and the upgrade is recorded only for an OK result with a completed pro
 * purchase. Icon tints are compared by their default colour, read through ImageViewCompat.
 */
package com.renletra.android

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import androidx.viewpager2.widget.ViewPager2
import bridelia.at4u.walls.R
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.renletra.android.ui.MainActivity
import com.renletra.android.utility.PreferenceSaver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The !! fails the test if the icon has no tint list at all.
     */
    private fun tint(activity: MainActivity, id: Int) =
        ImageViewCompat.getImageTintList(activity.findViewById<ImageView>(id))!!.defaultColor

    @Test
    fun startSetsUpTheAppAndShowsHome() {
        val activity = start()
        // Robolectric creates the application before the activity, so this checks which class the
        // app runs as.
        assertTrue(RuntimeEnvironment.getApplication() is TrendyApp)
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        // The icon of the selected bottom tab is white.
        assertEquals(activity.getColor(R.color.white), tint(activity, R.id.imageViewHome))
        // premium stays visible while no upgrade is stored.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.premium).visibility)
    }

    @Test
    fun bottomTabsMoveThePagerTintAndIndicator() {
        val activity = start()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        // Category, then Favourite, then back to Home, each with its page index.
        for ((tab, icon, page) in listOf(
            Triple(R.id.categoryLayout, R.id.imageViewCategory, 1),
            Triple(R.id.favouriteLayout, R.id.imageViewFavourite, 2),
            Triple(R.id.homeLayout, R.id.imageViewHome, 0)
        )) {
            activity.findViewById<View>(tab).performClick()
            assertEquals(page, pager.currentItem)
            assertEquals(activity.getColor(R.color.white), tint(activity, icon))
            // The indicator is constrained to the start and the bottom of the selected tab's
            // layout.
            val params = activity.findViewById<View>(R.id.button).layoutParams as ConstraintLayout.LayoutParams
            assertEquals(tab, params.startToStart)
            assertEquals(tab, params.bottomToBottom)
        }
        // Once Home is chosen, the other icons return to darker_gray, the default of setTint.
        assertEquals(activity.getColor(android.R.color.darker_gray), tint(activity, R.id.imageViewCategory))
        // A tap on the page shown changes nothing.
        activity.findViewById<ImageView>(R.id.imageViewHome).imageTintList = null
        activity.findViewById<View>(R.id.homeLayout).performClick()
        assertEquals(null, activity.findViewById<ImageView>(R.id.imageViewHome).imageTintList)
        val indicator = activity.findViewById<View>(R.id.button).layoutParams as ConstraintLayout.LayoutParams
        assertEquals(R.id.homeLayout, indicator.startToStart)
    }

    @Test
    fun shareOpensAChooserWithTheStoreLink() {
        val activity = start()
        activity.findViewById<View>(R.id.share).performClick()
        // nextStartedActivity takes the first intent started from the activity.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT))
        // Only the end of the text is checked: the store path with the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=bridelia.at4u.walls"))
    }

    @Test
    fun upgradeIsRecordedOnlyForACompletedPurchase() {
        val activity = start()
        // No store can be reached in the test, so launchProUpgrade ends in its toast.
        activity.findViewById<View>(R.id.premium).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "The store can't be reached, try again later." }
        assertFalse(PreferenceSaver.newInstance(activity).isUpgraded)

        val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        // A purchase record that PremiumActivity must not treat as PURCHASED.
        val pending = Purchase("""{"productId":"pro_upgrade","purchaseState":4,"purchaseToken":"t"}""", "")
        activity.onPurchasesUpdated(ok, mutableListOf(pending))
        assertFalse(PreferenceSaver.newInstance(activity).isUpgraded)
        // With acknowledged set to true, acknowledgePurchase is not called.
        val bought = Purchase("""{"productId":"pro_upgrade","purchaseState":0,"acknowledged":true,"purchaseToken":"t"}""", "")
        val cancelled = BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build()
        // A result code other than OK drops even a completed purchase.
        activity.onPurchasesUpdated(cancelled, mutableListOf(bought))
        assertFalse(PreferenceSaver.newInstance(activity).isUpgraded)
        activity.onPurchasesUpdated(ok, mutableListOf(bought))
        assertTrue(PreferenceSaver.newInstance(activity).isUpgraded)
        // A new MainActivity reads the stored flag and hides premium.
        assertEquals(View.GONE, start().findViewById<View>(R.id.premium).visibility)
    }
}
