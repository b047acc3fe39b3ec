/*
 * Exposes an AnalyticsScreen through getViewModelComponent for objects hosting one.
 */
package com.garvetor.dmarketwallet.base;

import com.garvetor.dmarketwallet.analytics.AnalyticsScreen;

public interface ViewModelComponentHost {
    AnalyticsScreen getViewModelComponent();
}
