/*
 * Turns a Bundle into a log string using Bundle's own toString.
 */
package com.garvetor.dmarketwallet

import android.os.Bundle

import logger.ObjectSerializer

object BundleSerializer : ObjectSerializer<Bundle> {

    override fun serialize(b: Bundle): String {
        return b.toString()
    }
}
