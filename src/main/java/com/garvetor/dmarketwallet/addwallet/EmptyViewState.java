/*
 * ViewState with no fields, for screens exposing no observable data.
 */
package com.garvetor.dmarketwallet.addwallet;

import com.garvetor.dmarketwallet.base.ViewState;

public final class EmptyViewState implements ViewState {
}
