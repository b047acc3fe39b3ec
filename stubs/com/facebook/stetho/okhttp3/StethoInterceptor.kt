// Stands in for com.facebook.stetho.okhttp3.StethoInterceptor (Stetho, not served): a plain network
// interceptor that passes each request on unchanged; there is no developer-tools inspector to report to.
package com.facebook.stetho.okhttp3

import okhttp3.Interceptor
import okhttp3.Response

class StethoInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
