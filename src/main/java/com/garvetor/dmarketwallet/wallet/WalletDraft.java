/*
 * Mutable holder that gathers wallet fields: address, label, seed phrase, passcode, public and
 * private key, derivation path and selected ids. Every field starts null and the id list starts
 * empty. clear returns all of them to that state, and isEmpty is true only when each is still in
 * it. The getters and setters read and write the field directly, with no checks.
 */
package com.garvetor.dmarketwallet.wallet;

import java.util.ArrayList;
import java.util.List;

public final class WalletDraft {
    private String address;
    private String label;
    private String seedPhrase;
    private String passcode;
    private String publicKey;
    private String privateKey;
    private String derivationPath;
    /**
     * Created once and never reassigned. getSelectedIds returns this same live list, so callers
     * add or remove ids directly, and clear empties it in place.
     */
    private final List<Integer> selectedIds = new ArrayList<>();

    /**
     * Resets the object in place rather than replacing it, so references held elsewhere see the
     * cleared state.
     */
    public final void clear() {
        this.address = null;
        this.label = null;
        this.seedPhrase = null;
        this.passcode = null;
        this.publicKey = null;
        this.privateKey = null;
        this.derivationPath = null;
        this.selectedIds.clear();
    }

    public final String getSeedPhrase() {
        return this.seedPhrase;
    }

    public final void setSeedPhrase(String str) {
        this.seedPhrase = str;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final String getPasscode() {
        return this.passcode;
    }

    public final void setPasscode(String str) {
        this.passcode = str;
    }

    public final String getDerivationPath() {
        return this.derivationPath;
    }

    public final void setDerivationPath(String str) {
        this.derivationPath = str;
    }

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String str) {
        this.address = str;
    }

    public final String getPrivateKey() {
        return this.privateKey;
    }

    public final void setPrivateKey(String str) {
        this.privateKey = str;
    }

    public final String getPublicKey() {
        return this.publicKey;
    }

    public final void setPublicKey(String str) {
        this.publicKey = str;
    }

    public final List<Integer> getSelectedIds() {
        return this.selectedIds;
    }

    /**
     * Only null is tested, so any non-null value, even an empty string, makes the draft non-empty.
     */
    public final boolean isEmpty() {
        return this.address == null && this.label == null && this.seedPhrase == null && this.passcode == null && this.publicKey == null && this.privateKey == null && this.derivationPath == null && this.selectedIds.isEmpty();
    }
}
