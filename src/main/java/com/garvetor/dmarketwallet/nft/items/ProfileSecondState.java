/*
 * Field-less NftItemsEvent marker, exposed as one shared INSTANCE since the constructor is
 * private.
 */
package com.garvetor.dmarketwallet.nft.items;

public final class ProfileSecondState extends NftItemsEvent {
    public static final ProfileSecondState INSTANCE = new ProfileSecondState();

    private ProfileSecondState() {
        super();
    }
}
