/*
 * Declares two Single streams of MessageBlock lists, one for history entries and one for pending
 * entries.
 */
package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.message.content.MessageBlock;

import java.util.List;

import io.reactivex.Single;

public interface HistorySource {
    Single<List<MessageBlock>> observeHistory();

    Single<List<MessageBlock>> observePending();
}
