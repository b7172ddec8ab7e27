/*
 * Sets up the networking library and push notifications once, when the application process starts
 * and before any activity runs.
 */
package com.renletra.android

import android.app.Application
import com.androidnetworking.AndroidNetworking
import com.onesignal.OneSignal

class TrendyApp : Application() {
    override fun onCreate() {
        super.onCreate()
        AndroidNetworking.initialize(this)
        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
        OneSignal.promptForPushNotifications()
        // Completing the event with its own notification lets it show even while the app is in the
        // foreground.
        OneSignal.setNotificationWillShowInForegroundHandler { notificationReceivedEvent ->
            notificationReceivedEvent.complete(notificationReceivedEvent.notification)
        }
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true)
        OneSignal.pauseInAppMessages(true)
        OneSignal.setLocationShared(false)
    }
}
