// Stand-in for com.amitshekhar.android:android-networking, which the registry does not serve: the
// calls that the app makes, doing the request with HttpURLConnection and parsing with Gson.
package com.androidnetworking

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

object AndroidNetworking {
    private val executor = Executors.newCachedThreadPool()
    private val requests = mutableListOf<ANRequest>()

    /**
     * The real library sets up its HTTP client here; HttpURLConnection needs nothing.
     */
    @JvmStatic
    fun initialize(context: Context) {}

    /**
     * The library's get returns a builder whose build makes the request, but here get already
     * gives the request.
     */
    @JvmStatic
    fun get(url: String) = ANRequest(url)

    /**
     * The requests with this tag that are still running give no answer.
     */
    @JvmStatic
    fun forceCancel(tag: Any) {
        synchronized(requests) {
            requests.filter { it.tag == tag }.forEach { it.cancelled = true; requests.remove(it) }
        }
    }

    /**
     * A GET request; setTag and build give the same request.
     */
    class ANRequest internal constructor(private val url: String) {
        var tag: Any? = null
            private set

        @Volatile
        internal var cancelled = false

        fun setTag(tag: Any) = apply { this.tag = tag }

        fun build() = this

        /**
         * Runs the request off the main thread and answers there with the JSON array as a list.
         */
        fun <T> getAsObjectList(objectClass: Class<T>, listener: ParsedRequestListener<List<T>>) {
            synchronized(requests) { requests.add(this) }
            executor.execute {
                val answer: () -> Unit = try {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    try {
                        if (connection.responseCode !in 200..299) {
                            val error = ANError("${connection.responseCode} ${connection.responseMessage}")
                            ({ listener.onError(error) })
                        } else {
                            val type = TypeToken.getParameterized(List::class.java, objectClass).type
                            val list: List<T> = Gson().fromJson(connection.inputStream.reader(), type)
                            ({ listener.onResponse(list) })
                        }
                    } finally {
                        connection.disconnect()
                    }
                } catch (e: Exception) {
                    ({ listener.onError(ANError(null, e)) })
                }
                Handler(Looper.getMainLooper()).post {
                    synchronized(requests) { requests.remove(this) }
                    if (!cancelled) answer()
                }
            }
        }
    }
}
