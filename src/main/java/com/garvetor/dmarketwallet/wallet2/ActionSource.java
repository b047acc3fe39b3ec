package com.garvetor.dmarketwallet.wallet2;

import f.b.b_2;
import f.b.s;

public interface ActionSource {
    b_2 onStart();

    b_2 onStop();

    b_2 onRetry();

    b_2 onCancel();

    /**
     * observeStatus is the only member yielding a String, and the others return b_2.
     */
    s<String> observeStatus();

    b_2 onConfirm();

    b_2 onClose();

    b_2 onReset();
}
