/*
 * Hosts the AgreementFragment for one legal document, chosen from the launch extra. Both ways out
 * go through AgreementViewModel: the router callback showDocument calls onAccept, and a back press
 * calls onDismiss. Either one emits AgreementIdleState, which handleEvent turns into finish().
 */
package com.garvetor.dmarketwallet.ui.activity.agreement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.agreement.AgreementFragment
import com.garvetor.dmarketwallet.agreement.LegalDocument
import com.garvetor.dmarketwallet.agreement.LegalRouter
import com.garvetor.dmarketwallet.analytics.AnalyticsScreen
import com.garvetor.dmarketwallet.base.BaseActivity
import com.garvetor.dmarketwallet.base.ViewState

internal class AgreementDetailsActivity :
    BaseActivity<AgreementViewModel, ViewState, AgreementEvent>(),
    LegalRouter {

    /**
     * Set in onCreate before the fragment is added. Reading it earlier, for example from
     * getAnalyticsScreen, throws UninitializedPropertyAccessException.
     */
    private lateinit var agreementType: LegalDocument

    private var accepted = false

    override val viewModelClass: Class<AgreementViewModel> = AgreementViewModel::class.java

    override fun render(state: ViewState) {
    }

    override fun handleEvent(event: AgreementEvent) {
        // Only AgreementIdleState is acted on. Because the when is a statement, any other
        // AgreementEvent is silently ignored.
        when (event) {
            is AgreementIdleState -> closeScreen()
        }
    }

    /**
     * The when has no else branch, so these two branches must cover every LegalDocument value.
     */
    override fun getAnalyticsScreen(fragment: Fragment): AnalyticsScreen = when (agreementType) {
        LegalDocument.TERMS_OF_USE -> AnalyticsScreen.termsGdpr
        LegalDocument.PRIVACY_POLICY -> AnalyticsScreen.privacyGdpr
    }

    override fun isFragmentBackEnabled(): Boolean = accepted

    private fun closeScreen() = finish()

    /**
     * The requested type is not used here. The call only reports acceptance, and the view model's
     * idle event then closes the screen.
     */
    override fun showDocument(agreementType: LegalDocument) {
        viewModel.onAccept()
    }

    /**
     * super is not called, so back does not finish the activity directly; closing waits for the
     * view model's event.
     */
    override fun onBackPressed() {
        viewModel.onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement_details)
        // The extra carries the enum name. A missing extra falls back to TERMS_OF_USE, while an
        // unknown name makes valueOf throw IllegalArgumentException.
        agreementType = intent.extras?.getString(EXTRA_AGREEMENT_TYPE)
            ?.let { LegalDocument.valueOf(it) } ?: LegalDocument.TERMS_OF_USE
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, AgreementFragment.newInstance(agreementType))
                .commit()
        }
    }

    companion object Launcher {

        private const val EXTRA_AGREEMENT_TYPE = "agreement_type"

        internal fun start(context: Context, agreementType: LegalDocument) {
            val intent = Intent(context, AgreementDetailsActivity::class.java)
                .apply {
                    // Stores the name as a plain string, which onCreate turns back into the enum
                    // with valueOf.
                    putExtra(EXTRA_AGREEMENT_TYPE, agreementType.name)
                }
            context.startActivity(intent)
        }
    }
}
