package com.garvetor.dmarketwallet

import android.os.Looper

import f.b.a0.g_2
import f.b.r

import java.util.concurrent.Callable

object MainThreadScheduler : g_2<Callable<r>, r> {

    /**
     * The supplied default is never called; a scheduler on the main Looper is built instead.
     */
    override fun apply(mainScheduler: Callable<r>): r {
        return f.b.x.b.a_2.a(Looper.getMainLooper(), true)
    }
}
