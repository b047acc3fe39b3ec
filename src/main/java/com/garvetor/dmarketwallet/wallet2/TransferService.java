package com.garvetor.dmarketwallet.wallet2;

import java.util.List;

public interface TransferService {

    boolean isConnected();

    f.b.s<Boolean> isAllowed(String id);

    f.b.b_2 sendTransfer(String walletId, String recipient, String assetKey, int amount);

    String getSessionToken();

    f.b.b_2 cancelTransfer(String transferId);

    f.b.s<Boolean> isVerified(String id);

    int getRetryCount();

    f.b.s<List<Integer>> getAllowedAmounts(String id);

    /**
     * Same arguments as sendTransfer plus a list of amounts, such as getAllowedAmounts yields.
     */
    f.b.b_2 sendTransferWithAmounts(String walletId, String recipient, String assetKey, int amount, List<Integer> amounts);
}
