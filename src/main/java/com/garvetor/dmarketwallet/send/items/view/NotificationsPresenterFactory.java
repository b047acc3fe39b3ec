/*
 * Dagger factory that, despite its name, produces SendItemsConfirmationViewModel objects from a
 * WalletStore provider. The provider is held as given, and each get call fetches a WalletStore and
 * wraps it in a new view model.
 */
package com.garvetor.dmarketwallet.send.items.view;

import com.garvetor.dmarketwallet.wallet2.WalletStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationsPresenterFactory implements Factory<SendItemsConfirmationViewModel> {
    private final Provider<WalletStore> repositoryProvider;

    public NotificationsPresenterFactory(Provider<WalletStore> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static NotificationsPresenterFactory create(Provider<WalletStore> repositoryProvider) {
        return new NotificationsPresenterFactory(repositoryProvider);
    }

    @Override
    public SendItemsConfirmationViewModel get() {
        return new SendItemsConfirmationViewModel(this.repositoryProvider.get());
    }
}
