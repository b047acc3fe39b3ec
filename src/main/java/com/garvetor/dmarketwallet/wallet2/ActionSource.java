package com.garvetor.dmarketwallet.wallet2;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface ActionSource {
    Completable onStart();

    Completable onStop();

    Completable onRetry();

    Completable onCancel();

    /**
     * observeStatus is the only member yielding a String, and the others return Completable.
     */
    Single<String> observeStatus();

    Completable onConfirm();

    Completable onClose();

    Completable onReset();
}
