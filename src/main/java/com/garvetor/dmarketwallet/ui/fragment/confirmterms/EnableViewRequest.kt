/*
 * ConfirmTermsEvent carrying the string id of a view to enable.
 */
package com.garvetor.dmarketwallet.ui.fragment.confirmterms

class EnableViewRequest(val viewId: String) : ConfirmTermsEvent()
