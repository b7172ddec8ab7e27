/*
 * Shows one wallpaper, passed in the launch intent, across the full screen and lets the user
 * favourite it, inspect its colours, download it or set it as wallpaper. onCreate reads the item,
 * wires every button and loads the image into the thumbnail. It then sets the heart from the
 * stored favourites list. isLiked is kept in step with that stored list through changeHeart, which
 * reads, edits and writes back the whole list. The details and apply actions work from the
 * thumbnail as currently drawn, while the download works from the item's url.
 */
package com.renletra.android.ui

import android.app.DownloadManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RadioButton

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.drawToBitmap
import androidx.palette.graphics.Palette
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.skydoves.elasticviews.ElasticLayout
import com.renletra.android.fragments.DetailFragment
import com.renletra.android.utility.AndroidUtils
import com.renletra.android.utility.PreferenceSaver
import com.renletra.android.utility.TrendyWallItem

import java.util.ArrayList

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import bridelia.at4u.walls.R
import bridelia.at4u.walls.databinding.ActivityTrendyWallBinding

class TrendyWallActivity : AppCompatActivity() {
    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later access
     * reuses that same instance.
     */
    private val binding: ActivityTrendyWallBinding by lazy {
        ActivityTrendyWallBinding.inflate(
            layoutInflater
        )
    }
    /**
     * Whether the item is in the stored favourites; it is set in onCreate and changeHeart, and it
     * picks which branch the favourite button takes.
     */
    private var isLiked = false
    /**
     * Assigned in onCreate before any listener is registered, so every click handler can read it.
     */
    private lateinit var wallItem: TrendyWallItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Together with the next call, this lets the image draw under the status and navigation
        // bars, which are then made transparent.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor =
            ContextCompat.getColor(this@TrendyWallActivity, android.R.color.transparent)
        window.navigationBarColor =
            ContextCompat.getColor(this@TrendyWallActivity, android.R.color.transparent)

        // The non-null assertion throws if the activity is started without a TrendyWallItem under
        // the "WALL" key.
        wallItem = intent.getParcelableExtra<TrendyWallItem>("WALL")!!

        binding.categoryBackBtn.setOnClickListener {
            super.onBackPressed()
        }
        // The toast is shown only when adding, not when removing.
        binding.favourite.setOnClickListener {
            if (isLiked) {
                changeHeart(false)
            } else {
                AndroidUtils.showToast(this, "Wallpaper added to favourites.")
                changeHeart(true)
            }
        }

        binding.info.setOnClickListener { showDetails() }
        binding.apply.setOnClickListener { showApplyMenu() }
        binding.save.setOnClickListener { downloadWallpaper() }
        // Tapping the image shows or hides the controls.
        binding.thumb.setOnClickListener {
            animate()
        }

        // DATA caches the downloaded source data rather than the cropped result.
        Glide.with(this)
            .load(wallItem.url)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(binding.thumb)

        // Entries are matched by url, so any stored entry with the same url marks the item liked.
        PreferenceSaver.newInstance(this).favList.forEach {
            if (it.url == wallItem.url) {
                isLiked = true
                binding.favImage.setImageResource(R.drawable.heart_round)
                AndroidUtils.setTint(binding.favImage, R.color.red_active)
            }
        }
    }

    /**
     * beginDelayedTransition must run before the visibility changes so that they fade. The branch
     * depends only on linearLayout, and the back button follows it.
     */
    private fun animate() {
        if (binding.linearLayout.visibility == View.GONE) {
            val transition: Transition = Fade()
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup, transition)
            binding.linearLayout.visibility = View.VISIBLE
            binding.categoryBackBtn.visibility = View.VISIBLE
        } else {
            val transition: Transition = Fade()
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup, transition)
            binding.linearLayout.visibility = View.GONE
            binding.categoryBackBtn.visibility = View.GONE
        }
    }

    /**
     * Adding appends the item to the end of the stored list. Removing drops every entry with the
     * same url. isLiked is cleared only if such an entry is found.
     */
    fun changeHeart(isFavourite: Boolean) {
        if (isFavourite) {
            binding.favImage.setImageResource(R.drawable.heart_round)
            AndroidUtils.setTint(binding.favImage, R.color.red_active)
            val favList = PreferenceSaver.newInstance(this).favList
            favList.add(wallItem)
            PreferenceSaver.newInstance(this).favList = favList
            isLiked = true
        } else {
            binding.favImage.setImageResource(R.drawable.heart_outline)
            AndroidUtils.setTint(binding.favImage, R.color.black)
            val favList = PreferenceSaver.newInstance(this).favList
            // Walking from the end keeps removeAt from shifting entries not yet visited. With
            // matches at indices 0 and 2 of three, i=2 is removed, i=1 is kept and i=0 is removed,
            // leaving one entry.
            for (i in favList.size - 1 downTo 0) {
                if (favList[i].url == wallItem.url) {
                    isLiked = false
                    favList.removeAt(i)
                }
            }
            PreferenceSaver.newInstance(this).favList = favList
        }
    }

    /**
     * Palette works on a bitmap of the thumbnail as it is drawn now, so it reflects the loaded
     * image. The generate callback gets null when extraction fails.
     */
    private fun showDetails() {
        Palette
            .from(binding.thumb.drawToBitmap())
            .generate {
                it?.run {
                    // Any swatch Palette could not find falls back to light grey. The list
                    // therefore always holds six colours, in this order: light vibrant, vibrant,
                    // dark vibrant, light muted, muted, dark muted.
                    val fallbackLightColor = Color.LTGRAY
                    val lightVibrantSwatchColor = getLightVibrantColor(fallbackLightColor)
                    val vibrantSwatchColor = getVibrantColor(fallbackLightColor)
                    val darkVibrantSwatchColor = getDarkVibrantColor(fallbackLightColor)
                    val lightMutedSwatchColor = getLightMutedColor(fallbackLightColor)
                    val mutedSwatchColor = getMutedColor(fallbackLightColor)
                    val darkMutedSwatchColor = getDarkMutedColor(fallbackLightColor)
                    val colorList = ArrayList<Int>()
                    colorList.add(lightVibrantSwatchColor)
                    colorList.add(vibrantSwatchColor)
                    colorList.add(darkVibrantSwatchColor)
                    colorList.add(lightMutedSwatchColor)
                    colorList.add(mutedSwatchColor)
                    colorList.add(darkMutedSwatchColor)
                    DetailFragment.newInstance(wallItem, colorList)
                        .show(supportFragmentManager, "DF")
                } ?: kotlin.run {
                    AndroidUtils.showToast(this, "Oops, can't extract colors.")
                }
            }
    }

    private fun downloadWallpaper() {
        AndroidUtils.showToast(this, "Downloading, check progress in the notification...")
        val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        // This is the text after the url's last dot, so ".../sky.jpg" gives "jpg". A url with no
        // dot yields the whole string.
        val ext = wallItem.url.substringAfterLast(".")
        // With an app name of "Walls" and an item name of "Sky", this gives "Walls + Sky.jpg",
        // saved as Pictures/Walls/Walls + Sky.jpg.
        val fileName =
        getString(R.string.app_name)+" + "+wallItem.name+"." + ext
        val uri = Uri.parse(wallItem.url)
        val request = DownloadManager.Request(uri)
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_PICTURES,
            resources.getString(R.string.app_name) + "/" + fileName
        )
        request.setTitle(resources.getString(R.string.app_name))
        request.setDescription("Downloading wallpaper, Happy You Like This Wall ...")
        request.setAllowedOverMetered(true)
        request.setAllowedOverRoaming(true)
        // The system notification stays visible while downloading and after completion. The toast
        // above appears before the request is queued.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        manager.enqueue(request)
        PreferenceSaver.newInstance(this).isUpgraded
    }

    private fun showApplyMenu() {
        val dialog = BottomSheetDialog(this)
        val view: View =
            layoutInflater.inflate(R.layout.bottom_sheet_apply, null)
        dialog.setContentView(view)
        // The design_bottom_sheet container can be looked up here, once the dialog is shown; it is
        // made transparent so the inflated layout's own background shows, and dragging is
        // disabled.
        dialog.setOnShowListener {
            //Remove dialog white background
            val bottomSheet: FrameLayout = dialog.findViewById(R.id.design_bottom_sheet)!!
            bottomSheet.setBackgroundResource(android.R.color.transparent)
            val behaviour: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet)
            behaviour.isDraggable = false
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setNavigationBarColor(
            ContextCompat.getColor(
                this,
                R.color.primary_background
            )
        )
        // These lookups search the layout set above and throw if an id is absent.
        val apply = dialog.findViewById<ElasticLayout>(R.id.apply)!!
        val home = dialog.findViewById<RadioButton>(R.id.home)!!
        val lock = dialog.findViewById<RadioButton>(R.id.lock)!!
        val both = dialog.findViewById<RadioButton>(R.id.both)!!
        // Home and lock are checked first; any other state, including no button checked, applies
        // to both screens. The progress bar is shown before launching. Each MainScope coroutine
        // hides it after the helper returns, while the dialog is dismissed at once without
        // waiting.
        apply.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            if (home.isChecked) {
                MainScope().launch {
                    AndroidUtils.setHomeScreenWallpaper(this@TrendyWallActivity, binding.thumb)
                    binding.progressBar.visibility = View.GONE
                }
            } else if (lock.isChecked) {
                MainScope().launch {
                    AndroidUtils.setLockScreenWallpaper(this@TrendyWallActivity, binding.thumb)
                    binding.progressBar.visibility = View.GONE
                }
            } else {
                MainScope().launch {
                       AndroidUtils.setBothScreenWallpaper(this@TrendyWallActivity, binding.thumb)
                    binding.progressBar.visibility = View.GONE
                }
            }
            PreferenceSaver.newInstance(this).isUpgraded
            dialog.dismiss()
        }
        dialog.show()
    }
}
