/*
 * ViewResult extension that receives a title string and an address to display.
 */
package com.garvetor.dmarketwallet.confirmpassword;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface ReceiveView extends ViewResult {

    void showTitle(String s);

    void showAddress(String address);
}
