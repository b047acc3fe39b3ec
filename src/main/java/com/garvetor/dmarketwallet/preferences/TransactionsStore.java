/*
 * Contract for reading stored transactions as a MessageBlock list emitted once by a Single.
 */
package com.garvetor.dmarketwallet.preferences;

import com.garvetor.dmarketwallet.message.content.MessageBlock;

import io.reactivex.Single;

import java.util.List;

public interface TransactionsStore {
    Single<List<MessageBlock>> getTransactions();
}
