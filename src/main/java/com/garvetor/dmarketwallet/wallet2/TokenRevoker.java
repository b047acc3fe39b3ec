package com.garvetor.dmarketwallet.wallet2;

/**
 * Single-method contract; implementations decide what revoking the given token involves.
 */
public interface TokenRevoker {

    Completable revokeToken(String token);
}
