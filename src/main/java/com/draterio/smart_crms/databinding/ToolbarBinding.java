/*
 * Gives typed fields for the views of the toolbar layout, along with the same inflate and bind
 * factories as the other bindings. The constructor fills fourteen public view fields and a private
 * root from the slot array. There are no variables or expressions: setVariable rejects every id
 * and executeBindings only clears the dirty flag. A rebind therefore never changes any view, and
 * callers work with the fields directly.
 */
package com.draterio.smart_crms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;

public class ToolbarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView chatProblemname;
    public final LinearLayout custom;
    public final ImageView ivAddCustomer;
    public final ImageView ivBackArrow;
    public final ImageView ivCart;
    public final ImageView ivCompanyWiseLogo;
    public final ImageView ivCreateApproveBill;
    public final ImageView ivFilter;
    public final ImageView ivLogo;
    public final ImageView ivScannerConfig;
    public final ImageView ivSearch;
    public final Toolbar toolbar;
    public final TextView tootlbarTitle;
    public final TextView tvToolbarTitle;
    private final LinearLayout rootLayout;
    /**
     * Starting at -1 marks a binding as pending until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.ivCompanyWiseLogo, 2);
        sViewsWithIds.put(R.id.iv_back_arrow, 3);
        sViewsWithIds.put(R.id.ivCreateApproveBill, 4);
        sViewsWithIds.put(R.id.ivLogo, 5);
        sViewsWithIds.put(R.id.tv_toolbar_title, 6);
        sViewsWithIds.put(R.id.iv_cart, 7);
        sViewsWithIds.put(R.id.iv_add_customer, 8);
        sViewsWithIds.put(R.id.iv_scanner_config, 9);
        sViewsWithIds.put(R.id.iv_search, 10);
        sViewsWithIds.put(R.id.iv_filter, 11);
        sViewsWithIds.put(R.id.custom, 12);
        sViewsWithIds.put(R.id.tootlbar_title, 13);
        sViewsWithIds.put(R.id.chat_problemname, 14);
    }

    public ToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 15 slots: the root at 0 plus the fourteen id-mapped views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.chatProblemname = (TextView) bindings[14];
        this.custom = (LinearLayout) bindings[12];
        this.ivAddCustomer = (ImageView) bindings[8];
        this.ivBackArrow = (ImageView) bindings[3];
        this.ivCart = (ImageView) bindings[7];
        this.ivCompanyWiseLogo = (ImageView) bindings[2];
        this.ivCreateApproveBill = (ImageView) bindings[4];
        this.ivFilter = (ImageView) bindings[11];
        this.ivLogo = (ImageView) bindings[5];
        this.ivScannerConfig = (ImageView) bindings[9];
        this.ivSearch = (ImageView) bindings[10];
        // The root field is private; outside code reaches it through getRoot.
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the id-mapped views keep theirs.
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.tootlbarTitle = (TextView) bindings[13];
        this.tvToolbarTitle = (TextView) bindings[6];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag, and nothing but hasPendingBindings reads it.
            this.mDirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from construction until the first pass, and again after each
            // invalidateAll until the next pass.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id, including any data or adapter id, is rejected with
        // false.
        boolean variableSet = false;
        return variableSet;

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given 0 observed fields, so no field change can arrive and
        // false is the only answer.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags under the lock is all a pass does. No view is written,
            // so text or images set on these fields by other code are never overwritten here.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil.getDefaultComponent().
        return ToolbarBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the toolbar layout under the given parent, honouring
        // attachToRoot.
        return DataBindingUtil.<ToolbarBinding>inflate(inflater, R.layout.toolbar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return ToolbarBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind so the tag check still
        // runs.
        return ToolbarBinding.bind(inflater.inflate(R.layout.toolbar, null, false), bindingComponent);
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View view) {
        return ToolbarBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/toolbar_0"; anything else, including no tag, throws
        // RuntimeException before any field is cast.
        if (!"layout/toolbar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ToolbarBinding(bindingComponent, view);
    }
}
