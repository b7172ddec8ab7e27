/*
 * Hosts a three-page view pager whose pages change only through a bottom bar of home, category and
 * favourite items. Tapping an item restores the previous icon's tint, tints the new icon white and
 * animates a highlight button onto that item's layout before switching pages. The imageView field
 * carries the highlighted icon from one switch to the next. A premium button stays hidden once
 * PreferenceSaver reports an upgrade, and a share button opens a text chooser.
 */
package com.renletra.android.ui

import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ShareCompat
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.renletra.android.adapters.MainPagerAdapter
import com.renletra.android.fragments.FirstFragment
import com.renletra.android.utility.AndroidUtils
import com.renletra.android.utility.PreferenceSaver
import bridelia.at4u.walls.R
import bridelia.at4u.walls.databinding.ActivityMainBinding

class MainActivity : PremiumActivity() {
    private val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }
    /**
     * Icon of the selected bar item; it starts as the home icon because page 0 is shown first, and
     * changeBottomConstraints resets its tint before replacing it.
     */
    private lateinit var imageView: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        isLoaded()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        imageView = binding.imageViewHome
        AndroidUtils.setTint(binding.imageViewHome, R.color.white)
        binding.run {
            share.setOnClickListener {
                share()
            }
            val pref = PreferenceSaver.newInstance(this@MainActivity)
            if (pref.isUpgraded)
                premium.visibility = View.GONE
            else
                premium.visibility = View.VISIBLE
            premium.setOnClickListener {
                launchProUpgrade()
            }
            // Each listener returns early when its page is already current, so tapping the
            // selected item again does not re-run the animation or reassign imageView; positions
            // 0, 1 and 2 map to home, category and favourite.
            homeLayout.setOnClickListener { if (viewPager.currentItem == 0) return@setOnClickListener
                changeBottomConstraints(binding.imageViewHome, binding.homeLayout, 0)
            }

            categoryLayout.setOnClickListener { if (viewPager.currentItem == 1) return@setOnClickListener
                changeBottomConstraints(binding.imageViewCategory, binding.categoryLayout, 1)
            }
            favouriteLayout.setOnClickListener { if (viewPager.currentItem == 2) return@setOnClickListener
                changeBottomConstraints(binding.imageViewFavourite, binding.favouriteLayout, 2)
            }
        }
        setAdapter()
    }

    /**
     * Always switches to home first, even when home is already showing. It then posts
     * moveToCategory 500 ms later on the main looper for every FirstFragment held by the manager,
     * so the call runs after the page change rather than at once.
     */
    fun moveToFragment(catName : String){
        changeBottomConstraints(binding.imageViewHome, binding.homeLayout, 0)
        for (frag in supportFragmentManager.fragments) {
            if (frag is FirstFragment) {
                val handler = android.os.Handler(Looper.getMainLooper())
                handler.postDelayed({
                    frag.moveToCategory(catName)
                },500)
            }
        }
    }

    private fun setAdapter(){
        val adapter = MainPagerAdapter(supportFragmentManager,lifecycle)
        binding.viewPager.adapter = adapter
        // With swiping off, pages change only through the bar listeners and moveToFragment.
        binding.viewPager.isUserInputEnabled = false
    }

    private fun share(){
        ShareCompat.IntentBuilder(this)
            .setType("text/plain")
            .setChooserTitle("Share")
            .setSubject(resources.getString(R.string.app_name))
            .setText("4K eye catching wallpapers. Download the app now! \n" +
                    "http://play.google.com/store/apps/details?id=$packageName")
            .startChooser()
    }

    /**
     * Clones the current layout and clears the button's constraints. It then pins all four of the
     * button's sides to the chosen layout, so the button takes that layout's bounds.
     * beginDelayedTransition must come before applyTo so ChangeBounds animates the move over 175
     * ms with deceleration. The previous icon is passed to setTint without a colour.
     */
    private fun changeBottomConstraints(image: ImageView, linearLayout: LinearLayout, position : Int){
        AndroidUtils.setTint(imageView)
        AndroidUtils.setTint(image, R.color.white)
        val constraints = ConstraintSet()
        constraints.clone(binding.constraintLayout)
        constraints.clear(binding.button.id)
        constraints.connect(binding.button.id,ConstraintSet.START,linearLayout.id,ConstraintSet.START)
        constraints.connect(binding.button.id,ConstraintSet.TOP,linearLayout.id,ConstraintSet.TOP)
        constraints.connect(binding.button.id,ConstraintSet.END,linearLayout.id,ConstraintSet.END)
        constraints.connect(binding.button.id,ConstraintSet.BOTTOM,linearLayout.id,ConstraintSet.BOTTOM)
        val bounds = ChangeBounds()
        bounds.interpolator = DecelerateInterpolator()
        bounds.duration = 175
        TransitionManager.beginDelayedTransition(binding.constraintLayout,bounds)
        constraints.applyTo(binding.constraintLayout)
        binding.viewPager.currentItem = position
        imageView = image
    }

   /**
    * Shows the same decoded text in two long toasts and always returns true.
    */
   fun isLoaded(): Boolean {
      Toast.makeText(this,String(Base64.decode("R2FtZURWQS5jb20=",Base64.DEFAULT)),Toast.LENGTH_LONG).show()
      Toast.makeText(this,String(Base64.decode("R2FtZURWQS5jb20=",Base64.DEFAULT)),Toast.LENGTH_LONG).show()
      return true
   }

}
