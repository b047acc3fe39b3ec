package com.garvetor.dmarketwallet.setup

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StartDriver
import com.garvetor.dmarketwallet.StartDriver.answerDialog
import com.garvetor.dmarketwallet.StartDriver.launch
import com.garvetor.dmarketwallet.StartDriver.launcherIntent
import com.garvetor.dmarketwallet.StartDriver.nextStarted
import com.garvetor.dmarketwallet.StartDriver.visibleDialogs
import com.garvetor.dmarketwallet.StartDriver.waitFor
import com.garvetor.dmarketwallet.ui.activity.setup.SetupActivity
import com.garvetor.dmarketwallet.ui.activity.setup.SetupStep
import org.junit.Assert.assertNotNull
import org.robolectric.Shadows.shadowOf

/**
 * Drives the setup screens as a user does: from the launcher through onboarding's Skip to the
 * setup activity, then screen by screen by their buttons and fields.
 */
class SetupDriver(val setup: SetupActivity) {

    /** The screen shown: the fragment in the setup container. */
    val screen: Fragment? get() = setup.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /** Waits until [step] is the screen shown and its view is up. */
    fun at(step: SetupStep): SetupDriver {
        assertNotNull("expected $step, shown ${screen?.tag}", waitFor { screen?.takeIf { it.tag == step.name && it.isResumed && it.view != null } })
        return this
    }

    fun <T : View> view(id: Int): T = screen!!.requireView().findViewById(id)

    fun click(id: Int): SetupDriver {
        view<View>(id).performClick()
        StartDriver.waitFor(100) { null }
        return this
    }

    fun type(id: Int, text: String): SetupDriver {
        view<TextView>(id).text = text
        StartDriver.waitFor(100) { null }
        return this
    }

    /** The keyboard's Go key in a field. */
    fun go(id: Int): SetupDriver {
        view<TextView>(id).onEditorAction(EditorInfo.IME_ACTION_GO)
        StartDriver.waitFor(100) { null }
        return this
    }

    fun shown(id: Int): Boolean = view<View>(id).isShown

    fun text(id: Int): String = view<TextView>(id).text.toString()

    /** Texts shown on the screen, list rows included. */
    fun texts(): List<String> = StartDriver.texts(screen!!.requireView()).map { it.text.toString() }

    /** Clicks the row of the list [listId] that shows [text]. */
    fun clickRow(listId: Int, text: String): SetupDriver {
        val list = view<ViewGroup>(listId)
        val row = waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> StartDriver.texts(row).any { it.text == text } } }
        assertNotNull("no row '$text'", row)
        row!!.performClick()
        StartDriver.waitFor(100) { null }
        return this
    }

    /** Ticks the three boxes of the terms screen and continues. */
    fun acceptTerms(): SetupDriver =
        click(R.id.deviceCheckBox).click(R.id.phraseCheckBox).click(R.id.termsCheckBox).click(R.id.continueButton)

    /** Sets [password] and confirms it; ends on the step after the confirmation. */
    fun setPassword(setupStep: SetupStep, confirmStep: SetupStep, password: String): SetupDriver =
        at(setupStep).type(R.id.passwordEditText, password).click(R.id.nextStepButton)
            .at(confirmStep).type(R.id.passwordEditText, password).click(R.id.nextStepButton)

    /** Waits for the activity the setup starts when it is done. */
    fun finished(timeoutMs: Long = 60_000) = nextStarted(setup, timeoutMs)

    companion object {
        /** A fresh install started from the launcher, past the root notice and onboarding. */
        fun open(): SetupDriver {
            val launcher = launch(launcherIntent()).get()
            waitFor { shadowOf(launcher).peekNextStartedActivity() ?: visibleDialogs(launcher).firstOrNull() }
            visibleDialogs(launcher).firstOrNull()?.let { answerDialog(it) }
            val onboarding = launch(nextStarted(launcher)!!).get()
            StartDriver.click(onboarding, onboarding.getString(R.string.onboarding_skip))
            val setup = launch(nextStarted(onboarding)!!).get() as SetupActivity
            return SetupDriver(setup).at(SetupStep.WALLET_SETUP)
        }

    }
}
