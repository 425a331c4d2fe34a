/*
 * A single callback with no arguments that asks the implementer to load more items.
 */
package com.draterio.smart_crms.interfaces;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
