/*
 * Runs each create-step rule on a fresh install that SetupDriver drives, with a local chain server
 * started before every test and stopped after it. toPassword goes from the wallet-setup screen's
 * primary button through the three terms boxes to the password step. The tests then type refused
 * values and check that the same step stays shown with its level or error text. The teardown ends
 * the app's process and puts the remote-configured latest version back to 2.4.0, because
 * newerRemoteVersionPromptsAnUpdate raises it before it opens the app.
 */
package com.garvetor.dmarketwallet.setup

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.garvetor.dmarketwallet.R
import com.garvetor.dmarketwallet.StartDriver
import com.garvetor.dmarketwallet.remoteconfig.FirebaseRemoteConfiguration
import com.garvetor.dmarketwallet.ui.activity.setup.SetupStep
import localserver.LocalChainServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules of the create steps (password, confirmation, phrase words) and the terms link: a
 * refused entry keeps the user on the step with the screen's message.
 */
@RunWith(RobolectricTestRunner::class)
class SetupStepRulesTest {

    private lateinit var server: LocalChainServer

    @Before
    fun startServer() {
        server = LocalChainServer().start()
    }

    @After
    fun stopServer() {
        server.stop()
        StartDriver.endProcess()
        // Puts back the version the other tests rely on: it equals the app's own version, so no
        // update dialog covers the screens they drive.
        FirebaseRemoteConfiguration.latestApplicationVersion = "2.4.0"
    }

    private fun toPassword(): SetupDriver = SetupDriver.open().click(R.id.primaryButton)
        .at(SetupStep.CONFIRM_TERMS_CREATE).acceptTerms()
        .at(SetupStep.SETUP_PASSWORD_CREATE)

    @Test
    fun passwordWithoutDigitIsRefused() {
        val driver = toPassword()
        // The configuration serves the app's own version: no update is offered.
        assertTrue(StartDriver.visibleDialogs(driver.setup).isEmpty())
        // Eight letters and no digit: the screen rates it at index 1 of
        // setup_password_strength_level_names, yet Next stays disabled because the digit
        // requirement is not met.
        driver.type(R.id.passwordEditText, "abcdefgh")
        val levels = driver.setup.resources.getStringArray(R.array.setup_password_strength_level_names)

        assertTrue(driver.shown(R.id.levelTextView))
        assertEquals(levels[1], driver.text(R.id.levelTextView))
        assertTrue(driver.shown(R.id.letterRequirementCheckImageView))
        assertFalse(driver.shown(R.id.digitRequirementCheckImageView))
        assertFalse(driver.view<View>(R.id.nextStepButton).isEnabled)

        // Go on a refused password must not leave the step. Then "abc1", which is shorter but has
        // a digit, is rated at index 0.
        driver.go(R.id.passwordEditText).type(R.id.passwordEditText, "abc1")
        assertEquals(levels[0], driver.text(R.id.levelTextView))
        // at() fails if Go on the weaker password moved the user past the password step.
        driver.go(R.id.passwordEditText).at(SetupStep.SETUP_PASSWORD_CREATE)
    }

    @Test
    fun differentConfirmationIsRefused() {
        // "Wallet2024" has letters and digits, so Next reaches the confirmation step, where the
        // error text starts hidden.
        val driver = toPassword().type(R.id.passwordEditText, "Wallet2024").click(R.id.nextStepButton)
            .at(SetupStep.CONFIRM_PASSWORD_CREATE)
        assertFalse(driver.shown(R.id.errorTextView))

        // A confirmation that differs by one digit must keep the user on the confirmation step and
        // show confirm_password_error.
        driver.type(R.id.passwordEditText, "Wallet2025").click(R.id.nextStepButton)

        driver.at(SetupStep.CONFIRM_PASSWORD_CREATE)
        assertTrue(driver.shown(R.id.errorTextView))
        assertEquals(driver.setup.getString(R.string.confirm_password_error), driver.text(R.id.errorTextView))
    }

    @Test
    fun wrongPhraseWordIsRefused() {
        val driver = toPassword().type(R.id.passwordEditText, "Wallet2024").click(R.id.nextStepButton)
            .at(SetupStep.CONFIRM_PASSWORD_CREATE).type(R.id.passwordEditText, "Wallet2024").click(R.id.nextStepButton)
            .at(SetupStep.PHRASE_INTRODUCTION).click(R.id.secondaryActionButton)
            .at(SetupStep.PHRASE)
        // The wait returns the Next button only once spinnerLayout is no longer shown, so the
        // click below is not made while the spinner covers the screen.
        StartDriver.waitFor { driver.view<View>(R.id.nextStepButton).takeIf { !driver.shown(R.id.spinnerLayout) } }
        driver.click(R.id.nextStepButton).at(SetupStep.PHRASE_CONFIRMATION)

        // The typed word is not the word the step asks for, so the step must show
        // confirm_phrase_error and stay.
        driver.type(R.id.wordEditText, "wrongword").click(R.id.nextStepButton)

        driver.at(SetupStep.PHRASE_CONFIRMATION)
        assertTrue(driver.shown(R.id.errorTextView))
        assertEquals(driver.setup.getString(R.string.confirm_phrase_error), driver.text(R.id.errorTextView))
    }

    @Test
    fun termsLinkShowsTheTermsOfUse() {
        val driver = SetupDriver.open().click(R.id.primaryButton).at(SetupStep.CONFIRM_TERMS_CREATE)
        val terms = driver.view<TextView>(R.id.termsCheckBox)
        val text = terms.text as Spanned
        val link = driver.setup.getString(R.string.confirm_terms_terms_link)
        // Finds where the link text sits in the checkbox label. single() fails unless exactly one
        // ClickableSpan covers that range, and its onClick acts as a tap on the link.
        val start = text.indexOf(link)
        text.getSpans(start, start + link.length, ClickableSpan::class.java).single().onClick(terms)

        driver.at(SetupStep.TERMS)
        // Waits for the first terms heading. The terms title must be shown and the policy title
        // must not, so the link opened the terms of use and not the policy text.
        val shown = StartDriver.waitFor { driver.texts().takeIf { it.contains(driver.setup.getString(R.string.terms_head_1)) } }!!
        assertTrue(shown.contains(driver.setup.getString(R.string.action_bar_title_terms)))
        assertTrue(shown.contains(driver.setup.getString(R.string.terms_title_1)))
        assertFalse(shown.contains(driver.setup.getString(R.string.policy_title_1)))
    }

    @Test
    fun newerRemoteVersionPromptsAnUpdate() {
        // The version is raised before the app opens, so the setup activity offers the update; the
        // teardown resets it.
        FirebaseRemoteConfiguration.latestApplicationVersion = "2.5.0"
        val setup = SetupDriver.open().setup

        // The dialog is found by its tag. Its texts are read from the dialog window's decor view,
        // because a dialog is not in the activity's view tree.
        val dialog = StartDriver.waitFor { StartDriver.visibleDialogs(setup).firstOrNull { it.tag == "UPDATE_DIALOG_1000" } }
        assertNotNull(dialog)
        val shown = StartDriver.texts(dialog!!.dialog!!.window!!.decorView).map { it.text.toString() }
        assertTrue(shown.contains(setup.getString(R.string.alert_update_title)))
        assertTrue(shown.contains(setup.getString(R.string.alert_update_button_later)))
    }
}
