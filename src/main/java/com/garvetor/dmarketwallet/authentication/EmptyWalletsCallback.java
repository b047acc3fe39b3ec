/*
 * Marker ViewState with no members; instances carry no data beyond their type.
 */
package com.garvetor.dmarketwallet.authentication;

import com.garvetor.dmarketwallet.base.ViewState;

public final class EmptyWalletsCallback implements ViewState {}
