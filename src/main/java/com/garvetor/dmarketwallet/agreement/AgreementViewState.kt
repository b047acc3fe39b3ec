/*
 * State AgreementPresenter sets after loading: a title string resource and the message blocks to
 * show.
 */
package com.garvetor.dmarketwallet.agreement

import com.garvetor.dmarketwallet.base.ViewState
import com.garvetor.dmarketwallet.message.content.MessageBlock

data class AgreementViewState(
        val actionBarTitleResourceId: Int,
        val agreementItemList: List<MessageBlock>
) : ViewState
