/*
 * Enumerates the screens of the wallet setup flow and links each to the analytics screen it
 * reports as. Each constant reads its screen from AnalyticsScreen.SCREENS while the enum class
 * initialises, so that object must already be usable at that point.
 */
package com.garvetor.dmarketwallet.ui.activity.setup;

import com.garvetor.dmarketwallet.analytics.AnalyticsScreen;

/**
 * Declaration order fixes ordinal() and the order of values(), so inserting or reordering
 * constants changes both.
 */
public enum SetupStep {
    WALLET_SETUP(AnalyticsScreen.SCREENS.getMain()),
    NFT_ITEMS(AnalyticsScreen.SCREENS.getSetupNft()),
    ITEM_INFORMATION_NFT(AnalyticsScreen.SCREENS.getNftItemInformation()),
    CONFIRM_TERMS_CREATE(AnalyticsScreen.SCREENS.getTermsConfirmCreate()),
    CONFIRM_TERMS_RESTORE(AnalyticsScreen.SCREENS.getTermsConfirmRestore()),
    TERMS(AnalyticsScreen.SCREENS.getViewTerms()),
    POLICY(AnalyticsScreen.SCREENS.getViewPolicy()),
    RESTORE_PHRASE(AnalyticsScreen.SCREENS.getPhraseRestore()),
    /**
     * Reports the same phrase-restore screen as RESTORE_PHRASE, so analytics cannot tell them
     * apart; the determinate password steps below likewise share screens with their plain restore
     * counterparts.
     */
    DETERMINATE_RESTORE_PHRASE(AnalyticsScreen.SCREENS.getPhraseRestore()),
    SETUP_PASSWORD_CREATE(AnalyticsScreen.SCREENS.getSetPassCreate()),
    SETUP_PASSWORD_RESTORE(AnalyticsScreen.SCREENS.getSetPassRestore()),
    DETERMINATE_SETUP_PASSWORD_RESTORE(AnalyticsScreen.SCREENS.getSetPassRestore()),
    CONFIRM_PASSWORD_CREATE(AnalyticsScreen.SCREENS.getConfirmPassCreate()),
    CONFIRM_PASSWORD_RESTORE(AnalyticsScreen.SCREENS.getConfirmPassRestore()),
    DETERMINATE_CONFIRM_PASSWORD_RESTORE(AnalyticsScreen.SCREENS.getConfirmPassRestore()),
    PHRASE_INTRODUCTION(AnalyticsScreen.SCREENS.getAddNewWalletPhraseIntroduction()),
    PHRASE(AnalyticsScreen.SCREENS.getAddNewWalletPhrase()),
    PHRASE_CONFIRMATION(AnalyticsScreen.SCREENS.getBackupVerify1()),
    PHRASE_CONFIRMATION_2(AnalyticsScreen.SCREENS.getBackupVerify2()),
    WALLET_CREATION(AnalyticsScreen.SCREENS.getWalletCreate()),
    WALLET_TYPE(AnalyticsScreen.SCREENS.getSelectWalletType()),
    WALLETS_WORDS(AnalyticsScreen.SCREENS.getSelectWalletWords()),
    WALLET_DERIVATION(AnalyticsScreen.SCREENS.getSelectWalletDerevations());
    
    /**
     * Set once per constant at class initialisation and never reassigned.
     */
    private final AnalyticsScreen config;

    private SetupStep(AnalyticsScreen analyticsScreen) {
        this.config = analyticsScreen;
    }

    public final AnalyticsScreen getConfig() {
        return this.config;
    }
}
