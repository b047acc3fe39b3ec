/*
 * Dagger factory for SettingsViewModel that combines two providers. The field named
 * profileRepositoryProvider actually supplies ItemListView, and settingsRepositoryProvider
 * supplies ActivityHandler. Both providers are stored once, and each get call draws one value from
 * each to build a new view model.
 */
package com.garvetor.dmarketwallet.settings2;

import com.garvetor.dmarketwallet.analytics.ActivityHandler;
import com.garvetor.dmarketwallet.wallet2.ItemListView;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsPresenterFactory implements Factory<SettingsViewModel> {
    private final Provider<ItemListView> profileRepositoryProvider;
    private final Provider<ActivityHandler> settingsRepositoryProvider;

    public SettingsPresenterFactory(Provider<ItemListView> profileRepositoryProvider, Provider<ActivityHandler> settingsRepositoryProvider) {
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    public static SettingsPresenterFactory create(Provider<ItemListView> profileRepositoryProvider, Provider<ActivityHandler> settingsRepositoryProvider) {
        return new SettingsPresenterFactory(profileRepositoryProvider, settingsRepositoryProvider);
    }

    @Override
    public SettingsViewModel get() {
        return new SettingsViewModel(this.profileRepositoryProvider.get(), this.settingsRepositoryProvider.get());
    }
}
