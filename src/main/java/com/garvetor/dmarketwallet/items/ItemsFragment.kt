/*
 * Runs a screen with two tabbed pager pages and a top bar that swaps to a send-items bar while
 * items are being selected. Child pages call back through the list, details and send-items
 * listener methods, which forward each call to the view model. The view model answers with states
 * passed to renderState, which sets the title, toggles clickability and animates between the two
 * bars. It also sends one-off events that onEventReceived routes to the first page or the parent
 * view model. Pending reveal animations are posted runnables and are cancelled in onPause.
 */
package com.garvetor.dmarketwallet.items

import android.animation.Animator
import android.animation.LayoutTransition.APPEARING
import android.animation.LayoutTransition.DISAPPEARING
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.senditems.ListView
import com.garvetor.dmarketwallet.senditems.SendItemsFragment
import com.garvetor.dmarketwallet.g.d.transactions.DetailsView
import com.garvetor.dmarketwallet.util.emptyString
import com.google.android.material.tabs.TabLayout.TabLayoutOnPageChangeListener
import com.google.android.material.tabs.TabLayout.ViewPagerOnTabSelectedListener
import kotlinx.android.synthetic.main.fragment_items.*
import kotlin.math.hypot

class ItemsFragment : BaseFragment2<ItemsPresenter, ItemsViewState, ItemsEvent, AssetsView>(),
    ListView, DetailsView, SendItemsFragment.Listener {

    /**
     * Created lazily with the child fragment manager on first use in setupViewPager, so pages
     * belong to this fragment's lifecycle.
     */
    private val itemsPagerAdapter by lazy { ItemsPagerAdapter(childFragmentManager) }
    /**
     * Both runnables are built once, reused by later renders and cleared in onPause so a fresh one
     * is made after resuming.
     */
    private var revealSendItemsRunnable: Runnable? = null
    private var revealActionBarRunnable: Runnable? = null

    override val presenterKClass = AssetsView::class
    override val presenterClass = ItemsPresenter::class.java

    companion object {
        private const val BUNDLE_STATE_SELECTED_PAGE = "page_name"

        /**
         * Arguments are set only for a non-null page name; otherwise onViewCreated passes null to
         * selectTab.
         */
        fun newInstance(pageName: String? = null): Fragment = ItemsFragment().apply {
            if (pageName != null) {
                arguments = bundleOf(BUNDLE_STATE_SELECTED_PAGE to pageName)
            }
        }
    }

    /**
     * Stops any reveal still queued on either bar so it cannot run after the fragment pauses.
     */
    private fun removeAnimationCallbacks() {
        actionBarSendItems?.removeCallbacks(
            revealSendItemsRunnable
        )
        actionBar?.removeCallbacks(
            revealActionBarRunnable
        )
        revealSendItemsRunnable = null
        revealActionBarRunnable = null
    }

    private fun updateAssetsTabTitle(count: Int) {
        tabLayoutItems.getTabAt(0)?.run {
            val title = getString(R.string.items_your_assets_header)
            // Example: with a count of 3 the text becomes the header followed by " (3)", and the
            // span below recolours only that suffix.
            val countTitle = if (count > 0) " ($count)" else String.emptyString()
            val span = SpannableString(title + countTitle)
            // The title is replaced only while a context is attached, because the colour lookup
            // needs one.
            context?.let {
                span.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            it,
                            R.color.textview_title_text
                        )
                    ),
                    title.length,
                    span.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text = span
            }
        }
    }

    private fun showTabs() {
        // Nothing changes if the container has no layout transition. The send bar is hidden with
        // the disappearing animation turned off, so it vanishes at once while the tabs appear
        // animated.
        clItemsContainer.layoutTransition?.let {
            it.disableTransitionType(DISAPPEARING)
            actionBarSendItems.visibility = View.INVISIBLE
            it.enableTransitionType(DISAPPEARING)
            tabLayoutItems.visibility = View.VISIBLE
        }
    }

    private fun showSendItemsBar() {
        // Mirrors showTabs: the send bar appears with no appearing animation, because the circular
        // reveal started right after covers it, and the tabs are then removed with GONE.
        clItemsContainer.layoutTransition?.let {
            it.disableTransitionType(APPEARING)
            actionBarSendItems.visibility = View.VISIBLE
            it.enableTransitionType(APPEARING)
            tabLayoutItems.visibility = View.GONE
        }
    }

    private fun revealActionBar() {
        // Runs only when the send bar is showing, so the reveal plays only when switching back
        // from selection mode.
        if (actionBarSendItems.visibility != View.VISIBLE) return
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (revealActionBarRunnable == null) {
                revealActionBarRunnable = Runnable {
                    // The post runs later, so the fragment may have been detached by then.
                    if (isAdded) {
                        val target = actionBar
                        val centerX = actionBar.right
                        val centerY = actionBar.bottom
                        val animation = target.createCircularRevealAnimator(centerX, centerY)
                        showTabs()
                        animation.start()
                    }
                }
            }

            // Removing before posting leaves at most one reveal queued, however often renderState
            // calls this. Posting delays the work until the bar has been laid out.
            actionBar.removeCallbacks(revealActionBarRunnable)
            actionBar.post(revealActionBarRunnable)
        } else {
            showTabs()
        }
    }

    private fun View.createCircularRevealAnimator(centerX: Int, centerY: Int): Animator {
        // The radius is the view's diagonal so the circle covers the whole view from any corner; a
        // 300×56 view gives about 305.2.
        val radius = hypot(width.toDouble(), height.toDouble()).toFloat()
        return ViewAnimationUtils.createCircularReveal(
            this,
            centerX,
            centerY,
            0f,
            radius
        )
    }

    private fun revealSendItemsBar() {
        // An already visible send bar is re-shown without animation, so repeated renders don't
        // replay the reveal.
        if (actionBarSendItems.visibility == View.VISIBLE) {
            showSendItemsBar()
            return
        }
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (revealSendItemsRunnable == null) {
                revealSendItemsRunnable = Runnable {
                    if (isAdded) {
                        val target = actionBarSendItems
                        val centerX = actionBar.left
                        val centerY = actionBar.bottom
                        val animation = target.createCircularRevealAnimator(centerX, centerY)
                        showSendItemsBar()
                        animation.start()
                    }
                }
            }
            actionBarSendItems.removeCallbacks(revealSendItemsRunnable)
            actionBarSendItems.post(revealSendItemsRunnable)
        }
    }

    override fun onTopInsetApplied(topInset: Int) {
        // Returns when the view is not there yet.
        val actionBar = actionBarSendItems ?: return
        val paddingTop = actionBar.paddingTop + topInset
        actionBar.setPadding(
            actionBar.paddingLeft,
            paddingTop,
            actionBar.paddingRight,
            actionBar.paddingBottom
        )
        val layoutParams = actionBar.layoutParams
        val currentHeight = layoutParams.height
        // WRAP_CONTENT and MATCH_PARENT are negative flag values, so only a fixed pixel height can
        // have the inset added to it.
        if (currentHeight != ViewGroup.LayoutParams.WRAP_CONTENT &&
            currentHeight != ViewGroup.LayoutParams.MATCH_PARENT
        ) {
            // A fixed height grows by the inset so the content keeps its size under the extra
            // padding; 56 with an inset of 24 becomes 80.
            layoutParams.height = currentHeight + topInset
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_items, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureTabs()
        setupViewPager()
        btnSendItems.setOnClickListener {
            viewModel.onSendClick()
        }
        btnClearSelection.setOnClickListener {
            viewModel.onClearSelectionClick()
        }
        actionBar.getButtonView().setOnClickListener {
            viewModel.onRetryClick()
        }

        actionBar.actionView.setOnClickListener {
                viewModel.onEmptyStateClick()
        }

        // Selecting the starting page comes last, after the pager has its adapter.
        viewModel.selectTab(arguments?.getString(BUNDLE_STATE_SELECTED_PAGE))
    }

    private fun configureTabs() {
        // One custom tab view per pager page
        repeat(2) { position ->
            tabLayoutItems.getTabAt(position)
                ?.setCustomView(R.layout.view_tab_item)
        }
    }

    private fun setupViewPager() {
        viewPagerItems.adapter = itemsPagerAdapter
        // The two listeners keep tabs and pager in step in both directions.
        viewPagerItems.addOnPageChangeListener(TabLayoutOnPageChangeListener(tabLayoutItems))
        tabLayoutItems.addOnTabSelectedListener(ViewPagerOnTabSelectedListener(viewPagerItems))
    }

    /**
     * Page 0 is the send-items list; the result is null while that page is not instantiated.
     */
    private fun getItemsListFragment() = itemsPagerAdapter
        .getCachedFragment(0) as? SendItemsFragment

    private fun notifyListFragmentSelectionCleared() {
        val fragment = getItemsListFragment()
        fragment?.onClearSelectionClick()
    }

    private fun notifyListFragmentSelectionEnded() {
        val fragment = getItemsListFragment()
        fragment?.onConfirmClick()
    }

    private fun setSelectedItemsCount(count: Int) {
        tvSelectedSendItemsCount.text = count.toString()
    }

    override fun showDetails2(id: Parcelable?) {
        viewModel.onTransactionClick(id)
    }

    override fun showItem(id: Parcelable) {
        viewModel.onItemClick(id)
    }

    override fun showItems(ids: Array<Parcelable>) {
        viewModel.onItemsSelected(ids)
    }

    override fun showEmpty() {
        viewModel.onRetryClick()
    }

    override fun getSnackbarAnchor(): View? = actionBar

    override fun updateItemCount(itemsCount: Int) {
        viewModel.setAssetsCount(itemsCount)
    }

    override fun updateSelectedCount(itemsCount: Int) {
        viewModel.setSelectedAssetsCount(itemsCount)
    }

    override fun onEventReceived(event: ItemsEvent) {
        // Each event goes to the first page, the pager, the snackbar or the parent view model; a
        // null parent view model or missing page makes the call a no-op.
        when (event) {
            is SavingState -> getItemsListFragment()?.onDeleteClick()
            is PageState -> viewPagerItems.setCurrentItem(event.page, false)
            is DoneState -> showSnackbar(R.string.error_no_network_connection)
            is LoadingState -> hideSnackbar()
            is ErrorState -> notifyListFragmentSelectionEnded()
            is RefreshingState -> notifyListFragmentSelectionCleared()
            is ReadyState -> parentViewModel?.showEmpty()
            is EmptyState -> parentViewModel?.hideLoading()
            is ItemClickAction -> parentViewModel?.showTransactions(event.item)
            is ItemsSelectedAction -> parentViewModel?.showItems(event.items)
            is SelectedItemState -> parentViewModel?.showAssets(event.item)
        }
    }

    override fun renderState(state: ItemsViewState) {
        context?.let { appContext ->
            actionBar.titleView.text = state.walletName
                ?: appContext.getString(R.string.default_wallet_name_template, state.walletId)
        }
        with(state) {
            // In selection mode, paging and the normal bar's buttons are disabled and the send and
            // clear buttons become clickable; outside it, the reverse.
            viewPagerItems?.setPagingEnabled(!state.isSendActionBarVisible)
            actionBar.getButtonView().isClickable = !state.isSendActionBarVisible
            actionBar.actionView.isClickable = !state.isSendActionBarVisible

            btnSendItems.isClickable = state.isSendActionBarVisible
            btnClearSelection.isClickable = state.isSendActionBarVisible
            updateAssetsTabTitle(assetsCount)
            // The selected count is written only when positive, so a zero leaves the last shown
            // number in the hidden bar.
            if (selectedAssetsCount > 0) {
                setSelectedItemsCount(selectedAssetsCount)
            }
            // Every render calls one of the two reveals; each returns early or reuses its runnable
            // when its bar already has the target state.
            if (isSendActionBarVisible) revealSendItemsBar() else revealActionBar()
        }
    }

    override fun onPause() {
        // Callbacks are removed before the superclass pause so no queued reveal runs once the
        // fragment is paused.
        removeAnimationCallbacks()
        super.onPause()
    }
}
