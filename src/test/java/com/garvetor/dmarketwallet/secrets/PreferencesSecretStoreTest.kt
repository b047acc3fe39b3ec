package com.garvetor.dmarketwallet.secrets

import com.garvetor.dmarketwallet.api.AesStringCipher
import com.orhanobut.hawk.Hawk
import io.reactivex.schedulers.Schedulers.io
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The phrase as a new wallet stores it: encrypted with the password (AesStringCipher.fetchHistory),
 * saved per wallet in the secret store, read back and decrypted (fetchRate).
 */
@RunWith(RobolectricTestRunner::class)
class PreferencesSecretStoreTest {

    private val phrase = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"

    @Test
    fun savedPhraseReadsBackOnlyWithItsPassword() {
        Hawk.init(RuntimeEnvironment.getApplication()).build()
        val cipher = AesStringCipher()
        val store = PreferencesFactory.getInstance().get()

        val encrypted = cipher.fetchHistory(phrase, "Passw0rd!").blockingGet()
        store.saveMnemonicForWallet(1, encrypted).subscribeOn(io()).blockingAwait()

        val stored = store.getMnemonicForWallet(1).subscribeOn(io()).blockingGet()!!
        assertNotEquals(phrase, stored)
        assertEquals(phrase, cipher.fetchRate(stored, "Passw0rd!").blockingGet())
        // A wrong password fails on the padding; should the padding pass by chance, the text is not the phrase.
        val wrong = runCatching { cipher.fetchRate(stored, "passw0rd!").blockingGet() }
        assertTrue(wrong.isFailure || wrong.getOrNull() != phrase)
    }
}
