// Stand-in for com.skydoves:elasticviews, which the registry does not serve: only the ElasticLayout
// that the app uses, written here.
package com.skydoves.elasticviews

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout that, on a click, shrinks a little and springs back, then runs its click listener.
 */
class ElasticLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Scale and duration are fixed here, while the library reads them from layout attributes.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener { view ->
            animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).withEndAction {
                animate().scaleX(1f).scaleY(1f).setDuration(100).withEndAction { listener?.onClick(view) }
            }
        }
    }
}
