/*
 * Supplies Fresco's image pipeline with executors built from four single-thread executors, created
 * along with the instance. Each runs its tasks one at a time in submission order. Storage reads,
 * decoding, lightweight work and storage writes therefore each run serially, but in parallel with
 * one another.
 */
package com.garvetor.dmarketwallet.util

import com.facebook.imagepipeline.core.ExecutorSupplier
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutorSupplier: ExecutorSupplier {

    private val readThreadExecutor = Executors.newSingleThreadExecutor()

    private val computationThreadExecutor = Executors.newSingleThreadExecutor()

    private val lightComputationThreadExecutor = Executors.newSingleThreadExecutor()

    private val writeThreadExecutor = Executors.newSingleThreadExecutor()

    override fun forLocalStorageRead(): Executor = readThreadExecutor

    override fun forDecode(): Executor = computationThreadExecutor

    /**
     * Shares its executor with forDecode(), so tasks from both queue behind each other.
     */
    override fun forBackgroundTasks(): Executor = computationThreadExecutor

    override fun forLightweightBackgroundTasks(): Executor = lightComputationThreadExecutor

    override fun forLocalStorageWrite(): Executor = writeThreadExecutor


}
