/*
 * Checks that a session repository built from the app's auth API accepts a valid twelve-word
 * phrase and refuses the same phrase with its last word misspelled. After the refusals, the
 * session token still splits into twelve words. Each call runs on the io scheduler and is awaited
 * with blockingGet.
 */
package com.garvetor.dmarketwallet.auth

import io.reactivex.schedulers.Schedulers.io
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MnemonicRepositoryTest {

    @Test
    fun phraseWithAWordOutsideTheListIsRefused() {
        val context = RuntimeEnvironment.getApplication()
        val repository = SessionRepositoryFactory(Provider<SessionSource> { AuthApiFactory.create { context }.get() }).get()
        val words = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about".split(" ")

        // The valid twelve-word phrase is saved first, so the later refusals have a stored phrase
        // to leave alone.
        assertEquals(true, repository.saveKeys(words).subscribeOn(io()).blockingGet())
        assertEquals(false, repository.saveKeys(words.dropLast(1) + "abuot").subscribeOn(io()).blockingGet())
        assertEquals(false, repository.verifyPin("abuot").subscribeOn(io()).blockingGet())
        // Twelve words remain after the refused calls.
        assertEquals(12, repository.sessionToken.subscribeOn(io()).blockingGet().split(" ").size)
    }
}
