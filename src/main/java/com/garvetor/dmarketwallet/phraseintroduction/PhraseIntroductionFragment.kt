/*
 * Shows an introduction screen with a gradient top sheet, a description whose two inserted phrases
 * are colored and set in a medium font, and a primary and a secondary button. Each button press
 * goes to the view model. handleEvent maps LoginFirstState and LoginSecondState onto the parent
 * view model's showForm and hideForm. View state is ignored, and the top system inset is added to
 * the top sheet's margins and the content padding.
 */
package com.garvetor.dmarketwallet.phraseintroduction

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.drawable.GradientStrokeDrawable
import com.garvetor.dmarketwallet.util.getColorArray
import com.garvetor.dmarketwallet.util.getFloatArray
import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.github.inflationx.calligraphy3.TypefaceUtils
import kotlinx.android.synthetic.main.fragment_phrase_introduction.*
import kotlin.reflect.KClass

class PhraseIntroductionFragment : BaseFragment2<PhraseIntroductionViewModel, ViewState, PhraseIntroductionEvent, LoginView>() {

    companion object Factory {
        fun newInstance(): Fragment = PhraseIntroductionFragment()
    }

    override val stateClass: KClass<LoginView> = LoginView::class
    override val viewModelClass = PhraseIntroductionViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_phrase_introduction, container, false)

    /**
     * Nothing on this screen depends on state; it reacts only to events.
     */
    override fun renderState(state: ViewState) = Unit

    /**
     * Any other event type is ignored, and when parentViewModel is null the call is skipped.
     */
    override fun handleEvent(event: PhraseIntroductionEvent) {
        when(event) {
            is LoginFirstState -> parentViewModel?.showForm()
            is LoginSecondState -> parentViewModel?.hideForm()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        topSheetImageView.setImageDrawable(createTopSheetDrawable())

        descriptionTextView.text = buildDescriptionText()

        val actionButton = actionBarView.buttonView
        actionButton.setOnClickListener {
            viewModel.onPrimaryAction()
        }

        secondaryActionButton.setOnClickListener {
            viewModel.onSecondaryAction()
        }
    }

    /**
     * Each call adds the inset to the current margins and padding rather than setting them, so
     * repeated calls accumulate. Views whose layout params are not MarginLayoutParams keep their
     * position.
     */
    override fun onTopInsetApplied(inset: Int) {
        (topSheetImageView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin += inset
        }

        (topSheetStartShapeImageView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin += inset
        }

        (topSheetEndShapeImageView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin += inset
        }

        contentLayout.updatePadding(top = inset + contentLayout.paddingTop)
    }

    override fun getSnackbarAnchor(): View? = actionBarView

    /**
     * A missing color or position array falls back to an empty array instead of null, and the last
     * two array arguments are always empty.
     */
    private fun createTopSheetDrawable(): Drawable {
        val res = resources

        return GradientStrokeDrawable(
            res.getFloat(R.dimen.top_sheet_triangle_height_ratio),
            0f,
            res.getDimensionPixelSize(R.dimen.top_sheet_corner_radius).toFloat(),
            res.getColorArray(R.array.phrase_introduction_top_sheet_main_colors) ?: intArrayOf(),
            res.getFloatArray(R.array.top_sheet_main_positions) ?: floatArrayOf(),
            intArrayOf(),
            floatArrayOf()
        )
    }


    /**
     * Substitutes the two span strings into the base text and styles exactly the substituted
     * ranges. Example: base "Keep %1 and %2." with spans "words" and "order": %1 is at index 5, so
     * the first range is 5 to 10. %2 is at 12, shifted by 5 minus 2 to 15, giving 15 to 20 in
     * "Keep words and order.". The offsets hold only when each placeholder appears once and %1
     * comes before %2.
     */
    private fun buildDescriptionText(): CharSequence {
        val baseText = getString(R.string.phrase_introduction_description_base)
        val firstSpanText = getString(R.string.phrase_introduction_description_span_1)
        val secondSpanText = getString(R.string.phrase_introduction_description_span_2)

        val firstTokenStartIndex = baseText.indexOf("%1")
        val firstTokenEndIndex = firstTokenStartIndex + firstSpanText.length

        // Replacing "%1" shifts the second placeholder by the first span's length minus the two placeholder characters
        val secondTokenStartIndex = baseText.indexOf("%2") + (firstSpanText.length - 2)
        val secondTokenEndIndex = secondTokenStartIndex + secondSpanText.length

        val descriptionText = baseText
            .replace("%1", firstSpanText)
            .replace("%2", secondSpanText)

        // Both values are null when the fragment has no context. Each span below is then skipped
        // on its own, leaving that part of the text unstyled.
        val color = context?.let {
            ContextCompat.getColor(it, R.color.phrase_confirmation_description_span_text)
        }
        val typeFace = context?.let {
            TypefaceUtils.load(it.assets, "fonts/Geometria-Medium.ttf")
        }

        val styledText = SpannableString(descriptionText)

        // INCLUSIVE_EXCLUSIVE means text inserted at a range's start takes the style, but text
        // inserted at its end does not.
        if (color != null) {
            styledText.setSpan(ForegroundColorSpan(color), firstTokenStartIndex, firstTokenEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        if (typeFace != null) {
            styledText.setSpan(CalligraphyTypefaceSpan(typeFace), firstTokenStartIndex, firstTokenEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        if (color != null) {
            styledText.setSpan(ForegroundColorSpan(color), secondTokenStartIndex, secondTokenEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        if (typeFace != null) {
            styledText.setSpan(CalligraphyTypefaceSpan(typeFace), secondTokenStartIndex, secondTokenEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return styledText
    }
}
