package com.garvetor.dmarketwallet.fingerprint

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import b.g.f.a.a_2
import b.g.i.c_2
import com.garvetor.dmarketwallet.secrets.SettingsStore
import com.garvetor.dmarketwallet.settings.AppSettings
import com.garvetor.dmarketwallet.util.emptyInstance
import f.b.b_2
import f.b.m_2
import f.b.n_2
import f.b.s
import f.b.a0.h_2
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.concurrent.Callable
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

@SuppressLint("CheckResult")
class FingerprintPasswordStore(
    private val context: Context,
    val secureStorage: SettingsStore,
    val settings: AppSettings
) : SessionRepository {

    private val fingerprintManager = a_2.b(context)
    private var cancellationSignal: c_2? = null
    private var scanning = false
    /**
     * Both stay null if the platform lookup throws, and then isKeyStoreReady() is false and every
     * scan ends in SessionActive.
     */
    private val keyStore: KeyStore? = getKeyStore()
    private val keyGenerator: KeyGenerator? = getKeyGenerator()
    private val keyStoreProvider: Provider? = findKeyStoreProvider()

    // Clears the stored password once fingerprint login gets disabled
    init {
        settings.changesStream
            .u(FingerprintEnabledPredicate)
            .J { settings.fingerprintEnabledSetting.value }
            .K(f.b.e0.a_2.c())
            .P { enabled ->
                if (!enabled) secureStorage.clear()
            }
    }

    private object FingerprintEnabledPredicate : h_2<AppSettings.SettingKey> {
        override fun a(it: AppSettings.SettingKey) = it == AppSettings.SettingKey.FINGERPRINT_ENABLED
    }


    /**
     * Both handlers call stopScan(), so it must tolerate running twice; it does, because the
     * signal is nulled after use.
     */
    override fun scanFingerprint(): m_2<Outcome> = m_2.k<Outcome> { emitter ->
        startScan(emitter)
    }
        .n { stopScan() }
        .p { stopScan() }


    override fun clearSession(): b_2 = secureStorage.clear()

    override fun observeSessionValid(): s<Boolean> = secureStorage.observeValid()

    override fun getUsername(): s<String> {
        return s.K(
            secureStorage.password,
            secureStorage.ivParams,
            f.b.a0.c_2<String, String, String> { passwordEncr, ivParams64 ->
                val passwordBytes = Base64.decode(passwordEncr, Base64.DEFAULT)
                // The IV was saved by encryptPassword; decrypting with a different IV corrupts at
                // least the first block.
                val ivParams = Base64.decode(ivParams64, Base64.DEFAULT)

                // Any cipher or key failure gives the empty string instead of null or an error.
                initDecryptCipher(ivParams)
                    ?.doFinal(passwordBytes)
                    ?.let { String(it) }
                    ?: String.emptyInstance
            })
    }

    override fun encryptPassword(password: String): b_2 {
        return m_2
            .F(Callable {
                // No IV is passed here, so the cipher picks a fresh one that must be saved next to
                // the ciphertext.
                val cipher = initEncryptCipher()
                val passwordEncr = cipher?.doFinal(password.toByteArray())
                val ivParam = cipher?.parameters?.getParameterSpec(IvParameterSpec::class.java)

                val encryptedPassword = Base64.encodeToString(passwordEncr, Base64.DEFAULT)
                val encryptedIvParams = Base64.encodeToString(ivParam?.iv, Base64.DEFAULT)
                Pair(encryptedPassword, encryptedIvParams)
            })
            .B { (password64, ivParam64) ->
                secureStorage.savePassword(password64).g(secureStorage.saveIvParams(ivParam64))
            }
    }

    private fun startScan(emitter: n_2<Outcome>) {
        // Cancels the previous signal first, so only one scan holds a signal at a time.
        if (scanning) stopScan()

        // Enrollment is checked before hardware, so a device lacking both reports SessionExpired.
        if (!hasEnrolledFingerprints()) {
            emitError(emitter, SessionExpired())
            return
        }

        if (!isHardwareDetected()) {
            emitError(emitter, SessionIdle())

            return
        }

        // Built before the readiness check; a null result also leads to SessionActive.
        val initEncryptCipher = this.initEncryptCipher()

        if (isKeyStoreReady() && initEncryptCipher != null) {
            val cryptoObject = a_2.d_2(initEncryptCipher)
            scanning = true
            cancellationSignal = c_2()
            fingerprintManager.a(
                cryptoObject,
                0,
                cancellationSignal,
                object : a_2.b_2() {
                    override fun a(errMsgId: Int, errString: CharSequence) {
                        emitError(emitter, FingerprintFailure(errString.toString()))
                    }

                    override fun c(helpMsgId: Int, helpString: CharSequence) {
                        emitResult(emitter, FingerprintHelp(helpString.toString()))
                    }

                    override fun b() {
                        emitResult(emitter, SessionNone)
                    }

                    override fun d(result: a_2.c_2) {
                        emitter.a()
                    }
                },
                null
            )
            // Skips the SessionActive error below once the scan has started.
            return
        }

        emitError(emitter, SessionActive())
    }

    private fun stopScan() {
        scanning = false
        cancellationSignal?.apply { a() }
        cancellationSignal = null
    }

    private fun isKeyStoreReady(): Boolean = keyStore != null && keyGenerator != null

    // Looks up the "AndroidKeyStoreBCWorkaround" provider, if one is installed
    private fun findKeyStoreProvider(): Provider? {
        Security.getProviders().forEach {
            // When present, this provider is preferred by createCipher; otherwise the default
            // lookup is used.
            if (it.name == "AndroidKeyStoreBCWorkaround") return it;
        }

        return null
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun generateKey(): SecretKey? {
        return try {
            // Alias, CBC mode and PKCS7 padding must match getOrCreateKey and the
            // "AES/CBC/PKCS7Padding" transformation, or init fails.
            keyGenerator?.init(
                KeyGenParameterSpec.Builder(
                    "com.garvetor.dmarketwallet.key",
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(false)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build()
            )

            keyGenerator?.generateKey()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun createCipher(): Cipher? {
        return try {
            if (keyStoreProvider != null) {
                Cipher.getInstance("AES/CBC/PKCS7Padding", keyStoreProvider)
            } else {
                Cipher.getInstance("AES/CBC/PKCS7Padding")
            }
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            null
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun initDecryptCipher(ivParams: ByteArray): Cipher? {
        return try {
            val cipher = createCipher()?.also {
                it.init(Cipher.DECRYPT_MODE, getOrCreateKey(), IvParameterSpec(ivParams))
            }
            cipher
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun initEncryptCipher(): Cipher? {
        return try {
            val cipher = createCipher()?.also {
                it.init(Cipher.ENCRYPT_MODE, getOrCreateKey())
            }
            cipher
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getOrCreateKey(): SecretKey? {
        return try {
            // AndroidKeyStore must be loaded before getKey; the null argument is the usual input
            // for this store.
            keyStore?.load(null)
            // The key is created lazily on first use and then reused from the store under the same
            // alias.
            val secretKey = keyStore?.getKey("com.garvetor.dmarketwallet.key", null) as SecretKey?
            secretKey ?: generateKey()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun getKeyGenerator(): KeyGenerator? {
        return try {
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun getKeyStore(): KeyStore? {
        return try {
            KeyStore.getInstance("AndroidKeyStore")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun isHardwareDetected(): Boolean = fingerprintManager.d()

    private fun hasEnrolledFingerprints(): Boolean = fingerprintManager.e()

    private fun emitError(emitter: n_2<Outcome>, error: FailureException) {
        // Emits only while emitter.f() is false, so callbacks after that point are dropped.
        if (!emitter.f()) emitter.b(error)
    }

    private fun emitResult(emitter: n_2<Outcome>, outcome: Outcome) {
        if (!emitter.f()) emitter.e(outcome)
    }


    /**
     * Key generation uses KeyGenParameterSpec, which needs API 23 (M); the SDK check runs first.
     */
    override fun isEnabled(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                hasEnrolledFingerprints() &&
                isHardwareDetected()

}
