/*
 * Shows a list of tokens with a loading spinner and a search bar that can be revealed with a
 * circular animation. Every user action is forwarded to the view model: action bar buttons, the
 * search back arrow, adapter callbacks, text edits, scrolling and the add button. The view model
 * answers through renderState, which sets search bar and spinner visibility and submits the item
 * list. It also answers through handleEvent, which fills the search field or calls the parent view
 * model. The layout manager and adapter live as long as the fragment and are reattached to each
 * new RecyclerView.
 */
package com.garvetor.dmarketwallet.selecttokens

import android.animation.Animator
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.ui.view.SnackbarView
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import com.garvetor.dmarketwallet.util.hideKeyboard
import com.garvetor.dmarketwallet.util.showKeyboard
import kotlinx.android.synthetic.main.fragment_select_tokens.*
import kotlin.math.hypot

internal class SelectTokensFragment :
    BaseFragment2<SelectTokensViewModel, SelectTokensViewState, SelectTokensEvent, SyncView>() {

    protected override val routerClass = SyncView::class

    protected override val presenterClass = SelectTokensViewModel::class.java

    /**
     * Built on first access in onViewCreated and reused each time the view is recreated.
     */
    private val layoutManager by lazy { LinearLayoutManager(context, RecyclerView.VERTICAL, false) }

    private val adapter by lazy { SelectTokensAdapter() }

    // Circular reveal starting at (cx, cy) whose end radius covers the whole view.
    private fun createRevealAnimator(view: View, cx: Int, cy: Int): Animator {
        // The end radius is the view's diagonal, so a 300 by 400 view gives 500 and the circle can
        // cover the view from any corner.
        return ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f,
            hypot(view.width.toDouble(), view.height.toDouble()).toInt().toFloat()
        )
    }

    /**
     * The search bar is opened first. setText also fires the text watcher set in onViewCreated,
     * and the cursor is then moved to the end.
     */
    private fun setSearchText(search: String) {
        showSearchBar()

        searchEditText.run {
            setText(search)
            setSelection(search.length)
        }
    }

    private fun showContent() {
        // Guarded by current visibility, so repeated renderState calls leave already-correct views
        // untouched.
        if (spinnerLayout.isVisible) {
            spinnerLayout.visibility = View.GONE
            contentContainer.visibility = View.VISIBLE
        }
    }

    private fun hideSearchBar() {
        if (searchBar.isVisible) {
            // Circular reveal needs Lollipop or later. Older devices just switch visibility
            // without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val animator = createRevealAnimator(
                        barContainer,
                        barContainer.left,
                        barContainer.bottom
                )
                searchBar.visibility = View.GONE
                animator.start()
            } else {
                searchBar.visibility = View.GONE
            }

            searchEditText.run {
                // Clearing only non-empty text avoids a useless change. A real clear passes the
                // watcher filter, so the view model receives an empty search.
                if (!text.isNullOrEmpty()) {
                    setText("")
                }

                // Deferred to the view's message queue. searchEditText is null-checked because the
                // view may be gone by the time this runs.
                post {
                    activity?.hideKeyboard()
                    searchEditText?.clearFocus()
                }
            }

            btnAddToken.visibility =
                View.VISIBLE
        }
    }

    private fun showSpinner() {
        // Spinner and content are mutually exclusive; one is GONE whenever the other shows.
        if (!spinnerLayout.isVisible) {
            spinnerLayout.visibility = View.VISIBLE
            contentContainer.visibility = View.GONE
        }
    }

    private fun showSearchBar() {
        if (!searchBar.isVisible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val animator = createRevealAnimator(
                    barContainer,
                    barContainer.right,
                    barContainer.bottom
                )
                searchBar.visibility =
                    View.VISIBLE
                animator.start()
            } else {
                searchBar.visibility = View.VISIBLE
            }

            // Focus and keyboard are requested after the visibility change has been processed.
            searchEditText.post {
                searchEditText?.requestFocus()
                activity?.showKeyboard()
            }

            btnAddToken.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.run {
            layoutManager = this@SelectTokensFragment.layoutManager
            adapter = this@SelectTokensFragment.adapter
        }

        actionBarView.run {
            buttonView.setOnClickListener { viewModel.closeSearch() }
            actionView.setOnClickListener { viewModel.showSearchBar() }
        }

        searchBackImageView.setOnClickListener {
            viewModel.hideSearchBar()
        }

        adapter.addListener(object : SelectTokensAdapter.SelectTokensListener {
            override fun onTokenClicked(itemId: String) {
                viewModel.onItemClicked(itemId)
            }

            override fun onCheckClicked(itemId: String) {
                viewModel.toggleTokenChecked(itemId)
            }

            override fun onAddClicked() {
                viewModel.openSearch()
            }
        })

        searchEditText.addTextChangedListener(TextChangeWatcher.onTextChanged { s, start, before, count ->
            if ((before != 0 || count != 0) && s != null) {
                viewModel.onSearchChanged(s)
            }
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Reported on every scroll. For example, 10 attached children of 50 items with the
                // first at 35 send (10, 50, 35).
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

                viewModel.onScrolled(visibleItemCount, totalItemCount, firstVisiblePosition)
            }
        })

        btnAddToken.setOnClickListener { viewModel.openSearch() }
    }

    override fun showSnackbar(stringId: Int, type: SnackbarView.SnackbarType) {
        super.showSnackbar(stringId, type)

        // One-shot observer: scrolls back to the top when items are inserted at the start.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                adapter.unregisterAdapterDataObserver(this)

                if (positionStart == 0) {
                    recyclerView.scrollToPosition(0)
                }
            }
        })
    }

    protected override fun handleEvent(event: SelectTokensEvent) {
        // Nothing happens for events not listed, or when parentViewModel is null.
        when (event) {
            is SearchEvent -> setSearchText(event.searchText)
            is SyncingState -> parentViewModel?.showInitialSync()
            is SyncFailedState -> parentViewModel?.hideProgress()
            is Erc20Contract -> parentViewModel?.showMessage(event.erc20Contract)
        }
    }

    protected override fun renderState(state: SelectTokensViewState) {
        // Applied on every state: search bar first, then spinner or content, then the list is
        // submitted to the adapter.
        if (state.isSearchVisible) showSearchBar() else hideSearchBar()
        if (state.isLoading) showSpinner() else showContent()
        adapter.submitList(state.itemStateList)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_select_tokens, container, false)
    }

    override fun onDestroyView() {
        // The layout manager and adapter outlive the view. They are detached so the next
        // RecyclerView can take them, since a LayoutManager may be attached to only one
        // RecyclerView at a time.
        recyclerView.layoutManager = null
        recyclerView.adapter = null
        super.onDestroyView()
        adapter.clear()
    }

    protected override fun getSnackbarAnchor(): View? {
        // Snackbars are positioned relative to the bar container.
        return barContainer
    }

    companion object {

        /**
         * Takes no arguments; the fragment needs no bundle.
         */
        fun createFragment(): Fragment {
            return SelectTokensFragment()
        }
    }
}
