/*
 * Shows a receive address with a QR code and an optional amount field, sends every user action to
 * ReceivePresenter and draws each ReceiveViewState it gets back. One-off ReceiveEvents lead to a
 * share sheet, an auth dialog, an alert with the public identifier, a toast, or a call on the
 * parent view model. newInstance writes the arguments that onAttach hands to the presenter's init
 * and that onViewCreated reads for the decimal filter. Dialog results come back through showDialog
 * into onResult. A passed auth screen comes back through openScreen into refreshAddress, whose
 * event opens the alert dialog.
 */
package com.garvetor.dmarketwallet.receive2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.asset.coin.SyncMode
import com.garvetor.dmarketwallet.imagecache.ImageCache
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.alert.AlertDialogFragment
import com.garvetor.dmarketwallet.alert.DialogView
import com.garvetor.dmarketwallet.auth2.AuthView
import com.garvetor.dmarketwallet.auth2.AuthScreen as AuthenticationScreenType
import com.garvetor.dmarketwallet.auth.container.AuthContainerDialog
import com.garvetor.dmarketwallet.util.DecimalInputFilter
import com.garvetor.dmarketwallet.util.TextChangeWatcher
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.runOnGlobalLayout
import com.garvetor.dmarketwallet.util.startShareActivity
import kotlinx.android.synthetic.main.fragment_receive.*

class ReceiveFragment :
        BaseFragment2<ReceivePresenter, ReceiveViewState, ReceiveEvent, VerificationView>(),
        AuthView,
        DialogView {

    companion object {
        /**
         * Packs everything into the arguments bundle under the keys that onAttach and
         * onViewCreated read back. A currencyScale of -1 means no decimal filter, and addressType
         * is stored by enum name.
         */
        fun newInstance(
                assetName: String?,
                currencyScale: Int = -1,
                isStandalone: Boolean = false,
                addressType: SyncMode = SyncMode.LEGACY
        ): Fragment {
            return ReceiveFragment().apply {
                arguments = bundleOf(
                        "asset_name" to assetName,
                        "currency_scale" to currencyScale,
                        "view_type" to isStandalone,
                        "address_type" to addressType.name
                )
            }
        }
    }

    // Looked up by QR code key in showQrCode to get the bitmap to display.
    protected lateinit var bitmapManager: ImageCache

    override val viewModelClass = ReceivePresenter::class.java

    override val parentViewModelClass = VerificationView::class

    // ReceiveEvent is abstract, so this when is not exhaustive and any other subclass is silently
    // ignored.
    override fun handleEvent(event: ReceiveEvent) {
        when (event) {
            is ShareTextEvent -> context?.startShareActivity(event.shareText)
            is VerificationSecondState -> showAuthDialog()
            is PublicIdentifierEvent -> showAddressOptions(event.accountIndex, event.publicIdentifier)
            is VerificationThirdState -> showCopiedToast()
            is VerificationFirstState -> parentViewModel?.showCodeInput()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // A scale of 2, for example, installs DecimalInputFilter(2), while the default -1
            // leaves the amount input unfiltered.
            val pattern = it.getInt("currency_scale", -1)
            if (pattern >= 0) {
                amountEditText.filters = arrayOf(DecimalInputFilter(pattern))
            }
        }

        // Waits for layout so that the QR view has been measured before its size is passed to the
        // presenter.
        qrCodeImageView.runOnGlobalLayout { requestAmountAddress() }

        actionBar.buttonView.setOnClickListener {
            viewModel.onAddressTypeClicked()
        }

        // Each edit asks for a new QR code, and the presenter disposes the previous request, so
        // only the latest amount's result is drawn.
        amountEditText.addTextChangedListener(
                TextChangeWatcher.onTextChanged { charSequence, _, _, _ ->
                    viewModel.onAmountChanged(charSequence.toString(), qrCodeImageView.size)
                }
        )

        copyAddressButton.setOnClickListener {
            viewModel.onCopyAddress()
        }

        shareAddressButton.setOnClickListener {
            viewModel.onShareAddress()
        }

        showXPubBtn.setOnClickListener {
            viewModel.onAuthRequested()
        }
    }

    override fun render(state: ReceiveViewState) {
        val translation = if (state.isActionBarVisible) View.VISIBLE else View.GONE
        actionBar.visibility = translation
        // Uses the label resource as a format string only when a parameter is present, otherwise
        // as plain text.
        addressLabelTextView.text = state.addressLabelParameter?.let {
            getString(state.addressLabelResourceId, it)
        } ?: getString(state.addressLabelResourceId)
        addressText.text = state.address ?: String.emptyString()
        // INVISIBLE rather than GONE keeps the layout space while the address is still loading.
        addressText.visibility = if (state.address == null) View.INVISIBLE else View.VISIBLE
        amountLabelTextView.visibility = if (state.isAmountVisible) View.VISIBLE else View.GONE
        amountEditText.visibility = if (state.isAmountVisible) View.VISIBLE else View.GONE
        // The image tag holds the key last shown, so repeated renders with the same key do not
        // reload or re-fade the bitmap.
        state.qrCodeKey?.let {
            if (it != qrCodeImageView.tag) {
                showQrCode(it)
            }
        }
        val visible = state.isButtonsEnabled
        copyAddressButton.isEnabled = visible
        shareAddressButton.isEnabled = visible
        showXPubBtn.visibility = if (state.isXPubButtonVisible) View.VISIBLE else View.GONE
    }

    // Dialog results arrive here and are routed by request id in the presenter's onResult.
    override fun showDialog(requestId: Int, buttonId: Int, editValue: String?, data: Bundle?) {
        viewModel.onResult(requestId, buttonId, editValue, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on every attach with the keys newInstance wrote, and a missing view_type falls back
        // to false.
        viewModel.init(arguments?.getString("asset_name"),
                arguments?.getBoolean("view_type", false) ?: false,
                arguments?.getString("address_type")
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_receive, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun openScreen(authenticationScreenType: AuthenticationScreenType) {
        // Only a completed public-identifier auth screen fetches the address, and the
        // PublicIdentifierEvent that follows opens showAddressOptions.
        if (authenticationScreenType == AuthenticationScreenType.ASSET_PUBLIC_IDENTIFIER) {
            viewModel.refreshAddress()
        }
    }

    override fun closeScreen() = Unit

    override fun getSnackbarAnchor(): View? = actionBar

    private fun requestAmountAddress() {
        if (isAdded) {
            viewModel.updateQrCode(qrCodeImageView.size, amountEditText.text.toString())
        }
    }

    // Fades the new bitmap in from alpha 0 over 250 ms when added, and stores the key in the tag
    // for the comparison in render.
    private fun showQrCode(qrCodeKey: String) {
        if (isAdded) {
            qrCodeImageView.alpha = 0f
        }
        qrCodeImageView.run {
            tag = qrCodeKey
            setImageBitmap(bitmapManager[qrCodeKey])
        }
        if (isAdded) {
            qrCodeImageView.animate()
                    .alpha(1f)
                    .setDuration(250)
        }
    }

    private fun showAuthDialog() = showDialogOnce(
            AuthContainerDialog.create(AuthenticationScreenType.ASSET_PUBLIC_IDENTIFIER), "auth_dialog")

    private fun showCopiedToast() = Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show()

    // Checks the fragment manager for the tag, so repeated events do not stack copies of the same
    // dialog.
    private fun showDialogOnce(dialog: DialogFragment, tag: String) {
        if (requireFragmentManager().findFragmentByTag(tag) == null) {
            dialog.show(requireFragmentManager(), tag)
        }
    }

    // The request id from the event (1000 from the presenter) comes back with the button press, so
    // onResult can tell which dialog answered.
    private fun showAddressOptions(requestId: Int, message: String) {
        val dialog = AlertDialogFragment.builder().apply {
            setRequestId(requestId)
            setNegativeButtonText(getString(R.string.copy))
            setPositiveButtonText(getString(R.string.cancel))
            setTitle(getString(R.string.receive_xpub_address))
            setMessage(message)
        }.build()
        showDialogOnce(dialog, "alert_dialog")
    }
}
