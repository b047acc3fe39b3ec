package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.message.content.MessageBlock
import com.garvetor.dmarketwallet.database.TransactionsSource
import com.garvetor.dmarketwallet.preferences.TransactionsStore
import f.b.s

class LegalDocumentsRepository (
    private val termsOfUseProvider: TransactionsStore,
    private val privacyPolicyProvider: TransactionsSource
) : HistorySource {
    /**
     * History comes from privacyPolicyProvider, a TransactionsSource. Pending comes from
     * termsOfUseProvider, a TransactionsStore.
     */
    override fun observeHistory(): s<List<MessageBlock>> {
        return privacyPolicyProvider
            .getTransactions()
            .H(f.b.e0.a_2.c())
            .y(f.b.x.b.a_2.b())
    }

    override fun observePending(): s<List<MessageBlock>> {
        return termsOfUseProvider
            .getTransactions()
            .H(f.b.e0.a_2.c())
            .y(f.b.x.b.a_2.b())
    }
}
