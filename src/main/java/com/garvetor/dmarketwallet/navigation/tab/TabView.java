/*
 * View callback that displays a tab of the given TabType and category.
 */
package com.garvetor.dmarketwallet.navigation.tab;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface TabView extends ViewResult {

    void showTab(TabType tab, String category);
}
