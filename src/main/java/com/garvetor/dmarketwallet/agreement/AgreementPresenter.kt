/*
 * Loads the message blocks for one legal document from the injected HistorySource and sets them,
 * with a matching title string resource, as an AgreementViewState. loadAgreements must be called
 * first, because it sets the lateinit type that agreementList, the title lookup and openAgreement
 * all read. Its subscription is added to disposables. A load error only reaches the log, so no
 * view state is set on failure. The remaining methods wrap their argument in an AgreementEvent
 * subclass and pass it to viewEvents.l.
 */
package com.garvetor.dmarketwallet.agreement

import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.base.BaseViewModel
import com.garvetor.dmarketwallet.message.content.MessageBlock
import com.garvetor.dmarketwallet.wallet2.HistorySource
import android.util.Log
import io.reactivex.Single
import io.reactivex.functions.Consumer

class AgreementPresenter(
        private val agreementInteractor: HistorySource
) : BaseViewModel<AgreementViewState, AgreementEvent>() {

    /**
     * Calling openAgreement before any loadAgreements call reads this unset property and throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var type: LegalDocument

    fun loadAgreements(type: LegalDocument) {
        this.type = type

        disposables.add(agreementList()
                .subscribe(
                        {
                            viewState.setValue(AgreementViewState(
                                    actionBarTitleResourceId = this.type.getTitleResId(),
                                    agreementItemList = it
                            ))
                        },
                        AgreementLoadErrorHandler(type)
                ))
    }

    /**
     * Exhaustive without else, so a new LegalDocument value needs a branch here and in
     * getTitleResId. The terms of use are the source's pending list, the privacy policy its
     * history list.
     */
    private fun agreementList(): Single<List<MessageBlock>> = when (type) {
        LegalDocument.TERMS_OF_USE -> agreementInteractor.observePending()
        LegalDocument.PRIVACY_POLICY -> agreementInteractor.observeHistory()
    }

    /**
     * Keeps the type that was passed to loadAgreements, so the log names the failed document, e.g.
     * "Error occurred while getting TERMS_OF_USE data".
     */
    class AgreementLoadErrorHandler(private val type: LegalDocument) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            // The message is built and written to the log
            val message = "Error occurred while getting ${type.name} data"
            Log.e("AgreementPresenter", message, e)
        }
    }


    fun openAgreement() {
        viewEvents.l(OpenAgreementAction(type))
    }

    fun composeEmail(email: String) {
        viewEvents.l(ComposeEmailAction(email))
    }

    fun openUrl(url: String) {
        viewEvents.l(OpenUrlAction(url))
    }

    private fun LegalDocument.getTitleResId(): Int = when (this) {
        LegalDocument.TERMS_OF_USE -> R.string.action_bar_title_terms
        LegalDocument.PRIVACY_POLICY -> R.string.action_bar_title_policy
    }
}
