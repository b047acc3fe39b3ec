/*
 * Dagger factory that builds a fresh EditAlertPresenter on every get call; one eagerly created,
 * stateless instance is shared by all callers.
 */
package com.garvetor.dmarketwallet.alert;

public final class DialogViewProvider implements dagger.internal.Factory<EditAlertPresenter> {
    private static final DialogViewProvider instance = new DialogViewProvider();

    public static DialogViewProvider getInstance() {
        return instance;
    }

    @Override
    public EditAlertPresenter get() {
        return new EditAlertPresenter();
    }
}
