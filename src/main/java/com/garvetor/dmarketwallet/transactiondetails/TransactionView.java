/*
 * ViewResult extension whose only extra callback, refresh, takes no arguments.
 */
package com.garvetor.dmarketwallet.transactiondetails;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface TransactionView extends ViewResult {

    void refresh();
}
