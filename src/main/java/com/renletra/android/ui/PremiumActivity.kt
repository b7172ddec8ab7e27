/*
 * Sells and restores the one-time pro upgrade through the Play Billing client. onCreate builds the
 * client with this activity as its purchase listener and connects; once connected, it asks for
 * past in-app purchases and passes them to onPurchasesUpdated, the same path that new purchases
 * take. launchProUpgrade looks up the product and opens the purchase screen, or shows a toast if
 * the store returns nothing. Each completed pro purchase is acknowledged when needed and sets
 * PreferenceSaver.isUpgraded; onDestroy ends the connection.
 */
package com.renletra.android.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.renletra.android.utility.AndroidUtils
import com.renletra.android.utility.PreferenceSaver

/**
 * The pro upgrade, bought once through Google Play Billing; PreferenceSaver.isUpgraded records it.
 */
open class PremiumActivity : AppCompatActivity(), PurchasesUpdatedListener {
    companion object {
        /**
         * One id serves both to query the product and to recognise its purchases.
         */
        const val PRO_UPGRADE = "pro_upgrade"
    }

    /**
     * Set in onCreate; a call to launchProUpgrade before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A failed setup skips the restore query.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
                // An upgrade bought before, on this or another device.
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                ) { result, purchases -> onPurchasesUpdated(result, purchases) }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    fun launchProUpgrade() {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(PRO_UPGRADE)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        // runOnUiThread puts the toast and the billing flow on the main thread, whichever thread
        // the answer comes on.
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        ) { result, details ->
            runOnUiThread {
                // An error code and an empty list, as when no product has this id, both end in the
                // toast; MainActivityTest waits for this text.
                if (result.responseCode != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                    AndroidUtils.showToast(this, "The store can't be reached, try again later.")
                } else {
                    val params = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details[0])
                        .build()
                    billingClient.launchBillingFlow(
                        this, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build()
                    )
                }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Any code but OK, such as USER_CANCELED, drops the whole list, even purchases in it that
        // are complete.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        for (purchase in purchases.orEmpty()) {
            // Skips purchases of other products and those not yet in the PURCHASED state.
            if (PRO_UPGRADE !in purchase.products || purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            // Play requires a new purchase to be acknowledged; the upgrade is recorded without
            // waiting for the answer to the acknowledgement.
            if (!purchase.isAcknowledged) {
                billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                ) {}
            }
            // Stored in SharedPreferences, so it lasts past this activity; MainActivityTest shows
            // that a new MainActivity then hides premium.
            PreferenceSaver.newInstance(this).isUpgraded = true
        }
    }

    override fun onDestroy() {
        // Each onCreate opens its own client, so each instance ends the connection it opened.
        billingClient.endConnection()
        super.onDestroy()
    }
}
