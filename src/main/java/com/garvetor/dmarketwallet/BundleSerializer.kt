package com.garvetor.dmarketwallet

import android.os.Bundle

import o.a.a.a.c_2

object BundleSerializer : c_2<Bundle> {

    /**
     * Relies on Bundle.toString; no per-key formatting is done here.
     */
    override fun a(b: Bundle): String {
        return b.toString()
    }
}
