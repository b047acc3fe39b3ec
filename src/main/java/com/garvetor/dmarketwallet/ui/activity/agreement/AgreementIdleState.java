package com.garvetor.dmarketwallet.ui.activity.agreement;

/**
 * <p>
 * <p>Idle state of the agreement screen</p>
 */
public final class AgreementIdleState extends AgreementEvent {

    /**
     * Carries no data, so one shared instance serves every emission.
     */
    public static final AgreementIdleState INSTANCE = new AgreementIdleState();

    private AgreementIdleState() { }
}
