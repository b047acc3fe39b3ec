package com.garvetor.dmarketwallet.di;

import com.garvetor.dmarketwallet.auth.settings.PasswordFragment;

/**
 * Typed to PasswordFragment; its Factory must use the same type argument.
 */
public interface PasswordFragmentSubcomponent extends e.a.b_2<PasswordFragment> {
    interface Factory extends e.a.b_2.b_3<PasswordFragment> {}
}
