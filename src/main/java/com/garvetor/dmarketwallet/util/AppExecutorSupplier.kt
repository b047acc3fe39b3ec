package com.garvetor.dmarketwallet.util

import d.a.j.e.e_2
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Each executor has a single thread, so its tasks run one at a time in submission order.
 */
class AppExecutorSupplier: e_2 {

    private val readThreadExecutor = Executors.newSingleThreadExecutor()

    private val computationThreadExecutor = Executors.newSingleThreadExecutor()

    private val lightComputationThreadExecutor = Executors.newSingleThreadExecutor()

    private val writeThreadExecutor = Executors.newSingleThreadExecutor()

    override fun e(): Executor = readThreadExecutor

    override fun a(): Executor = computationThreadExecutor

    /**
     * Shares its executor with a(), so tasks from both queue behind each other.
     */
    override fun c(): Executor = computationThreadExecutor

    override fun b(): Executor = lightComputationThreadExecutor

    override fun d(): Executor = writeThreadExecutor


}
