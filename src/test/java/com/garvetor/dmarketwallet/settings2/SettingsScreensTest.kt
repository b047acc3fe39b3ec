package com.garvetor.dmarketwallet.settings2

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StartDriver
import com.garvetor.dmarketwallet.StartDriver.fragments
import com.garvetor.dmarketwallet.StartDriver.waitFor
import com.garvetor.dmarketwallet.confirmphrase.ConfirmPhraseFragment
import com.garvetor.dmarketwallet.phrase.PhraseFragment
import com.garvetor.dmarketwallet.phraseintroduction.PhraseIntroductionFragment
import com.garvetor.dmarketwallet.setuppassword.SetupPasswordFragment
import com.garvetor.dmarketwallet.confirmpassword.ConfirmPasswordFragment
import com.garvetor.dmarketwallet.ui.fragment.confirmterms.ConfirmTermsFragment
import localserver.LocalChainServer
import java.net.BindException
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    private lateinit var server: LocalChainServer
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // the server's port is fixed (the app's REST base URLs name it): wait while another run holds it
        val deadline = System.currentTimeMillis() + 300_000
        while (true) {
            try {
                server = LocalChainServer().start()
                return
            } catch (e: BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(250)
            }
        }
    }

    @After
    fun tearDown() {
        if (::server.isInitialized) server.stop()
        StartDriver.endProcess()
    }

    @Test
    fun explore() {
        createFirstWallet()
        print(StartDriver.describe(activity))
    }

    // ---- a new user's first wallet ----

    private fun createFirstWallet(): List<String> {
        activity = StartDriver.launch(StartDriver.launcherIntent()).get()
        follow()
        tapText(activity.getString(R.string.onboarding_skip))
        follow()
        tapText("Create a new wallet")
        val terms = waitForFragment<ConfirmTermsFragment>()
        listOf(R.id.deviceCheckBox, R.id.phraseCheckBox, R.id.termsCheckBox).forEach { tap(terms.requireView().findViewById(it)) }
        tap(terms.requireView().findViewById(R.id.continueButton))
        val words = newWalletWords(PASSWORD)
        follow()
        return words
    }

    /** Password, its confirmation, the phrase shown and asked back twice: the words shown. */
    private fun newWalletWords(password: String): List<String> {
        val setup = waitForFragment<SetupPasswordFragment>()
        setText(setup.requireView().findViewById(R.id.passwordEditText), password)
        tap(setup.requireView().findViewById(R.id.nextStepButton))
        val confirm = waitForFragment<ConfirmPasswordFragment>()
        setText(confirm.requireView().findViewById(R.id.passwordEditText), password)
        tap(confirm.requireView().findViewById(R.id.nextStepButton))
        return phraseWords()
    }

    private fun phraseWords(): List<String> {
        val introduction = waitForFragment<PhraseIntroductionFragment>()
        tap(introduction.requireView().findViewById(R.id.secondaryActionButton))
        val phrase = waitForFragment<PhraseFragment>()
        val words = checkNotNull(waitFor {
            texts(phrase.requireView().findViewById(R.id.mnemonicLayout)).filter { !it.endsWith(".") }.takeIf { it.size == 12 }
        }) { "the phrase is shown" }
        tap(phrase.requireView().findViewById(R.id.nextStepButton))
        repeat(2) { round ->
            val ask = checkNotNull(waitFor { fragment<ConfirmPhraseFragment>()?.takeIf { round == 0 || it.tag!!.endsWith("_2") } })
            val label = ask.requireView().findViewById<TextView>(R.id.wordTextView).text.toString()
            val number = label.substringAfterLast('#').trim().toInt()
            setText(ask.requireView().findViewById(R.id.wordEditText), words[number - 1])
            tap(ask.requireView().findViewById(R.id.nextStepButton))
        }
        return words
    }

    // ---- following the app ----

    /** Follows the activities the current one starts, answering notices, until one waits. */
    private fun follow() {
        while (true) {
            waitFor(1_500) { null }
            StartDriver.visibleDialogs(activity).firstOrNull { it.tag == "ROOT_NOTIFICATION_DIALOG" }?.let { StartDriver.answerDialog(it) }
            val next = StartDriver.nextStarted(activity, 3_000) ?: return
            activity = StartDriver.launch(next).get()
        }
    }

    private fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tapText(text: String) {
        assertNotNull("\"$text\" on ${StartDriver.describe(activity)}", waitFor { StartDriver.texts(activity.window.decorView).firstOrNull { it.text.toString() == text } })
        StartDriver.click(activity, text)
    }

    private fun setText(view: EditText, text: String) {
        view.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun texts(root: View): List<String> = StartDriver.texts(root).map { it.text.toString() }

    private inline fun <reified T : Fragment> fragment(): T? =
        (activity as? FragmentActivity)?.supportFragmentManager?.let { fragments(it) }.orEmpty()
            .filterIsInstance<T>().lastOrNull { it.isAdded && it.view != null && it.isResumed }

    private inline fun <reified T : Fragment> waitForFragment(timeoutMs: Long = 15_000): T =
        checkNotNull(waitFor(timeoutMs) { fragment<T>() }) { "${T::class.java.simpleName} is shown on ${StartDriver.describe(activity)}" }

    companion object {
        const val PASSWORD = "Password1"
    }
}
