/*
 * Field-less NftItemsEvent marker, exposed as one shared INSTANCE since the constructor is
 * private.
 */
package com.garvetor.dmarketwallet.nft.items;

public final class ProfileLoadingState extends NftItemsEvent {
    public static final ProfileLoadingState INSTANCE = new ProfileLoadingState();

    private ProfileLoadingState() {
        super();
    }
}
