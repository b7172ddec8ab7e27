/*
 * Callback that receives the name of a tapped category.
 */
package com.renletra.android.fragments

interface CategoryClick {
    fun onClick(catName: String)
}
