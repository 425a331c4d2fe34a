/*
 * Holds one in-progress expense claim in a shared object: header fields plus a growing list of
 * claim items. getInstance creates the object on its first call and returns that same object
 * afterwards. Items are appended with setAddClaimItems, removed by position, and emptied with
 * clearList, which leaves the header fields untouched.
 */
package com.draterio.smart_crms.Singleton;

import com.draterio.smart_crms.model.hrms.AddClaimItem.AddClaimItem;

import java.util.ArrayList;

public class AddClaimSingleton {
    private static AddClaimSingleton singleton;

    /**
     * getAddClaimItemsList returns this list itself, so any change a caller makes to the returned
     * list changes this shared state.
     */
    private ArrayList<AddClaimItem> addClaimItemsList = new ArrayList<>();

    /**
     * The header fields start as empty strings rather than null, so their getters return "" until
     * a setter runs.
     */
    private String claimName = "";
    private String claimCategory = "";
    private String claimDate = "";
    private String desription = "";
    private String claimCatId = "";

    private String doc_name = "";

    public static AddClaimSingleton getInstance() {

        if (singleton == null) {
            singleton = new AddClaimSingleton();

        }

        return singleton;
    }

    public String getClaimCatId() {
        return claimCatId;
    }

    public void setClaimCatId(String claimCatId) {
        this.claimCatId = claimCatId;
    }

    /**
     * Appends rather than replaces: each call adds one more item, duplicates included.
     */
    public void setAddClaimItems(AddClaimItem addClaimItems) {
        this.addClaimItemsList.add(addClaimItems);
    }

    public ArrayList<AddClaimItem> getAddClaimItemsList() {
        return this.addClaimItemsList;
    }

    /**
     * Empties only the item list; the claim name, category, date, description, category id and
     * document name keep their values.
     */
    public void clearList() {
        addClaimItemsList.clear();
    }

    public boolean isEmpty() {

        return addClaimItemsList.isEmpty();
    }

    /**
     * getCount and getSize both return the same item count.
     */
    public int getCount() {

        return addClaimItemsList.size();
    }
    public int getSize() {

        return addClaimItemsList.size();
    }


    public String getClaimName() {
        return claimName;
    }

    public void setClaimName(String claimName) {
        this.claimName = claimName;
    }

    public String getClaimCategory() {
        return claimCategory;
    }

    public void setClaimCategory(String claimCategory) {
        this.claimCategory = claimCategory;
    }

    public String getClaimDate() {
        return claimDate;
    }

    public void setClaimDate(String claimDate) {
        this.claimDate = claimDate;
    }

    public String getDesription() {
        return desription;
    }

    public void setDesription(String desription) {
        this.desription = desription;
    }

    /**
     * Later items shift down by one place. A position outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public void removeAddClaimItem(int position) {
        addClaimItemsList.remove(position);
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }
}
