/*
 * Two-way binds an AddClaim model to a form with claim name and description inputs, a category
 * button and a date label. setAddClaim registers the model as observed field 0, so its property
 * changes arrive in onFieldChange and then onChangeAddClaim, which raise one dirty bit per
 * property. executeBindings then re-reads only the changed getters and rewrites only the matching
 * views. In the other direction, the text watchers installed on a full pass call the three
 * InverseBindingListeners, which copy a view's current text back into the model's setters. The
 * date flows only from model to view.
 */
package com.draterio.smart_crms.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.hrms.AddClaim.AddClaim;

public class FragmentAddClaimBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the add-item button is found by id (slot 5); slots 0 to 4 hold the root and the
        // four bound views, found by their tags.
        sViewsWithIds.put(R.id.btn_add_item, 5);
    }
    // views
    public final android.widget.Button btnAddItem;
    public final android.widget.Button btnClaimCategorys;
    public final android.widget.EditText etClaimDescription;
    public final android.widget.EditText etClaimName;
    // variables
    private AddClaim mAddClaim;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener btnClaimCategorysandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of addClaim.category
            //         is addClaim.setCategory((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(btnClaimCategorys);
            AddClaim addClaim = mAddClaim;
            boolean addClaimJavaLangObjectNull = false;
            // addClaim != null
            addClaimJavaLangObjectNull = (addClaim) != (null);
            if (addClaimJavaLangObjectNull) {
                addClaim.setCategory(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for the description field, writing through setDescription when a model is
     * present.
     */
    private android.databinding.InverseBindingListener etClaimDescriptionandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of addClaim.description
            //         is addClaim.setDescription((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(etClaimDescription);
            AddClaim addClaim = mAddClaim;
            boolean addClaimJavaLangObjectNull = false;
            // addClaim != null
            addClaimJavaLangObjectNull = (addClaim) != (null);
            if (addClaimJavaLangObjectNull) {
                addClaim.setDescription(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for the claim-name field, writing through setClaim_name when a model is
     * present.
     */
    private android.databinding.InverseBindingListener etClaimNameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of addClaim.claim_name
            //         is addClaim.setClaim_name((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(etClaimName);
            AddClaim addClaim = mAddClaim;
            boolean addClaimJavaLangObjectNull = false;
            // addClaim != null
            addClaimJavaLangObjectNull = (addClaim) != (null);
            if (addClaimJavaLangObjectNull) {
                addClaim.setClaim_name(callbackArg_0);
            }
        }
    };

    /**
     * Pending-work bits: 0x1 is a new model or an all-properties change, 0x2 is claim_name, 0x4 is
     * category, 0x8 is date, 0x10 is description and 0x20 is a full invalidation. The value starts
     * at -1 until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.ScrollView mboundView0;
    public final android.widget.TextView tvClaimDate;
    public void setAddClaim(AddClaim AddClaim) {
        // Moves observed field 0 to the new model before it is stored, so property changes from
        // the old model no longer reach onFieldChange.
        updateRegistration(0, AddClaim);
        this.mAddClaim = AddClaim;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 1 is the binding id of the "addClaim" variable
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public AddClaim getAddClaim() {
        return mAddClaim;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        com.draterio.smart_crms.model.hrms.AddClaim.AddClaim addClaim = mAddClaim;
        java.lang.String addClaimDate = null;
        java.lang.String addClaimDescription = null;
        java.lang.String addClaimCategory = null;
        java.lang.String addClaimClaimName = null;

        // 0x3f is the union of all six bits; when none is set, no getter is called.
        if ((dirtyFlags & 0x3fL) != 0) {


                // 0x29 = 0x20 | 0x8 | 0x1. For example, a description change sets only 0x10, and
                // 0x10 & 0x29 = 0, so the date is neither re-read nor rewritten.
                if ((dirtyFlags & 0x29L) != 0) {
                    if (addClaim != null) {
                        // read addClaim.date
                        addClaimDate = addClaim.getDate();
                    }
                }
                // 0x31 = 0x20 | 0x10 | 0x1, so the description is read on a full pass, on a
                // description change or when the model changes.
                if ((dirtyFlags & 0x31L) != 0) {
                    if (addClaim != null) {
                        // read addClaim.description
                        addClaimDescription = addClaim.getDescription();
                    }
                }
                // 0x25 = 0x20 | 0x4 | 0x1 covers category changes in the same way.
                if ((dirtyFlags & 0x25L) != 0) {
                    if (addClaim != null) {
                        // read addClaim.category
                        addClaimCategory = addClaim.getCategory();
                    }
                }
                // 0x23 = 0x20 | 0x2 | 0x1 covers claim_name changes in the same way.
                if ((dirtyFlags & 0x23L) != 0) {
                    if (addClaim != null) {
                        // read addClaim.claim_name
                        addClaimClaimName = addClaim.getClaim_name();
                    }
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.btnClaimCategorys, addClaimCategory);
        }
        // The watchers that feed the inverse listeners are attached only on a full invalidation
        // (0x20), that is the constructor's pass or a later invalidateAll, never on a single
        // property change.
        if ((dirtyFlags & 0x20L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.btnClaimCategorys, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, btnClaimCategorysandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etClaimDescription, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etClaimDescriptionandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etClaimName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etClaimNameandroidTextAttrChanged);
        }
        // TextViewBindingAdapter.setText leaves the view alone when its text already matches, so a
        // value a watcher has just copied into the model does not bounce back into the view.
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.etClaimDescription, addClaimDescription);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.etClaimName, addClaimClaimName);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvClaimDate, addClaimDate);
        }
    }

    public static FragmentAddClaimBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAddClaimBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentAddClaimBinding>inflate(inflater, R.layout.fragment_add_claim, root, attachToRoot, bindingComponent);
    }
    public static FragmentAddClaimBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAddClaimBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_add_claim, null, false), bindingComponent);
    }
    public static FragmentAddClaimBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAddClaimBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_add_claim_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAddClaimBinding(bindingComponent, view);
    }
    public FragmentAddClaimBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, which is local field 0 holding the AddClaim;
        // mapBindings fills six view slots.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnAddItem = (android.widget.Button) bindings[5];
        this.btnClaimCategorys = (android.widget.Button) bindings[2];
        this.btnClaimCategorys.setTag(null);
        this.etClaimDescription = (android.widget.EditText) bindings[4];
        this.etClaimDescription.setTag(null);
        this.etClaimName = (android.widget.EditText) bindings[1];
        this.etClaimName.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvClaimDate = (android.widget.TextView) bindings[3];
        this.tvClaimDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidation bit, which every read mask and the watcher mask
                // include.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // addClaim
            case 1 :
                setAddClaim((AddClaim) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the AddClaim registered in setAddClaim; changes from any other field id
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeAddClaim((AddClaim) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAddClaim(AddClaim AddClaim, int fieldId) {
        // Returning true tells the base binding that a rebind is needed. For example, a category
        // change (id 3) sets 0x4, and 0x4 & 0x25 is nonzero, so only the category button is
        // rewritten. Unknown property ids return false and leave the flags alone.
        switch (fieldId) {
            // all properties
            case 0 :
            {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // category
            case 3 :
            {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // claim_name
            case 5 :
            {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // date
            case 7 :
            {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // description
            case 8 :
            {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

}
