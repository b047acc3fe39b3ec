/*
 * Screen callbacks added to ViewResult: hiding progress, showing coin and balance text with a
 * decimal count, and showing a Parcelable transfer or receipt.
 */
package com.garvetor.dmarketwallet.assetwallet;

import android.os.Parcelable;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface TransferView extends ViewResult {

    void hideProgress();

    void showCoin(String coin, int decimals);

    void showTransfer(Parcelable transfer);

    void showReceipt(Parcelable receipt);

    void showBalance(String balance, int decimals);
}
