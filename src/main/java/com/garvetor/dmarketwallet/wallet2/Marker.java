/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.garvetor.dmarketwallet.wallet2;

public interface Marker {
}
