package com.garvetor.dmarketwallet.wallet2;

import f.b.s;

/**
 * Pairs an observed Integer count with a settable text label.
 */
public interface CounterView {
    s<Integer> observeCount();

    void setLabel(String label);
}
