package com.garvetor.dmarketwallet.ui.activity.agreement

import com.garvetor.dmarketwallet.base.ViewEvent

/**
 * Abstract rather than sealed, because its event is a Java class.
 */
internal abstract class AgreementEvent : ViewEvent()
