/*
 * Paged-list style members carry Language values: the selected item and the item list are
 * Language, and search takes a wallet name.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.language.Language
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Settings screen source: current wallet, fingerprint and unlock-with-password switches, and the
 * app language.
 */
interface ItemListView {
    fun observePage(): Observable<Int>
    fun getPageSize(): Int
    fun getTitle(): String?
    fun isLoading(): Boolean
    fun getSelectedIndex(): Int
    fun isEmpty(): Boolean
    fun hasMore(): Boolean
    fun hasMoreObservable(): Observable<Boolean>
    /**
     * The return type is non-null, so implementations need a Language even before any selectItem
     * call.
     */
    fun getSelectedItem(): Language
    fun observeQuery(): Observable<String>
    fun selectItem(language: Language)
    fun clearSelection()
    fun refreshItems()
    /**
     * The Completable reports only success or an error, never a value.
     */
    fun search(newWalletName: String): Completable
    fun getItems(): List<Language>
    fun observeLoading(): Observable<Boolean>
}
