/*
 * Base fragment that connects a view model to its view. onAttach runs injection, looks for an
 * optional parent of type VR (first the parent fragment, then the activity) and obtains the view
 * model. onCreate restores the view model's saved state, onActivityCreated observes its state and
 * events and then calls onViewReady, and onResume and onSaveInstanceState forward to it.
 * Separately, onViewCreated moves the snackbar anchor below the status bar once per view, using
 * window insets or a global-layout fallback that share the insetsApplied flag. Subclasses supply
 * their classes and callbacks through overridable members, several of which have alternative
 * names.
 */
package com.garvetor.dmarketwallet.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.garvetor.dmarketwallet.ui.view.SnackbarView
import com.garvetor.dmarketwallet.ui.view.SnackbarView.SnackbarType
import com.garvetor.dmarketwallet.util.getOverlayStatusBarHeight
import com.garvetor.dmarketwallet.util.observe
import com.garvetor.dmarketwallet.util.runOnGlobalLayout
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import kotlin.reflect.KClass
import kotlin.reflect.full.safeCast

abstract class BaseFragment2<VM : BaseViewModel<VS, VE>, VS : ViewState, VE : ViewEvent, VR : ViewResult> :
    Fragment(), BackPressHandler, HasSupportFragmentInjector {

    /**
     * Returned by supportFragmentInjector for child fragments, so it must be set before that is
     * called.
     */
    protected lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Read in onAttach to build viewModel, so it must be set by the time that line runs.
     */
    protected lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Set in onAttach to the parent fragment or the activity when one of them is a VR, and
     * otherwise to null.
     */
    protected var parentViewModel: VR? = null
        private set

    protected lateinit var viewModel: VM

    /**
     * Makes sure the top inset is applied only once per created view, whichever path gets there
     * first.
     */
    private var insetsApplied = false

    /**
     * Holds the last snackbar from showSnackbar, and hideSnackbar acts only on that one.
     */
    private var snackbar: SnackbarView? = null

    /**
     * A fragment names its view model class here, or under one of the other names below.
     */
    protected open val viewModelClass: Class<VM>
        get() = presenterClass ?: viewModelJavaClass!!
    /**
     * If neither this nor viewModelJavaClass is overridden, the !! in viewModelClass throws when
     * onAttach reads it.
     */
    protected open val presenterClass: Class<VM>? = null
    protected open val viewModelJavaClass: Class<VM>? = null

    /**
     * A fragment names its parent type here, or under one of the other names below; null means no
     * parent view model.
     */
    protected open val parentViewModelClass: KClass<VR>?
        get() = presenterKClass ?: viewModelKClass ?: stateClass ?: routerClass
    protected open val presenterKClass: KClass<VR>? = null
    protected open val viewModelKClass: KClass<VR>? = null
    protected open val stateClass: KClass<VR>? = null
    protected open val routerClass: KClass<VR>? = null

    /**
     * This view gets padded below the status bar and is passed to SnackbarView.findOrCreate.
     * Returning null skips the padding.
     */
    protected open fun getSnackbarAnchor(): View? = null

    /**
     * Events arrive here; a fragment handles them under this name, onEvent or onEventReceived.
     */
    protected open fun handleEvent(event: VE) = onEvent(event)
    protected open fun onEvent(event: VE) = onEventReceived(event)
    protected open fun onEventReceived(event: VE) {}

    /**
     * States arrive here; a fragment renders them under this name or render.
     */
    protected open fun renderState(state: VS) = render(state)
    protected open fun render(state: VS) {}

    /**
     * Called once per view with the inset that was applied, even when there is no snackbar anchor.
     */
    protected open fun onTopInsetApplied(height: Int) {
        //nothing
    }

    // Moves the view below the status bar by growing its top padding and fixed height
    private fun applyTopInset(view: View, height: Int) {
        view.updatePadding(top = view.paddingTop + height)
        view.layoutParams.apply {
            // WRAP_CONTENT and MATCH_PARENT are negative flags, not sizes, so only a fixed height
            // grows. For example, 56 plus an inset of 24 gives 80.
            if (this.height != WRAP_CONTENT && this.height != MATCH_PARENT) {
                this.height = this.height + height
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset so that a recreated view gets its own inset after the previous view is destroyed.
        insetsApplied = false
        // A view that fits system windows already handles insets itself, so no listener is added.
        if (view.fitsSystemWindows.not()) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                if (insetsApplied.not()) {
                    // A zero inset leaves the flag false, so a later dispatch or the layout
                    // fallback can still apply a real one.
                    insets.systemWindowInsetTop.takeIf { it > 0 }?.let { inset ->
                        getSnackbarAnchor()?.let { applyTopInset(it, inset) }
                        onTopInsetApplied(inset)
                        insetsApplied = true
                    }
                }
                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        }
        // Fallback when no window insets were dispatched before the first layout
        view.runOnGlobalLayout {
            // Stops here if the fragment is no longer attached to an activity when layout runs.
            val hostActivity = activity ?: return@runOnGlobalLayout
            if (insetsApplied.not()) {
                hostActivity.getOverlayStatusBarHeight().takeIf { it > 0 }?.let { inset ->
                    getSnackbarAnchor()?.let { applyTopInset(it, inset) }
                    onTopInsetApplied(inset)
                    insetsApplied = true
                }
            }
        }
    }

    open fun hideSnackbar() {
        snackbar?.let {
            if (it.visibility != View.GONE) {
                it.hide()
            }
        }
    }

    open fun showSnackbar(@StringRes messageRes: Int, type: SnackbarType = SnackbarType.WARNING) {
        (view as? ViewGroup)?.let { parent ->
            snackbar = SnackbarView.findOrCreate(parent, getSnackbarAnchor())
            snackbar?.show(messageRes, type)
        }
    }

    override fun handleBackPress() = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // viewLifecycleOwner exists only while a view exists, so a fragment without a view
        // observes on its own lifecycle.
        val owner = if (view != null) viewLifecycleOwner else this
        observe(viewModel.viewState, owner, Observer {
            // Null values are skipped and never reach renderState.
            it?.let { renderState(it) }
        })
        observe(viewModel.viewEvents, owner, Observer {
            it?.let { handleEvent(it) }
        })
        // Called only after both observers are registered.
        viewModel.onViewReady()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach and before viewModelFactory is read below.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        val parentViewModelClass = parentViewModelClass
        parentViewModel = when {
            parentViewModelClass == null -> null
            // The parent fragment is checked before the activity, so it wins when both are a VR.
            parentViewModelClass.isInstance(parentFragment) -> parentViewModelClass.safeCast(parentFragment)
            parentViewModelClass.isInstance(activity) -> parentViewModelClass.safeCast(activity)
            else -> null
        }
        // Created here, before onCreate, so restoreState in onCreate and every later callback can
        // use viewModel.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[viewModelClass]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receives null on first creation, or when saveState returned null at save time.
        viewModel.restoreState(savedInstanceState?.getParcelable(KEY_VIEW_MODEL_STATE))
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = dispatchingAndroidInjector

    override fun onResume() {
        super.onResume()
        // As in BaseActivity and BaseFragment: the view model hears each time the screen shows again.
        viewModel.onViewResumed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When saveState returns null, the key is simply left out of the bundle.
        viewModel.saveState()?.let {
            outState.putParcelable(KEY_VIEW_MODEL_STATE, it)
        }
    }

    companion object {
        private const val KEY_VIEW_MODEL_STATE = "view_model_state"
    }

}
