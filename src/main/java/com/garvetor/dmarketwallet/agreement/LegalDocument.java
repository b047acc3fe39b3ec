/*
 * The two legal documents a LegalRouter can be asked to show.
 */
package com.garvetor.dmarketwallet.agreement;

public enum LegalDocument {
    TERMS_OF_USE, PRIVACY_POLICY
}
