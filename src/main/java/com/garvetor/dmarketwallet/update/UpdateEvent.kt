/*
 * Update prompt carrying whether it is FORCE or OPTIONAL and its URL.
 */
package com.garvetor.dmarketwallet.update

data class UpdateEvent(val type: UpdateType, val updateUrl: String) {
    enum class UpdateType {
        OPTIONAL, FORCE,
    }
}
