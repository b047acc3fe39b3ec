/*
 * Callback that passes a resulting Fragment back to its implementer.
 */
package com.garvetor.dmarketwallet.callback;

import androidx.fragment.app.Fragment;

public interface ResultListener {
    void onResult(Fragment result);

}
