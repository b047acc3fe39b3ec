/*
 * Event that carries the search text to be applied again.
 */
package com.garvetor.dmarketwallet.selecttokens

internal class SearchEvent(val searchText: String) : SelectTokensEvent()
