/*
 * Base dialog fragment that connects a view model to overridable state and event hooks and finds a
 * router to report results to. The lifecycle fixes the order: onAttach injects, picks the router
 * and fetches the view model; onCreate restores its saved state; onActivityCreated subscribes and
 * then calls onViewReady. setupViews runs on every start, and the view model's state is saved with
 * the fragment's.
 */
package com.garvetor.dmarketwallet.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.garvetor.dmarketwallet.util.observeNonNull
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import kotlin.reflect.KClass
import kotlin.reflect.full.safeCast

/**
 * VR is the type a host must implement to receive this fragment's results through router.
 */
abstract class BaseFragment<VM : BaseViewModel<VS, VE>,
        VS : ViewState, VE : ViewEvent, VR : ViewResult> : DialogFragment(), BackPressHandler, HasSupportFragmentInjector {

    /**
     * Assigned only in onAttach, so it is null before attachment.
     */
    protected var router: VR? = null
        private set
    protected lateinit var viewModel: VM
    protected lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    protected lateinit var viewModelFactory: ViewModelProvider.Factory

    protected abstract val viewModelClass: Class<VM>
    protected abstract val routerClass: KClass<VR>

    /**
     * States and events arrive here; a dialog handles them under these names or under
     * renderState and handleEvent.
     */
    protected open fun onViewState(viewState: VS) = renderState(viewState)
    protected open fun onViewEvent(viewEvent: VE) = handleEvent(viewEvent)
    protected open fun renderState(state: VS) {}
    protected open fun handleEvent(event: VE) {}

    /**
     * Called from every onStart, so it can run several times for one instance.
     */
    open fun setupViews() {}

    /**
     * False by default, so the activity carries on with its own back handling.
     */
    override fun handleBackPress() = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // viewLifecycleOwner is only available when a view exists, so a fragment with no view
        // falls back to itself; with a view, observers are dropped when the view is destroyed and
        // do not pile up when it is recreated.
        val owner = if (view != null) viewLifecycleOwner else this
        viewModel.viewState.observeNonNull(owner, Observer { state ->
            if (state != null) {
                onViewState(state)
            }
        })
        viewModel.viewEvents.observeNonNull(owner, Observer { event ->
            if (event != null) {
                onViewEvent(event)
            }
        })
        // Called after both observers are attached, so state emitted here reaches the hooks.
        viewModel.onViewReady()
    }

    override fun onAttach(context: Context) {
        // Injects before super.onAttach, so the factory is set before the view model is fetched
        // below.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)

        // The target fragment wins over the parent, and the parent over the host activity (a
        // dialog an activity shows reports to it). Router is null when none is an instance of
        // routerClass.
        router = when {
            routerClass.isInstance(targetFragment) -> routerClass.safeCast(targetFragment)
            routerClass.isInstance(parentFragment) -> routerClass.safeCast(parentFragment)
            routerClass.isInstance(activity) -> routerClass.safeCast(activity)
            else -> null
        }

        // Scoped to this fragment, so the same instance survives a configuration change.
        viewModel = ViewModelProviders
            .of(this, viewModelFactory)
            .get(viewModelClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModel is already assigned, because onAttach always runs before onCreate.
        viewModel.restoreState(savedInstanceState?.getParcelable(STATE_VIEW_MODEL))
    }

    override fun onStart() {
        super.onStart()
        setupViews()
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = dispatchingAndroidInjector

    override fun onResume() {
        super.onResume()
        viewModel.onViewResumed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val state = viewModel.saveState()
        if (state != null) {
            outState.putParcelable(STATE_VIEW_MODEL, state)
        }
    }

    companion object {
        private const val STATE_VIEW_MODEL = "view_model_state"
    }
}
