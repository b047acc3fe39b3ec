package com.garvetor.dmarketwallet

import android.os.Looper
import com.garvetor.dmarketwallet.StartDriver.answerDialog
import com.garvetor.dmarketwallet.StartDriver.click
import com.garvetor.dmarketwallet.StartDriver.launch
import com.garvetor.dmarketwallet.StartDriver.launcherIntent
import com.garvetor.dmarketwallet.StartDriver.nextStarted
import com.garvetor.dmarketwallet.StartDriver.visibleDialogs
import com.garvetor.dmarketwallet.StartDriver.waitFor
import com.garvetor.dmarketwallet.lock2.LockState
import com.garvetor.dmarketwallet.lock2.LockscreenController
import com.garvetor.dmarketwallet.settings.SharedPreferencesSettings
import com.garvetor.dmarketwallet.ui.activity.launcher.LauncherActivity
import com.garvetor.dmarketwallet.ui.activity.onboarding.OnboardingActivity
import com.garvetor.dmarketwallet.ui.activity.setup.SetupActivity
import localserver.LocalChainServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.time.Duration

/** The app's start, from the manifest's launcher on a fresh install. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    private lateinit var server: LocalChainServer

    @Before
    fun startServer() {
        server = LocalChainServer().start()
    }

    @After
    fun stopServer() {
        server.stop()
        StartDriver.endProcess()
    }

    @Test
    fun freshInstallStartsWithOnboarding() {
        val launcher = launch(launcherIntent()).get()
        assertTrue(launcher is LauncherActivity)
        assertTrue(RuntimeEnvironment.getApplication() is GarvetorWalletApplication)

        val next = startedPastRootNotice(launcher)
        assertEquals(OnboardingActivity::class.java.name, next?.component?.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun skipOnOnboardingGoesToSetup() {
        val onboarding = launch(startedPastRootNotice(launch(launcherIntent()).get())!!).get()

        assertTrue(click(onboarding, onboarding.getString(R.string.onboarding_skip)))

        assertEquals(SetupActivity::class.java.name, nextStarted(onboarding)?.component?.className)
    }

    @Test
    fun lastOnboardingPageButtonGoesToSetup() {
        val onboarding = launch(startedPastRootNotice(launch(launcherIntent()).get())!!).get()
        val next = onboarding.getString(R.string.onboarding_next)
        val enter = onboarding.getString(R.string.onboarding_enter)

        assertTrue(click(onboarding, next))
        assertTrue(click(onboarding, next))
        // the last page shows only the button that enters the app
        assertNotNull(waitFor { StartDriver.texts(onboarding.window.decorView).firstOrNull { it.text == enter } })
        assertTrue(StartDriver.texts(onboarding.window.decorView).none { it.text == next })
        assertTrue(click(onboarding, enter))

        assertEquals(SetupActivity::class.java.name, nextStarted(onboarding)?.component?.className)
    }

    @Test
    fun rootedDeviceGetsTheNoticeAndItsAnswerContinues() {
        // a build signed with test keys, as custom (rooted) firmware is: one of RootBeer's checks
        ShadowBuild.setTags("test-keys")

        val launcher = launch(launcherIntent()).get()
        val dialog = waitFor { visibleDialogs(launcher).firstOrNull() }
        assertNotNull("the root notice is shown", dialog)
        assertEquals("ROOT_NOTIFICATION_DIALOG", dialog!!.tag)
        assertEquals(null, shadowOf(launcher).nextStartedActivity)

        assertTrue(answerDialog(dialog))

        assertEquals(OnboardingActivity::class.java.name, nextStarted(launcher)?.component?.className)
    }

    @Test
    fun goingToBackgroundWithTheLockSettingOnLocks() {
        val controller = launch(launcherIntent())
        val app = RuntimeEnvironment.getApplication() as GarvetorWalletApplication
        val lock = GarvetorWalletApplication::class.java.getDeclaredField("lockManager")
            .apply { isAccessible = true }.get(app) as LockscreenController
        val states = mutableListOf<LockState>()
        lock.observeState().subscribe { states += it }

        // the user's "unlock with password" setting, and the lock screen armed as the main screen
        // arms it once a wallet is open
        SharedPreferencesSettings(app).unlockWithPasswordSetting.set(true)
        lock.disableLockscreen()

        controller.pause().stop()
        // ProcessLifecycleOwner reports the stop after its own short delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(listOf(LockState.LOCKED), states)
    }

    /**
     * The activity the launcher starts. RootBeer runs on the JVM host, whose own `su` (on PATH)
     * it counts as root; where it does, the launcher shows its notice first, answered here.
     */
    private fun startedPastRootNotice(launcher: android.app.Activity): android.content.Intent? {
        waitFor(15_000) { shadowOf(launcher).peekNextStartedActivity() ?: visibleDialogs(launcher).firstOrNull() }
        visibleDialogs(launcher).firstOrNull()?.let { answerDialog(it) }
        return nextStarted(launcher)
    }
}
