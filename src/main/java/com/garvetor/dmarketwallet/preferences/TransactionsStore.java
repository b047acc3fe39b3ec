package com.garvetor.dmarketwallet.preferences;

import com.garvetor.dmarketwallet.message.content.MessageBlock;

import f.b.s;

import java.util.List;

/**
 * Same contract as TransactionsSource: transactions as MessageBlock values.
 */
public interface TransactionsStore {
    s<List<MessageBlock>> getTransactions();
}
