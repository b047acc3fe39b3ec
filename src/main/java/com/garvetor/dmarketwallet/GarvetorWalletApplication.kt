/*
 * Application entry point that, on process start, builds the dependency graph, installs
 * process-wide settings for logging, RxJava, fonts, images, storage, time zones and crypto, and
 * ties locking to the process lifecycle. onCreate runs these steps in a fixed order, and the
 * injected fields are usable only after initComponent. Activities get their injector through
 * activityInjector, which is backed by the Dagger-provided dispatcher. redirectToLauncher keeps a
 * per-process flag so that the launcher activity is passed through before any other activity is
 * kept.
 */
package com.garvetor.dmarketwallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication

import com.garvetor.dmarketwallet.di.DaggerAppComponent
import com.garvetor.dmarketwallet.language.LockManager
import com.garvetor.dmarketwallet.lock2.LockscreenController
import com.garvetor.dmarketwallet.util.AppExecutorSupplier
import com.garvetor.dmarketwallet.util.AppInfo
import com.garvetor.dmarketwallet.ui.activity.launcher.LauncherActivity
import com.facebook.stetho.Stetho

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.jakewharton.threetenabp.AndroidThreeTen
import com.orhanobut.hawk.Hawk

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector

import io.github.inflationx.viewpump.ViewPump
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor

import java.security.Security

import javax.inject.Inject

import logger.Logger
import logger.ObjectFormatter

import org.spongycastle.jce.provider.BouncyCastleProvider

class GarvetorWalletApplication : MultiDexApplication(), HasActivityInjector {

    @Inject
    protected lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Activity>

    @Inject
    protected lateinit var lockManager: LockscreenController

    @Inject
    protected lateinit var languageManager: LockManager

    private var launcherStarted = false

    /**
     * Order matters: initRxErrorHandling runs before anything can touch
     * AndroidSchedulers.mainThread, because RxAndroid reads the scheduler handler only once, and
     * initComponent runs before initLanguage and the lifecycle observer, which use injected
     * lateinit fields that would otherwise throw UninitializedPropertyAccessException.
     */
    override fun onCreate() {
        super.onCreate()

        initLogger()
        initRxErrorHandling()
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
        // inject fills the @Inject fields, including dispatchingAndroidInjector, which
        // activityInjector() returns.
        DaggerAppComponent.builder()
            .apply { setContext(this@GarvetorWalletApplication) }
            .build(this)
            .inject(this)
    }

    private fun initCalligraphy() {
        val builder = ViewPump.builder()
        // Every inflated view passes through this interceptor, which applies the default font
        // unless the view sets R.attr.fontPath.
        builder.addInterceptor(
            CalligraphyInterceptor(
                CalligraphyConfig
                    .Builder()
                    .setDefaultFontPath("fonts/Geometria.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build()
            )
        )
        ViewPump.init(builder.build())
    }

    // Image pipeline set up with the app's executor supplier
    private fun initAndroidInjection() {
        val builder = ImagePipelineConfig.newBuilder(this)
        builder.setExecutorSupplier(AppExecutorSupplier())
        Fresco.initialize(this, builder.build())
    }

    private fun initMemoryLeakDetection() {
        // Hawk must be initialized before any get or put, and build() completes setup with default
        // settings.
        Hawk.init(this).build()
    }

    private fun initLanguage() {
        languageManager.unlockLocks()
    }

    private fun initLogger() {
        Logger.builder()
            .apply {
                // Logging is on only in debug builds, and the tag, thread info and Bundle
                // formatter are set only then, so release builds install a disabled logger.
                enabled(AppInfo.isDebug)
                if (AppInfo.isDebug) {
                    tag("GarvetorWallet")
                    showThreadInfo(true)
                    // Bundles passed to log calls are printed through BundleSerializer, that is,
                    // through Bundle.toString.
                    addFormatter(Bundle::class.java, ObjectFormatter.of(BundleSerializer))
                }
            }
            .install()
    }

    // Locks the app when the whole process goes to the background
    private fun initLifecycleObserver() {
        // ProcessLifecycleOwner sends ON_STOP only after the last activity stops, with a short
        // delay, so moving between the app's own activities does not lock.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onGoToBackground() {
                lockManager.lock()
            }

            // Returning to the foreground takes no action here.
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onGoToForeground() {
            }
        })
    }

    private fun initRxErrorHandling() {
        // Errors RxJava cannot deliver, for example after a subscription is disposed, go to
        // ThrowableIgnorer instead of crashing the app through the default handler.
        RxJavaPlugins.setErrorHandler(ThrowableIgnorer)
        // Replaces the default main-thread scheduler with the one from MainThreadScheduler, which
        // takes effect only if set before AndroidSchedulers is first used.
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(MainThreadScheduler)
    }

    private fun initSecurityProvider() {
        // Position 1 is the highest preference, so algorithm lookups without a named provider
        // reach SpongyCastle first; if a provider with the same name is already registered,
        // nothing changes and -1 is returned.
        Security.insertProviderAt(BouncyCastleProvider(), 1)
    }

    private fun initStetho() {
        if (AppInfo.isDebug) {
            // Stetho's developer tools start only in debug builds.
            Stetho.initializeWithDefaults(this)
        }
    }

    private fun initAnalytics() {
        // Loads the ThreeTen time zone data that the threetenabp date and time classes need.
        AndroidThreeTen.init(this)
    }

    private fun initAppCompatDefaults() {
        // Lets AppCompat load vector drawables from resources through its compat path, for example
        // inside drawable containers on older API levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * Returns the dispatcher filled in by initComponent, so a call before that step would hit an
     * uninitialized lateinit field.
     */
    override fun activityInjector(): AndroidInjector<Activity> {
        return dispatchingAndroidInjector
    }

    /**
     * The flag lives in this Application object, so it resets only with a new process. Example: in
     * a new process, a non-launcher activity passed here first is finished and LauncherActivity is
     * started, while after the launcher itself has been passed here, later activities are left
     * alone.
     */
    fun redirectToLauncher(activity: FragmentActivity) {
        if (activity is LauncherActivity) {
            launcherStarted = true
        } else if (!launcherStarted) {
            // Any activity started before the launcher is replaced by it
            activity.startActivity(Intent(activity, LauncherActivity::class.java))
            // Finishes the activity after any exit transition has run.
            activity.supportFinishAfterTransition()
        }
    }
}
