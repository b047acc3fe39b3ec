/*
 * Two tab kinds, CURRENCY and ITEMS, passed to TabView.showTab to choose a tab.
 */
package com.garvetor.dmarketwallet.navigation.tab;

public enum TabType {
    CURRENCY,
    ITEMS
}
