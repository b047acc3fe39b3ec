/*
 * Field-less NftItemsEvent marker, exposed as one shared INSTANCE since the constructor is
 * private.
 */
package com.garvetor.dmarketwallet.nft.items;

public final class ProfileFirstState extends NftItemsEvent {
    public static final ProfileFirstState INSTANCE = new ProfileFirstState();

    private ProfileFirstState() {
        super();
    }
}
