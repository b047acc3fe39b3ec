package com.garvetor.dmarketwallet.rootdetection

import android.content.Context
import com.garvetor.dmarketwallet.util.debug
import com.scottyab.rootbeer.RootBeer
import io.reactivex.Single
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean

class RootBeerChecker(context: Context) : BiometricAuth {
    private val checkRootAsync = RootBeer(context).apply { setLogging(debug) }

    private val firstRootCheck = AtomicBoolean(true)

    override fun observeBiometricEnabled(): Single<Boolean> {
        // The callable runs RootBeer's rooted check without its BusyBox test. Clearing
        // firstRootCheck is passed to doFinally, outside the callable.
        return Single.fromCallable(Callable { checkRootAsync.isRootedWithoutBusyBoxCheck })
            .doFinally { firstRootCheck.set(false) }
    }

    /**
     * Stays false until firstRootCheck is set to false.
     */
    override fun isBiometricAvailable(): Boolean =
        !firstRootCheck.get()
}
