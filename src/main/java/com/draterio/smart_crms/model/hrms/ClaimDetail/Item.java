/*
 * Claim item that Gson fills from the claimDetails JSON and that Android carries between
 * components inside a Parcel. writeToParcel writes the six strings in a fixed order and the Parcel
 * constructor reads them back in that same order, so any new field has to go in at the same
 * position in both methods, or every later field is read into the wrong place. The only declared
 * constructor reads from a Parcel.
 */
package com.draterio.smart_crms.model.hrms.ClaimDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of a claim (element of "items" in the claimDetails reply). Parcelable, so the list can
 * travel in a Bundle under the key TYPE.
 */
public class Item implements Parcelable {

    /**
     * Bundle key the item list is stored under; whoever puts the list and whoever reads it back
     * must use this same constant.
     */
    public static final String TYPE = "item";

    @Expose
    @SerializedName("itemName")
    private String itemName;
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("receipt")
    private String receipt;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("document")
    private String document;
    /**
     * The Java name keeps the underscore of the "doc_path" JSON key.
     */
    @Expose
    @SerializedName("doc_path")
    private String doc_path;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Item(Parcel in) {
        itemName = in.readString();
        amount = in.readString();
        receipt = in.readString();
        description = in.readString();
        document = in.readString();
        doc_path = in.readString();
    }

    /**
     * Required by the Parcelable contract: Android looks this static field up by name to rebuild
     * items, and newArray supplies a correctly typed array when a list or array of items is
     * unparcelled.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the layout: itemName, amount, receipt, description, document, doc_path.
        // writeString accepts null and readString gives it back as null, so keys missing from the
        // JSON survive the round trip.
        dest.writeString(itemName);
        dest.writeString(amount);
        dest.writeString(receipt);
        dest.writeString(description);
        dest.writeString(document);
        dest.writeString(doc_path);
    }

    public String getItemName() {
        return itemName;
    }

    public String getAmount() {
        return amount;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getDescription() {
        return description;
    }

    public String getDocument() {
        return document;
    }

    public String getDoc_path() {
        return doc_path;
    }
}
