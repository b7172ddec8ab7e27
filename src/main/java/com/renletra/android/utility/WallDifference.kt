/*
 * Matches wallpapers by url for the list differ, so a changed name or collection updates that row
 * in place.
 */
package com.renletra.android.utility

import androidx.recyclerview.widget.DiffUtil

class WallDifference : DiffUtil.ItemCallback<TrendyWallItem>() {
    override fun areItemsTheSame(oldItem: TrendyWallItem, newItem: TrendyWallItem): Boolean =
        oldItem.url == newItem.url

    override fun areContentsTheSame(oldItem: TrendyWallItem, newItem: TrendyWallItem): Boolean =
        oldItem == newItem
}
