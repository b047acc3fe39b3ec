/*
 * Source of transaction records as a MessageBlock list, emitted once through an RxJava Single.
 */
package com.garvetor.dmarketwallet.database;

import com.garvetor.dmarketwallet.message.content.MessageBlock;

import io.reactivex.Single;

import java.util.List;

public interface TransactionsSource {

    Single<List<MessageBlock>> getTransactions();
}
