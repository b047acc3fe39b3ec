/*
 * ViewResult callback through which a screen asks to display a LegalDocument.
 */
package com.garvetor.dmarketwallet.agreement;

import com.garvetor.dmarketwallet.base.ViewResult;

public interface LegalRouter extends ViewResult {

    void showDocument(LegalDocument legalDocument);
}
