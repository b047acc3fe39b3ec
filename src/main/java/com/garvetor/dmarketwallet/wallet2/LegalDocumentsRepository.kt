/*
 * Supplies HistorySource with two lists of message blocks, each loaded on the io scheduler and
 * delivered on the Android main thread. The two methods read different sources and share no state.
 */
package com.garvetor.dmarketwallet.wallet2

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import com.garvetor.dmarketwallet.message.content.MessageBlock
import com.garvetor.dmarketwallet.database.TransactionsSource
import com.garvetor.dmarketwallet.preferences.TransactionsStore
import io.reactivex.Single

class LegalDocumentsRepository (
    private val termsOfUseProvider: TransactionsStore,
    private val privacyPolicyProvider: TransactionsSource
) : HistorySource {
    /**
     * Reads from the TransactionsSource held as privacyPolicyProvider.
     */
    override fun observeHistory(): Single<List<MessageBlock>> {
        return privacyPolicyProvider
            .getTransactions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reads from the TransactionsStore held as termsOfUseProvider.
     */
    override fun observePending(): Single<List<MessageBlock>> {
        return termsOfUseProvider
            .getTransactions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
