/*
 * Carries one claim line as six strings: item, amount, description, receipt number, an attached
 * document kept in doc_base_src, and that document's name. It implements Parcelable so it can be
 * passed between Android components. writeToParcel and the Parcel constructor move the six fields
 * in one fixed order, and Android calls CREATOR to rebuild the object from the parcel.
 */
package com.draterio.smart_crms.model.hrms.AddClaimItem;

import android.os.Parcel;
import android.os.Parcelable;

public class AddClaimItem implements Parcelable {

    private String claimItem;
    /**
     * The amount is kept as a string, so it is not parsed or checked here.
     */
    private String amount;
    private String description;
    private String receiptNumber;
    private String doc_base_src;
    private String doc_name;

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    /**
     * The document argument is stored in doc_base_src. No argument is checked, so nulls are kept
     * and later written to the parcel as null strings.
     */
    public AddClaimItem(String claimItem, String amount, String description, String receiptNumber,String document,String docName) {
        this.claimItem = claimItem;
        this.amount = amount;
        this.description = description;
        this.receiptNumber = receiptNumber;
        this.doc_base_src = document;
        this.doc_name = docName;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field on one side without the other shifts every later value into the wrong field.
     */
    public AddClaimItem(Parcel in) {
        claimItem = in.readString();
        amount = in.readString();
        description = in.readString();
        receiptNumber = in.readString();
        doc_base_src = in.readString();
        doc_name = in.readString();
    }

    public static final Creator<AddClaimItem> CREATOR = new Creator<AddClaimItem>() {
        @Override
        public AddClaimItem createFromParcel(Parcel in) {
            return new AddClaimItem(in);
        }

        @Override
        public AddClaimItem[] newArray(int size) {
            return new AddClaimItem[size];
        }
    };

    public String getClaimItem() {
        return claimItem;
    }

    public void setClaimItem(String claimItem) {
        this.claimItem = claimItem;
    }

    public String getAmount() {
        return amount;
    }

    public String getDoc_base_src() {
        return doc_base_src;
    }

    public void setDoc_base_src(String doc_base_src) {
        this.doc_base_src = doc_base_src;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(claimItem);
        dest.writeString(amount);
        dest.writeString(description);
        dest.writeString(receiptNumber);
        dest.writeString(doc_base_src);
        dest.writeString(doc_name);
    }
}
