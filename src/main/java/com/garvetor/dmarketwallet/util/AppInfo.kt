/*
 * Exposes build constants with the flavor and build-type parts removed, and adds small helpers for
 * SDK branching, time in seconds, background execution and exception fallback.
 */
package com.garvetor.dmarketwallet.util

import android.os.Build
import com.garvetor.dmarketwallet.BuildConfig
import io.reactivex.Completable
import io.reactivex.Scheduler
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/** Сведения о сборке; суффиксы флейвора и типа сборки отбрасываются. **/
internal object AppInfo {
    /**
     * Only the exact hyphen-joined flavor and build-type sequence is replaced, and every
     * occurrence of it. If either part does not match, the name is left unchanged.
     */
    internal val versionName = BuildConfig.VERSION_NAME
        .replace("-${BuildConfig.FLAVOR}-${BuildConfig.BUILD_TYPE}", String.emptyString())
    internal val packageName = BuildConfig.APPLICATION_ID
        .replace(".${BuildConfig.FLAVOR}.${BuildConfig.BUILD_TYPE}", String.emptyString())
    internal val zeroAmount: BigDecimal = BigDecimal.ZERO
    internal val debug = BuildConfig.DEBUG
    // Callers read the flags under these names too, the debug one also as a call.
    internal val isDebug get() = debug
    @JvmName("isDebugBuild") internal fun isDebug() = debug
    /**
     * The comparison ignores case, so "Internal" also counts.
     */
    internal val internal = BuildConfig.FLAVOR.equals("internal", true)
    internal val isInternal get() = internal

    /**
     * Being inline, both lambdas are inlined, and only the branch matching the device SDK runs.
     */
    internal inline fun <T> selectBySdk(minSdk: Int, equalOrAboveAction: () -> T, belowAction: () -> T): T {
        return if (Build.VERSION.SDK_INT >= minSdk) {
            equalOrAboveAction()
        } else {
            belowAction()
        }
    }

    /**
     * Integer division truncates, e.g. 1999 ms gives 1.
     */
    internal inline fun currentTimeSeconds() = System.currentTimeMillis() / TimeUnit.SECONDS.toMillis(1)

    internal fun runAsync(
        scheduler: Scheduler,
        ignoreErrors: Boolean = false,
        f: () -> Unit
    ) {
        // Fire and forget: the Disposable is not kept, so the work cannot be cancelled.
        val subscription = Completable.fromAction(f)
            .subscribeOn(scheduler)
        if (ignoreErrors) {
            subscription.subscribe({ }, { })
        } else {
            // With no error handler, RxJava reports a failure through RxJavaPlugins as
            // OnErrorNotImplementedException.
            subscription.subscribe()
        }
    }

    /**
     * Catches every Throwable, Errors included, and returns defaultValue instead.
     */
    internal inline fun <T> runOrDefault(defaultValue: T, f: () -> T): T = try {
        f()
    } catch (t: Throwable) {
        defaultValue
    }
}
