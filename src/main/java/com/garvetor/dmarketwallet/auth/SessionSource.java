package com.garvetor.dmarketwallet.auth;

import io.reactivex.Single;

import pm.gnosis.mnemonic.wordlists.WordListProvider;

public interface SessionSource {

    /**
     * The element type is the provider of the BIP39 word lists.
     */
    Single<WordListProvider> getSessionStream();

}
