/*
 * View contract that adds no methods of its own to ViewResult.
 */
package com.garvetor.dmarketwallet.receive;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface HistoryView extends ViewResult {
}
