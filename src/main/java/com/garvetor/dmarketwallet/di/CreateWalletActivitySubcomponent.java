package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.ui.activity.createwallet.CreateWalletActivity;

/**
 * Typed to CreateWalletActivity; its Factory must use the same type argument.
 */
public interface CreateWalletActivitySubcomponent extends e.a.b_2<CreateWalletActivity> {
  interface Factory extends e.a.b_2.b_3<CreateWalletActivity> {}
}
