package com.draterio.smart_crms.model.hrms.AddClaim;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.draterio.smart_crms.BR;

/**
 * Claim header bound two-way to the add-claim form (FragmentAddClaimBinding). Each setter reports
 * its own BR id, so the binding refreshes only the view of that property.
 */
public class AddClaim extends BaseObservable {
    private String claim_name;
    private String category;
    private String date;
    private String description;

    @Bindable
    public String getClaim_name() {
        return claim_name;
    }

    public void setClaim_name(String claim_name) {
        this.claim_name = claim_name;
        notifyPropertyChanged(BR.claim_name);
    }

    @Bindable
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
        notifyPropertyChanged(BR.category);
    }

    @Bindable
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
        notifyPropertyChanged(BR.date);
    }

    @Bindable
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        notifyPropertyChanged(BR.description);
    }
}
