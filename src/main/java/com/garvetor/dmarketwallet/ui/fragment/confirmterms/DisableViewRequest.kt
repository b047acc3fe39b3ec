/*
 * ConfirmTermsEvent carrying the string id of a view to disable.
 */
package com.garvetor.dmarketwallet.ui.fragment.confirmterms

class DisableViewRequest(val viewId: String) : ConfirmTermsEvent()
