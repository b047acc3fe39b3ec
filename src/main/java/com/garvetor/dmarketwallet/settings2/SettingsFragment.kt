/*
 * Shows one settings page as a list and forwards user actions and dialog results to
 * SettingsViewModel. The page type travels as an enum name in the fragment arguments, is parsed
 * back in onAttach and handed to the view model before any view exists. Each SettingsViewState
 * from the view model fills the action bar's title and icons and replaces the adapter's items.
 * One-off SettingsEvent values become local alert dialogs, a support email intent, or calls on the
 * parent SettingsView view model. Answers from the alert dialogs come back through showDialog and
 * go to the view model together with the request id they were built with.
 */
package com.garvetor.dmarketwallet.settings2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.alert.DialogView
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.startEmailActivity
import kotlinx.android.synthetic.main.fragment_settings.*
import kotlin.reflect.KClass

class SettingsFragment : BaseFragment2<SettingsViewModel, SettingsViewState, SettingsEvent, SettingsView>(), DialogView {

    override val viewModelClass = SettingsViewModel::class.java
    override val parentViewModelClass: KClass<SettingsView> = SettingsView::class

    /**
     * The adapter is created once and kept across view recreation, so its listener is attached in
     * onViewCreated and removed in onDestroyView.
     */
    private val adapter by lazy { SettingsAdapter() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // valueOf throws if the stored string is not a SettingsPage name; missing arguments or a
        // missing key fall back to MAIN. For example, newInstance(SettingsPage.MAIN) stores
        // "MAIN", which parses back to MAIN here.
        viewModel.setScreenType(arguments?.getString(KEY_TYPE)?.let { SettingsPage.valueOf(it) } ?: SettingsPage.MAIN)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        act_settings.buttonView.setOnClickListener {
            viewModel.refreshState()
        }
        act_settings.actionView.setOnClickListener {
            viewModel.onResetRequested()
        }

        adapter.addListener(object : SettingsAdapter.OnSettingClickListener {
            override fun onSettingClick(itemId: String) {
                viewModel.onItemClick(itemId)
            }
        })
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the old RecyclerView release it while the adapter itself
        // lives on for the next view.
        recyclerView.adapter = null
        super.onDestroyView()

        // Without this, each new view would register another listener and a single tap would reach
        // onItemClick more than once.
        adapter.clearListeners()
    }

    override fun handleEvent(event: SettingsEvent) {
        // SettingsEvent is abstract rather than sealed, so this when is not exhaustive: an event
        // type not listed here is silently ignored.
        when (event) {
            is SettingsItemState -> showWalletNameDialog(
                event.count,
                event.position,
                event.title
            )
            is SettingsOpenState -> {
                parentViewModel?.showLoading()
            }
            is SettingsCloseState -> {
                parentViewModel?.showSaveResult()
            }
            is SettingsCodeState -> {
                showErrorDialog(event.code)
            }
            is SettingsSaveState -> {
                parentViewModel?.hideDialog()
            }
            is SettingsManageState -> {
                context?.let {
                    it.startEmailActivity(
                        email = it.getString(R.string.support_email),
                        title = it.getString(R.string.settings_contact_support)
                    )
                }
            }
            is SettingsLogoutState -> {
                parentViewModel?.showManageScreen()
            }
            is SettingsLanguageState -> {
                parentViewModel?.showLanguageScreen()
            }
            is SettingsMainState -> {
                parentViewModel?.showLogout()
            }
            is SettingsRefreshState -> {
                parentViewModel?.showMainScreen()
            }
            is SettingsResetState -> {
                parentViewModel?.showReset()
            }
            is SettingsTypeItem -> {
                parentViewModel?.showPage(event.type)
            }
            is SettingsNoneState -> {
                parentViewModel?.hideKeyboard()
            }
        }
    }

    override fun render(state: SettingsViewState) {
        act_settings.apply {
            // A null title leaves whatever text the title view already shows.
            state.title?.let {
                when (it) {
                    is SettingsViewState.Title.SimpleString -> {
                        titleView.text = it.titleString
                    }
                    is SettingsViewState.Title.WalletId -> {
                        // Fragment context, not the action bar's own context
                        titleView.text = this@SettingsFragment.context?.let { fragmentContext ->
                            fragmentContext.getString(
                                R.string.default_wallet_name_template,
                                it.walletId
                            )
                        } ?: String.emptyString()
                    }
                    is SettingsViewState.Title.ResourceId -> {
                        titleView.setText(it.titleResourceId)
                    }
                }
            }
            // A zero id means no image: the button is then left as it is, and render never hides a
            // button it has shown.
            if (state.rightImageId != 0) {
                buttonView.setImageResource(state.rightImageId)
                showButtonView()
            }
            if (state.leftImageId != 0) {
                actionView.setImageResource(state.leftImageId)
                showActionView()
            }
        }

        adapter.setItems(state.items)
    }

    /**
     * Snackbars are anchored to the action bar view.
     */
    override fun getSnackbarAnchor(): View? {
        return act_settings
    }

    /**
     * Retry is routed to the view model's lock request.
     */
    fun onRetry() {
        viewModel.onLockRequested()
    }

    private fun showErrorDialog(requestId: Int) {
        // The tag check keeps a repeated event, or a dialog restored by the child fragment
        // manager, from stacking a second error dialog.
        if (childFragmentManager.findFragmentByTag(ALERT_ERROR_DIALOG_TAG) == null) {
            AlertDialogFragment
                .builder()
                .setRequestId(requestId)
                .setTitle(getString(R.string.error_dialog_title))
                .setMessage(getString(R.string.error_error_occurred))
                .setPositiveButtonText(getString(R.string.alert_button_close))
                .show(childFragmentManager, ALERT_ERROR_DIALOG_TAG)
        }
    }

    private fun showWalletNameDialog(requestId: Int, walletId: Int, walletTitle: String?) {
        if (childFragmentManager.findFragmentByTag(ALERT_WALLET_NAME_DIALOG_TAG) == null) {
            // The title comes from walletTitle when it is non-null; otherwise from the default
            // template formatted with walletId, so a null title with walletId 3 gives the template
            // filled with 3. With no context, the title is empty.
            val walletName = context?.let {
                walletTitle ?: it.getString(R.string.default_wallet_name_template, walletId)
            } ?: String.emptyString()
            AlertDialogFragment
                .builder()
                .setRequestId(requestId)
                .setTitle(walletName)
                .setMessage(getString(R.string.settings_wallet_name_dialog_message))
                .setEdit(
                    hint = getString(R.string.settings_wallet_name_dialog_edit_hint),
                    initialValue = walletName,
                    maxValueLength = resources.getInteger(R.integer.max_wallet_name_length),
                    emptyError = getString(R.string.settings_wallet_name_dialog_edit_empty_error)
                )
                .setActionButtonText(getString(R.string.settings_wallet_name_dialog_action_button))
                .setNegativeButtonText(getString(R.string.settings_wallet_name_dialog_negative_button))
                .show(childFragmentManager, ALERT_WALLET_NAME_DIALOG_TAG)
        }
    }

    /**
     * Callback from AlertDialogFragment; requestId is the one set in the builder (event.code or
     * event.count), so the view model can tell which dialog answered.
     */
    override fun showDialog(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        viewModel.onDialogResult(requestId, buttonId, editValue, data)
    }

    companion object {
        private const val ALERT_ERROR_DIALOG_TAG = "ALERT_ERROR"
        private const val ALERT_WALLET_NAME_DIALOG_TAG = "ALERT_WALLET_NAME"

        private const val KEY_TYPE = "type"

        fun newInstance(type: SettingsPage): Fragment {
            // The enum name, not the enum, is stored, so renaming a SettingsPage constant breaks
            // restoring saved arguments.
            return SettingsFragment().apply { arguments = bundleOf(KEY_TYPE to type.name) }
        }
    }

}
