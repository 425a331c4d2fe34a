package com.draterio.smart_crms.model.ticketingportal;

/**
 * One entry of a pick-list dialog: the text shown and the id sent to the server.
 */
public class DialogItemModel {
    private String item;
    private String item_id;

    public DialogItemModel(String item, String item_id) {
        this.item = item;
        this.item_id = item_id;
    }

    public String getItem() {
        return item;
    }

    public String getItem_id() {
        return item_id;
    }
}
