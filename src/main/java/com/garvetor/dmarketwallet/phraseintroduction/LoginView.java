/*
 * Contract a view implements so its presenter can show or hide a form.
 */
package com.garvetor.dmarketwallet.phraseintroduction;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface LoginView extends ViewResult {
    void hideForm();

    void showForm();
}
