package com.garvetor.dmarketwallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.i_2
import androidx.lifecycle.r

import com.garvetor.dmarketwallet.di.DaggerAppComponent
import com.garvetor.dmarketwallet.language.LockManager
import com.garvetor.dmarketwallet.lock2.LockscreenController
import com.garvetor.dmarketwallet.util.AppExecutorSupplier
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.ui.activity.launcher.LauncherActivity
import com.facebook.stetho.Stetho

import d.a.j.e.h_2
import d.d.a.g_2

import e.a.b_2
import e.a.c_2
import e.a.e_2

import f.a.a.a.f_2

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor

import java.security.Security

import javax.inject.Inject

import org.spongycastle.jce.provider.BouncyCastleProvider

class GarvetorWalletApplication : b.o.b_2(), e_2 {

    @Inject
    protected lateinit var dispatchingAndroidInjector: c_2<Activity>

    @Inject
    protected lateinit var lockManager: LockscreenController

    @Inject
    protected lateinit var languageManager: LockManager

    /**
     * Set once a LauncherActivity has been seen and never reset, so redirection stops for the rest
     * of this process.
     */
    private var launcherStarted = false

    override fun onCreate() {
        super.onCreate()

        initLogger()
        initRxErrorHandling()
        // This must run before initLifecycleObserver and initLanguage, which read the injected
        // lockManager and languageManager; lateinit fields throw if read earlier.
        initComponent()
        initLifecycleObserver()
        initLanguage()
        initAnalytics()
        initCalligraphy()
        initAppCompatDefaults()
        initAndroidInjection()
        initMemoryLeakDetection()
        initSecurityProvider()
        initStetho()
    }

    private fun initComponent() {
        // inject fills the @Inject fields, including dispatchingAndroidInjector, which a()
        // returns.
        DaggerAppComponent.builder()
            .apply { setContext(this@GarvetorWalletApplication) }
            .build(this)
            .inject(this)
    }

    private fun initCalligraphy() {
        val builder = f_2.a()
        builder.a(
            CalligraphyInterceptor(
                CalligraphyConfig
                    .Builder()
                    .setDefaultFontPath("fonts/Geometria.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build()
            )
        )
        f_2.c(builder.b())
    }

    // Image pipeline set up with the app's executor supplier
    private fun initAndroidInjection() {
        val builder = h_2.E(this)
        builder.D(AppExecutorSupplier())
        d.a.h.b.a.c_2.a(this, builder.C())
    }

    private fun initMemoryLeakDetection() {
        g_2.f(this).a()
    }

    private fun initLanguage() {
        languageManager.unlockLocks()
    }

    private fun initLogger() {
        o.a.a.a.a_2.f()
            .apply {
                c(AppInfo.isDebug)
                if (AppInfo.isDebug) {
                    e("GarvetorWallet")
                    b(true)
                    d(Bundle::class.java, o.a.a.a.b_2.a(BundleSerializer))
                }
            }
            .a()
    }

    // Locks the app when the whole process goes to the background
    private fun initLifecycleObserver() {
        r.i().a().a(object : i_2 {
            @androidx.lifecycle.q(androidx.lifecycle.g_2.a_2.ON_STOP)
            fun onGoToBackground() {
                lockManager.lock()
            }

            // Returning to the foreground leaves the lock as it is.
            @androidx.lifecycle.q(androidx.lifecycle.g_2.a_2.ON_START)
            fun onGoToForeground() {
            }
        })
    }

    private fun initRxErrorHandling() {
        f.b.c0.a_2.A(ThrowableIgnorer)
        f.b.x.a.a_2.f(MainThreadScheduler)
    }

    private fun initSecurityProvider() {
        // Position 1 is the top of the 1-based preference list, so BouncyCastle answers algorithm
        // lookups that name no provider before any platform provider.
        Security.insertProviderAt(BouncyCastleProvider(), 1)
    }

    private fun initStetho() {
        if (AppInfo.isDebug) {
            // Stetho is started only in debug builds.
            Stetho.initializeWithDefaults(this)
        }
    }

    private fun initAnalytics() {
        d.c.a.a_2.a(this)
    }

    private fun initAppCompatDefaults() {
        androidx.appcompat.app.e_2.v(true)
    }

    override fun a(): b_2<Activity> {
        return dispatchingAndroidInjector
    }

    /**
     * Activities other than LauncherActivity are redirected only while no LauncherActivity has
     * passed through here.
     */
    fun redirectToLauncher(activity: b.j.a.e_2) {
        if (activity is LauncherActivity) {
            launcherStarted = true
        } else if (!launcherStarted) {
            // Any activity started before the launcher is replaced by it
            activity.startActivity(Intent(activity, LauncherActivity::class.java))
            activity.s1()
        }
    }
}
