/*
 * Fragment for entering or editing a custom token's contract address, name, symbol and decimals,
 * optionally starting from an Erc20 asset passed in its arguments. Every keystroke, focus change
 * and button tap is forwarded to the view model, used here under the name presenter. The view
 * model answers in two ways: CustomTokenViewState snapshots, which renderState draws in full, and
 * one-off CustomTokenEvent values, which handleEvent acts on. Scan results from the base scan
 * fragment enter through the same presenter call that handles a paste. Reset, back press, close
 * and keyboard hiding are handed to the parent CustomTokenView model, which may be null.
 */
package com.garvetor.dmarketwallet.customtoken

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.asset.Erc20
import com.garvetor.dmarketwallet.callback.createIconText
import com.garvetor.dmarketwallet.callback.showErrorText
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.g.d.qrscan.BaseScanFragment
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.hideKeyboard
import kotlinx.android.synthetic.main.fragment_custom_token.*
import kotlin.reflect.KClass

internal class CustomTokenFragment :
    BaseScanFragment<CustomTokenViewModel, CustomTokenViewState, CustomTokenEvent, CustomTokenView>() {

    /**
     * The dialog is built only when no fragment with the ERROR_DIALOG tag is already in the child
     * manager, so repeated error events show one dialog, not a stack.
     */
    private fun showErrorDialog() {
        childFragmentManager.findFragmentByTag(ERROR_DIALOG) ?: run {
            AlertDialogFragment.builder().apply {
                // request id of the error dialog
                setRequestId(9999)
                setTitle(getString(R.string.error_dialog_title))
                setMessage(getString(R.string.error_error_occurred))
                setPositiveButtonText(getString(R.string.alert_button_close))
            }.show(childFragmentManager, ERROR_DIALOG)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showErrorText(resources, contractErrorTextView)

        showErrorText(resources, nameErrorTextView)

        showErrorText(resources, symbolErrorTextView)

        showErrorText(resources, decimalsErrorTextView)

        scanButton.text = createIconText(
            context,
            R.string.custom_token_button_scan,
            R.drawable.scan
        )

        // Letters are upper-cased as they are typed, so setSymbol only ever receives upper-case
        // letters.
        symbolEditText.filters = arrayOf(InputFilter.AllCaps())

        // A tap on the empty content area pulls focus onto the layout, so the edit text that had
        // focus reports losing it, and the listener below hides the keyboard.
        contentLayout.setOnClickListener {
            contentLayout.requestFocus()
        }
        contentLayout.onFocusChangeListener =
            View.OnFocusChangeListener { listener, isFocused ->
                if (listener == contentLayout && isFocused) {
                    // Once the fragment is detached, activity is null and the keyboard is left as
                    // is.
                    activity?.let {
                        hideKeyboard(it)
                    }
                }
            }

        actionBarView.buttonView.setOnClickListener {
            presenter.openTokenList()
        }

        scanButton.setOnClickListener { presenter.onScanClicked() }

        pasteButton.setOnClickListener { presenter.pasteContractAddress() }

        // Each watcher sends the whole current text, not the changed range. Programmatic setText
        // calls in handleEvent also fire these watchers, so filled-in values reach the presenter
        // by the same route as typed ones.
        contractEditText.addTextChangedListener(TextChangeWatcher.create { s, _, _, _ -> presenter.setContractAddress(s.toString()) })

        nameEditText.addTextChangedListener(TextChangeWatcher.create { s, _, _, _ -> presenter.setName(s.toString()) })

        symbolEditText.addTextChangedListener(TextChangeWatcher.create { s, _, _, _ -> presenter.setSymbol(s.toString()) })

        decimalsEditText.addTextChangedListener(TextChangeWatcher.create { s, _, _, _ -> presenter.setDecimals(s.toString()) })

        // Focus gain and loss are reported separately for each field, so the presenter can tell
        // which field the user has left.
        contractEditText.onFocusChangeListener = View.OnFocusChangeListener { _, isFocused ->
            presenter.onContractFocusChanged(isFocused)
        }

        nameEditText.onFocusChangeListener = View.OnFocusChangeListener { _, isFocused ->
            presenter.onNameFocusChanged(isFocused)
        }

        symbolEditText.onFocusChangeListener = View.OnFocusChangeListener { _, isFocused ->
            presenter.onSymbolFocusChanged(isFocused)
        }

        decimalsEditText.onFocusChangeListener = View.OnFocusChangeListener { _, isFocused ->
            presenter.onDecimalsFocusChanged(isFocused)
        }

        with(saveButton) {
            setOnClickListener { presenter.onSaveClicked() }
        }

        with(deleteButton) {
            setOnClickListener { presenter.onAddClicked() }
        }
    }

    override val viewModelClass: Class<CustomTokenViewModel> = CustomTokenViewModel::class.java

    override val parentViewModelClass: KClass<CustomTokenView> = CustomTokenView::class

    /**
     * Short aliases for the view models supplied by the base class; parentViewModel can be null,
     * which is why every parentView call uses a safe call.
     */
    private val presenter get() = viewModel

    private val parentView get() = parentViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_custom_token, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This runs in onAttach, before the view exists, so the presenter knows the token before
        // the first render. The value is null when newInstance got no asset.
        presenter.setSelectedToken(arguments?.getParcelable(ARG_ASSET))
    }

    override fun getSnackbarAnchor() = actionBarView

    /**
     * A scan result is treated like a pasted address and may be null if the scan produced nothing.
     */
    override fun onScanResult(result: String?) {
        presenter.onContractAddressPasted(result)
    }

    override fun handleEvent(event: CustomTokenEvent) {
        when (event) {
            is ResetEvent -> parentView?.reset()

            is RequestScanEvent -> requestScan()

            is TokenDetailsEvent -> {
                // Filling all four fields fires each field's watcher, which hands the new values
                // straight back to the presenter.
                contractEditText.setText(event.contractAddress)
                nameEditText.setText(event.name)
                symbolEditText.setText(event.symbol)
                decimalsEditText.setText(event.decimals)
            }

            is ContractAddressEvent -> contractEditText.setText(event.contractAddress)

            is HideKeyboardEvent -> parentView?.hideKeyboard()

            is BackPressEvent -> parentView?.onBackPressed()

            is CloseEvent -> parentView?.close()

            is ShowErrorDialogEvent -> {
                showErrorDialog()
            }
        }
    }

    override fun renderState(state: CustomTokenViewState) {
        with(actionBarView) {
            // setText returns Unit, which is not null, so the fallback title is used only when
            // actionBarTitle is null.
            state.actionBarTitle?.let {
                titleView.setText(it)
            } ?: titleView.setText(R.string.custom_token_action_bar_title_add)
        }

        if (state.isDescriptionVisible) {
            descriptionTextView.visibility = View.VISIBLE
        } else {
            descriptionTextView.visibility = View.GONE
        }

        // The same pattern repeats for all four fields. With a null error, the text is cleared,
        // the edit text leaves its error state and the message is hidden. With a non-null error,
        // the message is shown and the edit text is marked.
        with(contractErrorTextView) {
            state.contractError?.let {
                setText(it)
            } ?: run { text = String.emptyString() }
            val hasError = state.contractError != null
            contractEditText.setErrorState(hasError)
            if (hasError) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        with(nameErrorTextView) {
            state.nameError?.let {
                setText(it)
            } ?: run { text = String.emptyString() }
            val hasError = state.nameError != null
            nameEditText.setErrorState(hasError)
            if (hasError) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        with(symbolErrorTextView) {
            state.symbolError?.let {
                setText(it)
            } ?: run { text = String.emptyString() }
            val hasError = state.symbolError != null
            symbolEditText.setErrorState(hasError)
            if (hasError) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        with(decimalsErrorTextView) {
            state.decimalsError?.let {
                setText(it)
            } ?: run { text = String.emptyString() }
            val hasError = state.decimalsError != null
            decimalsEditText.setErrorState(hasError)
            if (hasError) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        pasteButton.isEnabled = state.isPasteEnabled

        // The label switches between the add and save strings, but the click always goes to
        // onSaveClicked.
        with(saveButton) {
            setText(
                if (state.isAdd) {
                    R.string.custom_token_button_add
                } else {
                    R.string.custom_token_button_save
                }
            )

            isEnabled = state.isSaveEnabled
        }

        with(deleteButton) {
            // Visibility and enabled state are set independently, so the delete button can be
            // visible yet disabled.
            if (state.isDeleteVisible) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }

            isEnabled = state.isDeleteEnabled
        }
    }

    companion object {

        /**
         * A null asset is still stored under ARG_ASSET; getParcelable then returns null in
         * onAttach.
         */
        fun newInstance(asset: Erc20? = null): Fragment {
            return CustomTokenFragment().apply {
                arguments = bundleOf(
                    ARG_ASSET to asset
                )
            }
        }

        /**
         * Key shared by newInstance, which writes it, and onAttach, which reads it.
         */
        private const val ARG_ASSET = "asset"

        /**
         * Tag that showErrorDialog looks up to avoid adding a second dialog.
         */
        private const val ERROR_DIALOG = "ERROR_DIALOG"
    }
}
