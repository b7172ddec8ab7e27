/*
 * Checks that a push arriving while MainActivity is in front becomes a system notification. The
 * test builds a notification controller from a JSON payload and hands its event to the foreground
 * handler that the app registered. It then runs the main looper until the notification manager
 * holds exactly one notification.
 */
package com.onesignal

import android.app.NotificationManager
import android.content.Context
import com.renletra.android.ui.MainActivity
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * In OneSignal's package: a notification is handed to the handler that TrendyApp set, as OneSignal
 * does when one arrives while the app is in front.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun aNotificationArrivingInFrontIsShown() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val payload = JSONObject("""{"alert":"New walls","title":"Walls","custom":"{\"i\":\"id-1\"}"}""")
        val controller = OSNotificationController(activity, OSNotification(payload), payload, false, false, System.currentTimeMillis() / 1000)
        OneSignal.notificationWillShowInForegroundHandler.notificationWillShowInForeground(controller.notificationReceivedEvent)
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Waits, since the handler may post the notification on a later turn of the looper.
        com.renletra.android.idleUntil { shadowOf(manager).allNotifications.size == 1 }
    }
}
