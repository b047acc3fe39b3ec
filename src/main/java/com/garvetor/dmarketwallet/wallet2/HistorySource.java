package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.message.content.MessageBlock;

import java.util.List;

import f.b.s;

/**
 * Both methods deliver whole MessageBlock lists rather than single items.
 */
public interface HistorySource {
    s<List<MessageBlock>> observeHistory();

    s<List<MessageBlock>> observePending();
}
