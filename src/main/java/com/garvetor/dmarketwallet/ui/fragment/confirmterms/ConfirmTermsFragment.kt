/*
 * Shows a terms-confirmation screen with three checkboxes and a continue button. Clicks go to
 * ConfirmTermsPresenter, and renderState draws the state it publishes. The view id given to
 * newInstance travels through the fragment arguments into the presenter in onAttach. It comes back
 * inside the events that handleEvent relays to the parent view model. The terms checkbox label is
 * a spannable with two clickable link ranges, so link taps and box taps are told apart by the text
 * selection, which onResume clears.
 */
package com.garvetor.dmarketwallet.ui.fragment.confirmterms

import android.content.Context
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.callback.clickableSpan
import com.garvetor.dmarketwallet.drawable.GradientStrokeDrawable
import com.garvetor.dmarketwallet.ui.view.ActionBarView
import com.garvetor.dmarketwallet.util.LinkTouchMovementMethod
import com.garvetor.dmarketwallet.util.emptyString
import com.garvetor.dmarketwallet.util.getColorArray
import com.garvetor.dmarketwallet.util.getFloatArray
import kotlin.reflect.KClass

class ConfirmTermsFragment :
    BaseFragment2<ConfirmTermsPresenter, ConfirmTermsViewState, ConfirmTermsEvent, ConfirmTermsView>() {
    override val presenterKClass: KClass<ConfirmTermsView>
        get() = ConfirmTermsView::class
    override val presenterClass: Class<ConfirmTermsPresenter>
        get() = ConfirmTermsPresenter::class.java

    companion object {
        /**
         * Stores the id under the key that onAttach reads back; the two string literals must stay
         * identical or the presenter receives the fallback id.
         */
        fun newInstance(confirmTermsViewId: String): Fragment {
            val fragment: Fragment = ConfirmTermsFragment()
            fragment.arguments = bundleOf("confirm_terms_view_id" to confirmTermsViewId)
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onViewCreated wires the click handlers, so the presenter's lateinit id is
        // assigned before any click can read it; a missing argument yields the
        // String.emptyString() fallback instead of null.
        viewModel.setConfirmTermsViewId(
            arguments?.getString("confirm_terms_view_id") ?: String.emptyString()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_confirm_terms, container, false)

    override fun renderState(state: ConfirmTermsViewState) {
        // Box states are written from ConfirmTermsViewState rather than left to each widget's own
        // toggle, and continue is enabled only when the state says so.
        requireView().findViewById<AppCompatCheckBox>(ViewIds.deviceCheckBox).isChecked = state.deviceChecked
        requireView().findViewById<AppCompatCheckBox>(ViewIds.phraseCheckBox).isChecked = state.phraseChecked
        requireView().findViewById<AppCompatCheckBox>(ViewIds.termsCheckBox).isChecked = state.termsChecked

        requireView().findViewById<AppCompatButton>(ViewIds.continueButton).isEnabled = state.continueEnabled
    }

    override fun onTopInsetApplied(topInset: Int) {
        // The guideline starts at the fixed top-sheet height plus the inset, e.g. a 200 px sheet
        // and a 60 px inset give 260 px; the logo's top margin grows by the same inset, but only
        // when its layout params carry margins.
        requireView().findViewById<Guideline>(ViewIds.guideline).setGuidelineBegin(
            resources.getDimensionPixelSize(R.dimen.confirm_terms_top_sheet_height) + topInset
        )

        val logoImageView: ImageView = requireView().findViewById(ViewIds.logoImageView)
        val params = logoImageView.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin = params.topMargin + topInset
        }
    }

    override fun handleEvent(event: ConfirmTermsEvent) {
        // Each request carries the presenter's view id into the matching parentViewModel call;
        // when parentViewModel is null the request is dropped.
        when (event) {
            is ShowViewRequest -> {
                parentViewModel?.showView(event.viewId)
            }
            is DisableViewRequest -> {
                parentViewModel?.disableView(event.viewId)
            }
            is EnableViewRequest -> {
                parentViewModel?.enableView(event.viewId)
            }
            is HideViewRequest -> {
                parentViewModel?.hideView(event.viewId)
            }
        }
    }

    // Clears any selection left on the terms text by a tapped link.
    override fun onResume() {
        super.onResume()
        // A selection left after a link tap keeps selectionStart and selectionEnd off -1, and the
        // click check in onViewCreated would then refuse to toggle the terms box.
        val textSpanned = requireView().findViewById<AppCompatCheckBox>(ViewIds.termsCheckBox).text
        if (textSpanned is Spannable) {
            Selection.removeSelection(textSpanned)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Top-sheet background built from dimension and array resources; getColorArray and
        // getFloatArray may return null, in which case empty arrays are passed on.
        val gradientDrawableBackgroundTopSheet = GradientStrokeDrawable(
            resources.getFloat(R.dimen.top_sheet_triangle_height_ratio),
            0f,
            resources.getDimensionPixelSize(R.dimen.top_sheet_corner_radius)
                .toFloat(),
            resources.getColorArray(R.array.confirm_terms_top_sheet_main_colors)
                ?: intArrayOf(),
            resources.getFloatArray(R.array.top_sheet_main_positions)
                ?: floatArrayOf(),
            intArrayOf(),
            floatArrayOf()
        )

        requireView().findViewById<AppCompatImageView>(ViewIds.topSheetImageView)
            .setImageDrawable(gradientDrawableBackgroundTopSheet)

        // The label is replaced by the spannable from buildTermsText, which carries both clickable
        // link ranges.
        requireView().findViewById<AppCompatCheckBox>(ViewIds.termsCheckBox)
            .text = this.buildTermsText()

        requireView().findViewById<AppCompatCheckBox>(ViewIds.termsCheckBox)
            .movementMethod = LinkTouchMovementMethod()

        context?.let {
            // Skipped when the fragment has no context; otherwise the highlight uses the
            // R.color.transparent resource.
            val linkHighlightColor = ContextCompat.getColor(it, R.color.transparent)
            requireView().findViewById<AppCompatCheckBox>(ViewIds.termsCheckBox)
                .highlightColor = linkHighlightColor
        }

        requireView().findViewById<ActionBarView>(ViewIds.actionBarView).buttonView.setOnClickListener {
            viewModel.onCloseClicked()
        }

        requireView().findViewById<AppCompatCheckBox>(ViewIds.deviceCheckBox).setOnClickListener {
            viewModel.toggleDevice()
        }

        requireView().findViewById<AppCompatCheckBox>(ViewIds.phraseCheckBox).setOnClickListener {
            viewModel.togglePhrase()
        }

        // Only toggle when no text is selected, so link taps do not toggle the box.
        requireView().findViewById<AppCompatCheckBox>(ViewIds.termsCheckBox).setOnClickListener {
            // TextView reports -1 for both ends when nothing is selected.
            if (it is CheckBox && it.selectionStart == -1 && it.selectionEnd == -1) {
                viewModel.toggleTerms()
            }
        }

        requireView().findViewById<AppCompatButton>(ViewIds.continueButton).setOnClickListener {
            viewModel.onBackClicked()
        }
    }

    private fun buildTermsText(): SpannableString {
        val linkTextColor = context?.let { ContextCompat.getColor(it, R.color.confirm_terms_text_link) }

        val termsBase = getString(R.string.confirm_terms_terms_base)
        val termsLink = getString(R.string.confirm_terms_terms_link)
        val termsAnd = getString(R.string.confirm_terms_terms_and)
        val policyLink = getString(R.string.confirm_terms_policy_link)

        // The pieces are joined with single spaces, and the span offsets below depend on exactly
        // that layout. With piece lengths 8, 5, 3 and 6, the text is 25 chars, the terms link
        // covers 9 until 14 and the policy link covers 19 until 25.
        val termsText = SpannableString("$termsBase $termsLink $termsAnd $policyLink")

        val eulaClickableSpan = clickableSpan(linkTextColor) {
            viewModel.onTermsLinkClicked()
        }

        val eulaLinkStart = termsBase.length + 1
        val eulaLinkEnd = eulaLinkStart + termsLink.length
        termsText.setSpan(eulaClickableSpan, eulaLinkStart, eulaLinkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val policyClickableSpan = clickableSpan(linkTextColor) {
            viewModel.onPolicyLinkClicked()
        }

        // Skips the space after the terms link, the connecting word and the space after it.
        val policyLinkStart = eulaLinkEnd + 1 + termsAnd.length + 1
        val policyLinkEnd = policyLinkStart + policyLink.length

        termsText.setSpan(policyClickableSpan, policyLinkStart, policyLinkEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        return termsText
    }

    override fun getSnackbarAnchor(): View = requireView().findViewById<ActionBarView>(ViewIds.actionBarView)
}
