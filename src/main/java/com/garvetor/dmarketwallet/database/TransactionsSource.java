package com.garvetor.dmarketwallet.database;

import com.garvetor.dmarketwallet.message.content.MessageBlock;

import f.b.s;

import java.util.List;

/**
 * Supplies the stored transactions as a list of MessageBlock values.
 */
public interface TransactionsSource {

    s<List<MessageBlock>> getTransactions();
}
