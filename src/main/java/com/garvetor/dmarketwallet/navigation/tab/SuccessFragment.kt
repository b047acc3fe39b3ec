/*
 * Shows a success screen for a tab type and an optional asset name, which newInstance passes in as
 * fragment arguments. onAttach hands these to SuccessPresenter. The action button and the back key
 * both call the presenter, which answers with a SuccessAssetEvent that handleEvent forwards to the
 * parent TabView's showTab. The view state carries nothing to render.
 */
package com.garvetor.dmarketwallet.navigation.tab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Guideline
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.ViewIds
import com.garvetor.dmarketwallet.analytics.AnalyticsScreen
import com.garvetor.dmarketwallet.base.BackPressHandler
import com.garvetor.dmarketwallet.base.BaseFragment2
import com.garvetor.dmarketwallet.base.ViewModelComponentHost
import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.drawable.GradientStrokeDrawable
import com.garvetor.dmarketwallet.util.getColorArray
import com.garvetor.dmarketwallet.util.getFloatArray

class SuccessFragment : BaseFragment2<SuccessPresenter, ViewState, SuccessEvent, TabView>(), BackPressHandler,
    ViewModelComponentHost {

    companion object {
        fun newInstance(type: TabType, assetName: String?): Fragment {
            return SuccessFragment().apply {
                // The type is stored by its enum name so that onAttach can rebuild it with
                // TabType.valueOf.
                arguments = bundleOf("type" to type.name, "asset_name" to assetName)
            }
        }
    }

    override val viewModelClass = SuccessPresenter::class.java
    override val parentViewModelClass = TabView::class

    override fun renderState(state: ViewState) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val background = requireView().findViewById<AppCompatImageView>(ViewIds.topSheetImage)
        // Colors and positions come from resource arrays and fall back to empty arrays when a
        // lookup returns null; the bottom stroke stays empty.
        background.setImageDrawable(
            GradientStrokeDrawable(
                resources.getFloat(R.dimen.top_sheet_triangle_height_ratio),
                bottomInset = 0f,
                cornerRadius = resources.getDimensionPixelSize(R.dimen.top_sheet_corner_radius).toFloat(),
                mainColors = resources.getColorArray(R.array.success_top_sheet_main_colors) ?: intArrayOf(),
                mainColorPositions = resources.getFloatArray(R.array.top_sheet_main_positions) ?: floatArrayOf(),
                bottomStrokeColors = intArrayOf(),
                bottomStrokeColorPositions = floatArrayOf()
            )
        )
        requireView().findViewById<AppCompatButton>(ViewIds.actionButton).setOnClickListener {
            viewModel.onButtonClick()
        }
    }

    // Moves the guideline down by the top inset, as a fraction of the view height.
    override fun onTopInsetApplied(topInset: Int) {
        // Skips insets that arrive before the view exists or before it is laid out, because a zero
        // height would make the fraction infinite.
        if (view == null) return
        val viewHeight = requireView().height
        if (viewHeight == 0) return
        // Example: a 96 px inset on a 1920 px view gives 0.05, which is added to the
        // success_guideline_percent dimen.
        val topSpace = topInset / viewHeight.toFloat()
        val guideline = requireView().findViewById<Guideline>(ViewIds.topGuideline)
        guideline.setGuidelinePercent(topSpace + resources.getFloat(R.dimen.success_guideline_percent))
    }

    override fun handleEvent(event: SuccessEvent) {
        when (event) {
            is SuccessAssetEvent -> {
                // With no parent view model, the event is dropped.
                parentViewModel?.showTab(event.type, event.assetName)
            }
        }
    }

    override fun handleBackPress(): Boolean {
        // Back goes through the presenter, which emits the same event as the button, and is always
        // reported as handled.
        viewModel.onBackPressed()
        return true
    }

    override fun getViewModelComponent(): AnalyticsScreen {
        val assetName = arguments?.getString("asset_name")
        // An asset name "abc" gives the screen "successabc"; without a name, successItems is used.
        return assetName?.let { AnalyticsScreen("success$it") } ?: AnalyticsScreen.successItems
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing type falls back to CURRENCY, while a name that is not a TabType constant makes
        // valueOf throw.
        val type = arguments?.getString("type")?.let { TabType.valueOf(it) } ?: TabType.CURRENCY
        viewModel.setTypeAndAsset(type, arguments?.getString("asset_name"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_success, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
