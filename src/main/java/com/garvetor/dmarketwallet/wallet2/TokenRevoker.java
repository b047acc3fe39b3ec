/*
 * Revokes a token string, signalling completion or failure through a Completable.
 */
package com.garvetor.dmarketwallet.wallet2;

import io.reactivex.Completable;

public interface TokenRevoker {

    Completable revokeToken(String token);
}
