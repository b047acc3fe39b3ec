package com.garvetor.dmarketwallet.util

import okhttp3.Interceptor
import okhttp3.Response
import java.io.InterruptedIOException
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue

class RateLimitInterceptor(private val maxRequests: Int, private val periodMillis: Long) :
    Interceptor {
    /**
     * Holds the send times of at most the last maxRequests requests.
     */
    private val requestTimestamps: BlockingQueue<Long> = ArrayBlockingQueue(maxRequests)

    // Blocks until the oldest of the last maxRequests requests is at least periodMillis old
    override fun intercept(chain: Interceptor.Chain): Response {
        // The lock is held while sleeping, so concurrent calls wait one after another.
        synchronized(this) {
            if (requestTimestamps.size == maxRequests) {
                val currentTime = System.currentTimeMillis()
                val oldestRequestTime = requestTimestamps.peek()
                var timeDifference = currentTime - oldestRequestTime
                // With maxRequests 5 and a period of 1000 ms, a sixth request waits until the
                // first is 1000 ms old. The loop rechecks the elapsed time after each sleep;
                // an interrupt ends the wait with an InterruptedIOException.
                while (timeDifference < periodMillis) {
                    val sleepTime = periodMillis - timeDifference
                    try {
                        Thread.sleep(sleepTime)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                        throw InterruptedIOException("Interrupted while waiting for rate limit")
                    }
                    val newCurrentTime = System.currentTimeMillis()
                    timeDifference = newCurrentTime - requestTimestamps.peek()
                }
            }
            if (requestTimestamps.remainingCapacity() == 0) {
                // Dropping the oldest entry first keeps put from blocking on a full queue.
                requestTimestamps.poll()
            }

            requestTimestamps.put(System.currentTimeMillis())
        }
        // Runs outside the lock, so only the wait and the bookkeeping are serialized.
        return chain.proceed(chain.request())
    }
}
