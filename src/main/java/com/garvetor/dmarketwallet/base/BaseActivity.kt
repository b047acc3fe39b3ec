/*
 * Generic base activity that feeds a view model's state and event streams into overridable hooks,
 * keeps the view model's parcelable state across recreation, and decides what a back press does.
 * The order in onCreate matters: injection comes first, then the view model is fetched, restored
 * and observed, and only then is onViewReady called. A back press goes first to the current
 * fragment, then to the fragment back stack, and otherwise to a double-press exit check. Each
 * fragment resume is reported to analytics when getAnalyticsScreen maps it to a screen.
 */
package com.garvetor.dmarketwallet.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.garvetor.dmarketwallet.GarvetorWalletApplication
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.analytics.ActivityHandler
import com.garvetor.dmarketwallet.analytics.AnalyticsScreen
import com.garvetor.dmarketwallet.util.LocaleManager
import com.garvetor.dmarketwallet.util.toast
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * VM must be a BaseViewModel that emits VS states and VE events, so the observers hand typed
 * values straight to the hooks.
 */
abstract class BaseActivity<
        VM : BaseViewModel<VS, VE>,
        VS : ViewState,
        VE : ViewEvent> : AppCompatActivity(), HasSupportFragmentInjector {

    protected lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    protected lateinit var viewModelFactory: ViewModelProvider.Factory

    protected lateinit var analytics: ActivityHandler
    protected lateinit var viewModel: VM

    /**
     * An activity names its view model class here or as presenterClass.
     */
    protected open val viewModelClass: Class<VM>
        get() = presenterClass!!
    /**
     * Stays null unless overridden; if neither this nor viewModelClass is overridden, the !! in
     * the getter throws when onCreate reads viewModelClass.
     */
    protected open val presenterClass: Class<VM>? = null

    /**
     * States and events arrive here; an activity handles them under these names, or as
     * renderState or render, and handleEvent.
     */
    protected open fun onViewState(viewState: VS) = renderState(viewState)
    /**
     * The default chain runs onViewState, then renderState, then render, so overriding one level
     * replaces every level below it.
     */
    protected open fun renderState(state: VS) = render(state)
    protected open fun render(state: VS) {}
    protected open fun onViewEvent(viewEvent: VE) = handleEvent(viewEvent)
    protected open fun handleEvent(event: VE) {}

    /**
     * Returning false sends every back press a fragment did not consume to super.onBackPressed, so
     * the double-press exit is skipped.
     */
    protected open fun isFragmentBackEnabled() = true
    /**
     * Null means no fragment gets the first chance to consume a back press.
     */
    protected open fun getCurrentFragment(): Fragment? = null

    /**
     * A non-null result causes trackScreen to run each time that fragment resumes; null skips
     * tracking.
     */
    protected open fun getAnalyticsScreen(fragment: Fragment): AnalyticsScreen? = null

    /**
     * True only during the window after a first exit press.
     */
    private var exitPending = false
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posted with a delay by handleExitPress; ends the window so the next press starts over.
     */
    private val exitRunnable = Runnable {
        exitPending = false
    }

    protected fun trackScreen(analyticsScreen: AnalyticsScreen) {
        analytics.openScreen(this, analyticsScreen)
    }

    override fun attachBaseContext(newBase: Context) {
        // The locale wrap is applied first and ViewPump wraps the localized context, so inflation
        // sees the locale-adjusted resources.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleManager.wrapContext(newBase)))
    }


    override fun onBackPressed() {
        val currentFragment = getCurrentFragment()
        if (currentFragment != null &&
            currentFragment is BackPressHandler &&
            currentFragment.handleBackPress()) {
            // do nothing if child consumed back, it already handled it
        } else if (!isFragmentBackEnabled() || supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            handleExitPress()
        }
    }

    /**
     * The first press arms a 2000 ms window and shows a toast. A second press inside that window
     * finishes the activity. After the window the next press starts over.
     */
    protected fun handleExitPress() {
        if (exitPending) {
            finish()
        } else {
            exitPending = true
            // Removing first leaves at most one pending reset, so the window always runs from the
            // latest arming.
            handler.removeCallbacks(exitRunnable)
            handler.postDelayed(exitRunnable, 2000L)
            toast(R.string.exit_toast_message, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so viewModelFactory and the fragment injector are set before
        // anything in onCreate uses them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        val application = application
        if (application is GarvetorWalletApplication) {
            application.redirectToLauncher(this)
        }

        // Lets content lay out behind the status bar while the insets stay stable as system bars
        // change.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )

        // The provider returns the same instance across configuration changes; restoreState gets
        // null on a fresh start.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(viewModelClass).apply {
            restoreState(savedInstanceState?.getParcelable(STATE_VIEW_MODEL))
            viewState.observe(this@BaseActivity, Observer { state ->
                if (state != null) {
                    onViewState(state)
                }
            })
            viewEvents.observe(this@BaseActivity, Observer { event ->
                if (event != null) {
                    onViewEvent(event)
                }
            })
            // Called only after both observers are attached, so anything the view model emits here
            // reaches the hooks.
            onViewReady()
        }

        // The false flag limits the callback to fragments held directly by supportFragmentManager,
        // not to their child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
                getAnalyticsScreen(fragment)?.let { analyticsScreen -> trackScreen(analyticsScreen) }
            }
        }, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another activity.
        viewModel.onViewResumed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null result writes no key, so the next restoreState receives null.
        val state = viewModel.saveState()
        if (state != null) {
            outState.putParcelable(STATE_VIEW_MODEL, state)
        }
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = dispatchingAndroidInjector

    companion object {
        private const val STATE_VIEW_MODEL = "view_model_state"
    }
}
