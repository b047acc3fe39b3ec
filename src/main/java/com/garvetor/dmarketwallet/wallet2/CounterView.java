package com.garvetor.dmarketwallet.wallet2;

import com.garvetor.dmarketwallet.interactor.AddWalletInteractor;

/**
 * Pairs an observed Integer count (the next wallet number) with a settable text label (the new
 * wallet's name), as the add-wallet screen reads and sets them.
 */
public interface CounterView extends AddWalletInteractor {
}
