/*
 * ConfirmTermsEvent carrying the string id of a view to show.
 */
package com.garvetor.dmarketwallet.ui.fragment.confirmterms

class ShowViewRequest(val viewId: String) : ConfirmTermsEvent()
