// Stand-in for com.amitshekhar.android:android-networking, which the registry does not serve.
package com.androidnetworking.interfaces

import com.androidnetworking.error.ANError

interface ParsedRequestListener<T> {
    fun onResponse(response: T?)

    fun onError(anError: ANError?)
}
