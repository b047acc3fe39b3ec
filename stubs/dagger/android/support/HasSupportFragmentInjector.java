// Stand-in for dagger-android-support's dagger.android.support.HasSupportFragmentInjector, written for
// AndroidX fragments: the published 2.22.1 artifact is built on the old support-library Fragment.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/** Provides an {@link AndroidInjector} of {@link Fragment}s. */
public interface HasSupportFragmentInjector {

    /** Returns an {@link AndroidInjector} of {@link Fragment}s. */
    AndroidInjector<Fragment> supportFragmentInjector();
}
