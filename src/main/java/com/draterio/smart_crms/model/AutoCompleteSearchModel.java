package com.draterio.smart_crms.model;

/**
 * One type-ahead suggestion: the id the server gave the entry and the name shown in the list.
 */
public class AutoCompleteSearchModel {
    private String id;
    private String name;

    public AutoCompleteSearchModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
