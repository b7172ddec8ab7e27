/*
 * Application subclass that sets up the networking library and the push notification SDK once per
 * process start, before any activity runs; all OneSignal calls come after initWithContext.
 */
package bridelia.at4u.walls

import android.app.Application
import com.androidnetworking.AndroidNetworking
import com.onesignal.OneSignal

class TrendyApp: Application() {
    override fun onCreate() {
        super.onCreate()
        //AndroidNetworking
        AndroidNetworking.initialize(this);

        // OneSignal Initialization
        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")

        OneSignal.promptForPushNotifications()

        // Completing with the received notification lets it show even while the app is in the
        // foreground.
        OneSignal.setNotificationWillShowInForegroundHandler { notificationReceivedEvent ->
            notificationReceivedEvent.complete(notificationReceivedEvent.notification)
        }

        OneSignal.unsubscribeWhenNotificationsAreDisabled(true)

        OneSignal.pauseInAppMessages(true)

        OneSignal.setLocationShared(false)


    }

}
