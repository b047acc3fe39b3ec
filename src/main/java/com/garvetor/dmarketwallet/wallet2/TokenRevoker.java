package com.garvetor.dmarketwallet.wallet2;

/**
 * Single-method contract; implementations decide what revoking the given token involves.
 */
public interface TokenRevoker {

    f.b.b_2 revokeToken(String token);
}
