/*
 * ItemsEvent carrying a page number, fixed at construction and read back through getPage; any int
 * is accepted.
 */
package com.garvetor.dmarketwallet.items;

public final class PageState extends ItemsEvent {
    private final int page;

    public PageState(int i) {
        super();
        this.page = i;
    }

    public final int getPage() {
        return this.page;
    }
}
