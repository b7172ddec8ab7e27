/*
 * Small UI helpers shared by the screens: a short toast, a key-press haptic, icon tinting and
 * setting the wallpaper. The three wallpaper functions differ only in the WallpaperManager flags
 * they pass to one private helper. That helper captures the view's current pixels on the caller's
 * thread and writes them on the IO dispatcher; the functions suspend, so callers must run them
 * from a coroutine.
 */
package com.renletra.android.utility

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.res.ColorStateList
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.drawToBitmap
import androidx.core.widget.ImageViewCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AndroidUtils {
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun performHapticFeedback(context: Context, view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    /**
     * Without a colour the icon gets the grey of the unselected bottom icons.
     */
    fun setTint(imageView: ImageView, color: Int = android.R.color.darker_gray) {
        ImageViewCompat.setImageTintList(
            imageView, ColorStateList.valueOf(ContextCompat.getColor(imageView.context, color))
        )
    }

    suspend fun setHomeScreenWallpaper(activity: Activity, imageView: ImageView) =
        setWallpaper(activity, imageView, WallpaperManager.FLAG_SYSTEM)

    suspend fun setLockScreenWallpaper(activity: Activity, imageView: ImageView) =
        setWallpaper(activity, imageView, WallpaperManager.FLAG_LOCK)

    suspend fun setBothScreenWallpaper(activity: Activity, imageView: ImageView) =
        setWallpaper(activity, imageView, WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)

    /**
     * Takes the image as the ImageView shows it, then writes it off the main thread.
     */
    private suspend fun setWallpaper(activity: Activity, imageView: ImageView, which: Int) {
        // Captured before the switch to IO, while still on the caller's thread; drawToBitmap
        // throws IllegalStateException if the view has not been laid out.
        val bitmap = imageView.drawToBitmap()
        withContext(Dispatchers.IO) {
            // The null crop hint uses the whole bitmap, and true allows the wallpaper to be backed
            // up.
            WallpaperManager.getInstance(activity).setBitmap(bitmap, null, true, which)
        }
    }
}
