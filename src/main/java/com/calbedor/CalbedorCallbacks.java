package com.calbedor;

/**
 * What the list's owner tells Calbedor, and what Calbedor asks it to do.
 */
public interface CalbedorCallbacks {

    /**
     * Called when the list nears its end while neither loading nor complete.
     */
    void onLoadMore();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
