/*
 * ConfirmTermsEvent carrying the string id of a view to hide.
 */
package com.garvetor.dmarketwallet.ui.fragment.confirmterms

class HideViewRequest(val viewId: String) : ConfirmTermsEvent()
