/*
 * Sealed ViewEvent root for the confirm-terms screen's events, which
 * ConfirmTermsFragment.handleEvent matches by type.
 */
package com.garvetor.dmarketwallet.ui.fragment.confirmterms

import com.garvetor.dmarketwallet.base.ViewEvent

sealed class ConfirmTermsEvent : ViewEvent()
