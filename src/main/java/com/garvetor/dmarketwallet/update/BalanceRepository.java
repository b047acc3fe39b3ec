/*
 * Contract pairing a fire-and-forget refresh with a stream of UpdateEvent values.
 */
package com.garvetor.dmarketwallet.update;

import io.reactivex.Observable;

public interface BalanceRepository {

    void refreshBalance();

    Observable<UpdateEvent> observeBalance();
}
