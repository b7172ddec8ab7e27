// Stand-in for com.amitshekhar.android:android-networking, which the registry does not serve.
package com.androidnetworking.error

/**
 * A failed request; response is the server's status line, or null where none answered.
 */
class ANError(val response: String?, cause: Throwable? = null) : Exception(response, cause)
