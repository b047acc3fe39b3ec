/*
 * Exposes a stream of counts and a one-shot fetch of asset items.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.asset.AssetItem
import io.reactivex.Observable
import io.reactivex.Single

interface ItemsSource {
    fun observeCount(): Observable<Int>
    fun fetchItems(): Single<List<AssetItem>>
}
