package com.garvetor.dmarketwallet.callback;

import b.j.a.d_2;

public interface ResultListener {
    /**
     * The single abstract method lets callers supply a lambda or method reference.
     */
    void onResult(d_2 result);

}
