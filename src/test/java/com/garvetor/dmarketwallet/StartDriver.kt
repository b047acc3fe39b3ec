package com.garvetor.dmarketwallet

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.garvetor.dmarketwallet.asset.coin.AssetRepository
import com.garvetor.dmarketwallet.wallet.WalletController
import com.garvetor.dmarketwallet.wallet.WalletType
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Drives the app as a user starts it: the launcher from the manifest, each activity it starts,
 * dialogs answered by their buttons. Work the app does on Rx's io threads comes back through the
 * main looper, so waiting means running the main looper until the expected thing is there.
 */
object StartDriver {

    /** The app's own dependency graph, DaggerAppComponent, built for the running Application as the Application builds it. */
    fun appComponent(): Any {
        val app = RuntimeEnvironment.getApplication()
        return Class.forName("com.garvetor.dmarketwallet.di.DaggerAppComponent")
            .getMethod("builder").invoke(null)
            .let { builder -> builder.javaClass.getMethod("setContext", android.content.Context::class.java).invoke(builder, app); builder }
            .let { builder -> builder.javaClass.getMethod("build", app.javaClass).invoke(builder, app) }
    }

    /** What the graph's provider field [name] gives. */
    fun <T> binding(component: Any, name: String): T = component.javaClass.getDeclaredField(name).apply { isAccessible = true }
        .get(component).let { @Suppress("UNCHECKED_CAST") ((it as javax.inject.Provider<*>).get() as T) }

    /** The wallet of [phrase] under [password], as the restore screens leave it, stored through the app's own wallet controller. */
    fun restoreWallet(password: String, phrase: String, component: Any = appComponent()): WalletController {
        val app = RuntimeEnvironment.getApplication()
        val wallet: WalletController = binding(component, "walletControllerProvider")
        val assets: AssetRepository = binding(component, "assetRepositoryProvider")
        wallet.removeWallet(password)
        wallet.setPasscodeValue(phrase)
        wallet.setWalletLabel(app.getString(WalletType.DETERMINATE.address!!))
        wallet.setMnemonic(app.getString(WalletType.DETERMINATE.mnemonic!!))
        wallet.setCurrentWallet(app.getString(WalletType.DETERMINATE.wallet!!))
        wallet.setActiveAddress("Main")
        assets.getAssetDataList().flatMapCompletable { list -> wallet.addAssets(list.map { it.type }) }
            .subscribeOn(Schedulers.io()).blockingAwait()
        wallet.resetWallets().subscribeOn(Schedulers.io()).blockingAwait()
        return wallet
    }

    /** The intent the system uses to start the app: the manifest's MAIN/LAUNCHER activity. */
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        return checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) {
            "the manifest names no launcher activity"
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): ActivityController<Activity> {
        installProviders()
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().visible()
    }

    private var providersOf: Application? = null

    /**
     * Creates the content providers the manifest declares, as the system does when it starts the
     * app's process (Robolectric leaves them out); among them the one that starts
     * ProcessLifecycleOwner, which tells the app when it goes to the background.
     */
    fun installProviders() {
        val app = RuntimeEnvironment.getApplication()
        if (providersOf === app) return
        providersOf = app
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().forEach { provider ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(provider.name) as Class<ContentProvider>
            Robolectric.buildContentProvider(type).create(provider)
        }
    }

    /**
     * Ends the app's "process" after a test: Robolectric hosts each test's app in the same JVM, so
     * the process-wide state the lifecycle library keeps (its dispatcher's start flag and
     * ProcessLifecycleOwner's counters and registry) is set back to a new process's.
     */
    fun endProcess() {
        providersOf = null
        (Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized")
            .apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        val owner = ProcessLifecycleOwner.get()
        fun reset(name: String, value: Any) =
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        reset("mStartedCounter", 0)
        reset("mResumedCounter", 0)
        reset("mPauseSent", true)
        reset("mStopSent", true)
        reset("mRegistry", LifecycleRegistry(owner))
        // the process's threads end with it: work the app left running on Rx's pools (a sync still
        // writing its addresses) stops, and the next app starts with new pools
        Schedulers.shutdown()
        Schedulers.start()
    }

    /** Runs the main looper until [condition] gives a value, for at most [timeoutMs]. */
    fun <T : Any> waitFor(timeoutMs: Long = 60_000, condition: () -> T?): T? {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            condition()?.let { return it }
            if (System.currentTimeMillis() > end) return null
            Thread.sleep(10)
        }
    }

    /** The next activity [activity] starts, once it has started one. */
    fun nextStarted(activity: Activity, timeoutMs: Long = 60_000): Intent? =
        waitFor(timeoutMs) { shadowOf(activity).nextStartedActivity }

    /** Every added fragment, child fragments included. */
    fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    fun visibleDialogs(activity: Activity): List<DialogFragment> =
        (activity as? FragmentActivity)?.let { fragments(it.supportFragmentManager) }.orEmpty()
            .filterIsInstance<DialogFragment>()
            .filter { it.dialog?.isShowing == true }

    /** Taps the positive button of the first dialog showing, as a user answering it would. */
    fun answerDialog(dialog: DialogFragment): Boolean {
        val button = dialog.view?.findViewById<View>(R.id.positiveTextView) ?: return false
        if (!button.isShown) return false
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    /** Clicks the shown view whose text is [text]. */
    fun click(activity: Activity, text: String): Boolean {
        val view = texts(activity.window.decorView).firstOrNull { it.text.toString() == text } ?: return false
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return true
    }

    fun texts(root: View): List<TextView> = when {
        !root.isShown -> emptyList()
        root is TextView -> if (root.text.isNullOrBlank()) emptyList() else listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** The screen as text: activity, visible fragments and dialogs, and the texts shown. */
    fun describe(activity: Activity): String = buildString {
        appendLine("=== ${activity.javaClass.simpleName}")
        (activity as? FragmentActivity)?.let { fragments(it.supportFragmentManager) }.orEmpty()
            .filter { it.isVisible }
            .forEach { appendLine("    fragment ${it.javaClass.simpleName}${it.tag?.let { tag -> " [$tag]" } ?: ""}") }
        texts(activity.window.decorView).forEach { appendLine("    ${it.javaClass.simpleName}: ${it.text}") }
        visibleDialogs(activity).forEach { dialog ->
            appendLine("    dialog ${dialog.javaClass.simpleName}${dialog.tag?.let { " [$it]" } ?: ""}")
            dialog.dialog?.window?.decorView?.let { texts(it) }.orEmpty()
                .forEach { appendLine("        ${it.javaClass.simpleName}: ${it.text}") }
        }
    }
}
