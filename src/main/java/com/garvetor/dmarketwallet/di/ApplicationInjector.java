package com.garvetor.dmarketwallet.di;

import android.content.Context;

import com.garvetor.dmarketwallet.GarvetorWalletApplication;

public interface ApplicationInjector extends e.a.b_2<GarvetorWalletApplication> {

    /**
     * setContext returns Builder, so it can be chained with other builder calls.
     */
    abstract class Builder extends e.a.b_2.a_2<GarvetorWalletApplication> {
        public abstract Builder setContext(Context context);
    }
}
