/*
 * Keeps the current expense-claim search filters (name, date and category) and a searching marker
 * as strings in one shared object. getInstance creates that object on its first call and returns
 * it afterwards. clearSearchResult resets all four values to empty strings.
 */
package com.draterio.smart_crms.Singleton;

public class ExpenseSearchSingleton {
    private static ExpenseSearchSingleton expenseSearchSingleton;

    public static ExpenseSearchSingleton getInstance() {

        if (expenseSearchSingleton == null) {
            expenseSearchSingleton = new ExpenseSearchSingleton();

        }

        return expenseSearchSingleton;
    }

    /**
     * All four fields start as "", so the getters return empty text rather than null until a
     * setter is called.
     */
    private String claimName="";
    private String claimDate="";
    private String claimCategory="";
    /**
     * Stored as a String rather than a boolean; clearSearchResult sets it back to "".
     */
    private String isSearching="";

    public void clearSearchResult(){
        setClaimCategory("");
        setClaimDate("");
        setClaimName("");
        setIsSearching("");

    }

    public String getIsSearching() {
        return isSearching;
    }

    public void setIsSearching(String isSearching) {
        this.isSearching = isSearching;
    }

    public String getClaimName() {
        return claimName;
    }

    public void setClaimName(String claimName) {
        this.claimName = claimName;
    }

    public String getClaimDate() {
        return claimDate;
    }

    public void setClaimDate(String claimDate) {
        this.claimDate = claimDate;
    }

    public String getClaimCategory() {
        return claimCategory;
    }

    public void setClaimCategory(String claimCategory) {
        this.claimCategory = claimCategory;
    }
}
