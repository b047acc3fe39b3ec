/*
 * Keeps a password encrypted with an AES key held in the Android keystore and runs fingerprint
 * scans for the session layer. encryptPassword encrypts with a newly initialised CBC cipher and
 * saves the Base64 ciphertext and IV in SettingsStore. getUsername reads both back and decrypts
 * them with the key under the same alias. scanFingerprint wraps
 * FingerprintManagerCompat.authenticate in an Observable, turning callbacks into Outcome values or
 * errors, and cancels the scan when the stream ends. startScan and stopScan share the mutable
 * scanning flag and cancellationSignal, and an init subscription deletes the stored password
 * whenever the fingerprint setting turns off.
 */
package com.garvetor.dmarketwallet.fingerprint

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import com.garvetor.dmarketwallet.secrets.SettingsStore
import com.garvetor.dmarketwallet.settings.AppSettings
import com.garvetor.dmarketwallet.util.emptyInstance
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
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

/**
 * CheckResult is suppressed because the init block drops the Disposables returned by both of its
 * subscribe calls.
 */
@SuppressLint("CheckResult")
class FingerprintPasswordStore(
    private val context: Context,
    val secureStorage: SettingsStore,
    val settings: AppSettings
) : SessionRepository {

    private val fingerprintManager = FingerprintManagerCompat.from(context)
    /**
     * Non-null only while a scan runs; stopScan cancels it and sets it back to null, so calling
     * stopScan twice is harmless.
     */
    private var cancellationSignal: CancellationSignal? = null
    private var scanning = false
    /**
     * Each of these three fields is null when its lookup throws, and isKeyStoreReady checks only
     * the first two.
     */
    private val keyStore: KeyStore? = getKeyStore()
    private val keyGenerator: KeyGenerator? = getKeyGenerator()
    private val keyStoreProvider: Provider? = findKeyStoreProvider()

    // Clears the stored password once fingerprint login gets disabled
    init {
        // The map step reads the setting's current value, not the key, so only a false value
        // triggers deletion; the delete runs on the io scheduler and its result is not observed.
        settings.changesStream
            .filter(FingerprintEnabledPredicate)
            .map { settings.fingerprintEnabledSetting.get() }
            .observeOn(Schedulers.io())
            .subscribe { enabled ->
                if (!enabled) secureStorage.deletePassword().subscribe()
            }
    }

    private object FingerprintEnabledPredicate : Predicate<AppSettings.SettingKey> {
        override fun test(it: AppSettings.SettingKey) = it == AppSettings.SettingKey.FINGERPRINT_ENABLED
    }


    /**
     * The scan starts on subscribe, and stopScan runs on dispose and again on completion or error,
     * which is fine because it only resets state.
     */
    override fun scanFingerprint(): Observable<Outcome> = Observable.create<Outcome> { emitter ->
        startScan(emitter)
    }
        .doOnDispose { stopScan() }
        .doFinally { stopScan() }


    override fun clearSession(): Completable = secureStorage.deletePassword()

    override fun observeSessionValid(): Single<Boolean> = secureStorage.hasPassword()

    /**
     * zip waits until both stored strings are read before it decrypts. A null cipher gives
     * String.emptyInstance(), while a doFinal failure becomes the Single's error.
     */
    override fun getUsername(): Single<String> {
        return Single.zip(
            secureStorage.password,
            secureStorage.passwordIv,
            BiFunction<String, String, String> { passwordEncr, ivParams64 ->
                val passwordBytes = Base64.decode(passwordEncr, Base64.DEFAULT)
                val ivParams = Base64.decode(ivParams64, Base64.DEFAULT)

                initDecryptCipher(ivParams)
                    ?.doFinal(passwordBytes)
                    ?.let { String(it) }
                    ?: String.emptyInstance()
            })
    }

    /**
     * Encrypt mode is initialised without an IV, so the cipher chooses one, which is read back
     * from cipher.parameters. For example, a 5-byte password pads to one 16-byte AES block and a
     * 16-byte password to 32 bytes.
     */
    override fun encryptPassword(password: String): Completable {
        return Observable
            .fromCallable(Callable {
                val cipher = initEncryptCipher()
                val passwordEncr = cipher?.doFinal(password.toByteArray())
                val ivParam = cipher?.parameters?.getParameterSpec(IvParameterSpec::class.java)

                // Base64 turns the binary ciphertext and IV into strings for storage, and
                // getUsername reverses this with Base64.decode.
                val encryptedPassword = Base64.encodeToString(passwordEncr, Base64.DEFAULT)
                val encryptedIvParams = Base64.encodeToString(ivParam?.iv, Base64.DEFAULT)
                // In the step below, andThen starts saving the IV only after the password save
                // completes.
                Pair(encryptedPassword, encryptedIvParams)
            })
            .flatMapCompletable { (password64, ivParam64) ->
                secureStorage.savePassword(password64).andThen(secureStorage.savePasswordIv(ivParam64))
            }
    }

    private fun startScan(emitter: ObservableEmitter<Outcome>) {
        // A repeated subscription cancels the previous scan first.
        if (scanning) stopScan()

        // Enrollment is checked before hardware, so a device with neither gets SessionExpired
        // rather than SessionIdle.
        if (!hasEnrolledFingerprints()) {
            emitError(emitter, SessionExpired())
            return
        }

        if (!isHardwareDetected()) {
            emitError(emitter, SessionIdle())

            return
        }

        // This cipher only builds the CryptoObject, and its output is never read here.
        val initEncryptCipher = this.initEncryptCipher()

        // If the keystore, the key generator or the cipher is missing, control falls through to
        // SessionActive at the end.
        if (isKeyStoreReady() && initEncryptCipher != null) {
            val cryptoObject = FingerprintManagerCompat.CryptoObject(initEncryptCipher)
            scanning = true
            // Each scan gets a new signal, which stopScan cancels.
            cancellationSignal = CancellationSignal()
            fingerprintManager.authenticate(
                cryptoObject,
                0,
                cancellationSignal,
                object : FingerprintManagerCompat.AuthenticationCallback() {
                    // An error ends the stream through onError.
                    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
                        emitError(emitter, FingerprintFailure(errString.toString()))
                    }

                    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
                        emitResult(emitter, FingerprintHelp(helpString.toString()))
                    }

                    // A finger that does not match only emits SessionNone, and the scan keeps
                    // running.
                    override fun onAuthenticationFailed() {
                        emitResult(emitter, SessionNone.INSTANCE)
                    }

                    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
                        // Success completes the stream without a value, and doFinally then clears
                        // the scan state.
                        emitter.onComplete()
                    }
                },
                null
            )
            return
        }

        emitError(emitter, SessionActive())
    }

    private fun stopScan() {
        scanning = false
        cancellationSignal?.apply { cancel() }
        cancellationSignal = null
    }

    /**
     * The cipher is checked separately in startScan, so this covers only the keystore and the
     * generator.
     */
    private fun isKeyStoreReady(): Boolean = keyStore != null && keyGenerator != null

    // Looks up the "AndroidKeyStoreBCWorkaround" provider, if one is installed
    private fun findKeyStoreProvider(): Provider? {
        Security.getProviders().forEach {
            if (it.name == "AndroidKeyStoreBCWorkaround") return it;
        }

        return null
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun generateKey(): SecretKey? {
        return try {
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

    /**
     * Decryption needs the IV saved by encryptPassword, and any failing init, including one with a
     * null key, returns null.
     */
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

    /**
     * load(null) must run before reading from AndroidKeyStore. When the alias holds no key,
     * generateKey creates one, so the first call makes the key.
     */
    private fun getOrCreateKey(): SecretKey? {
        return try {
            keyStore?.load(null)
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

    private fun isHardwareDetected(): Boolean = fingerprintManager.isHardwareDetected

    private fun hasEnrolledFingerprints(): Boolean = fingerprintManager.hasEnrolledFingerprints()

    private fun emitError(emitter: ObservableEmitter<Outcome>, error: FailureException) {
        // Emits only while emitter.isDisposed is false, so callbacks after that point are dropped.
        if (!emitter.isDisposed) emitter.onError(error)
    }

    /**
     * Unlike emitError, onNext leaves the stream open for more outcomes.
     */
    private fun emitResult(emitter: ObservableEmitter<Outcome>, outcome: Outcome) {
        if (!emitter.isDisposed) emitter.onNext(outcome)
    }


    /**
     * The SDK check comes first, so the fingerprint manager is queried only from API 23 (M), the
     * level the keystore methods target.
     */
    override fun isEnabled(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                hasEnrolledFingerprints() &&
                isHardwareDetected()

}
