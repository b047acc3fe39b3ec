/*
 * Holds a KeyStorage and implements Marker, but declares no members, so the storage is never read
 * here.
 */
package com.garvetor.dmarketwallet.wallet2

import com.garvetor.dmarketwallet.storage.KeyStorage

class ClipboardRepository(private val clipboard: KeyStorage): Marker {

}
