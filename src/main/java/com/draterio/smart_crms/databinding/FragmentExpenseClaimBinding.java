/*
 * Holds typed references to the root layout, swipe-refresh layout, recycler view and floating
 * action button of the fragment_expense_claim layout. It also has a fragment variable that is
 * stored and returned but that no binding reads. Every inflate and bind overload leads to the
 * constructor, which maps four slots and schedules a full pass. executeBindings only clears the
 * dirty bits, so binding never changes any view here; callers drive the exposed views directly.
 */
package com.draterio.smart_crms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.fragments.hrms.FragmentExpenseClaim;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;

public class FragmentExpenseClaimBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 are views found by id; slot 0 is the root, found by its layout tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.expense_claim_swipe_refresh, 1);
        sViewsWithIds.put(R.id.rv_expense_claim, 2);
        sViewsWithIds.put(R.id.fab_add_claim, 3);
    }
    // views
    public final SwipeRefreshLayout expenseClaimSwipeRefresh;
    public final FloatingActionButton fabAddClaim;
    // variables
    private FragmentExpenseClaim mFragmentExpenseClaim;

    /**
     * Only bit 0x2 (full invalidation) is ever set; the value starts at -1 until the constructor's
     * invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;
    public final RecyclerView rvExpenseClaim;
    /**
     * Only stores the fragment: it sets no dirty bit and requests no rebind.
     */
    public void setFragmentExpenseClaim(FragmentExpenseClaim FragmentExpenseClaim) {
        this.mFragmentExpenseClaim = FragmentExpenseClaim;
    }
    public FragmentExpenseClaim getFragmentExpenseClaim() {
        return mFragmentExpenseClaim;
    }
    @Override
    protected void executeBindings() {
        // Clearing the bits is the whole pass; afterwards hasPendingBindings returns false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static FragmentExpenseClaimBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentExpenseClaimBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentExpenseClaimBinding>inflate(inflater, R.layout.fragment_expense_claim, root, attachToRoot, bindingComponent);
    }
    public static FragmentExpenseClaimBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentExpenseClaimBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_expense_claim, null, false), bindingComponent);
    }
    public static FragmentExpenseClaimBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentExpenseClaimBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, otherwise a RuntimeException names the tag
        // actually found.
        if (!"layout/fragment_expense_claim_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentExpenseClaimBinding(bindingComponent, view);
    }
    public FragmentExpenseClaimBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable fields, and mapBindings fills four slots.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.expenseClaimSwipeRefresh = (SwipeRefreshLayout) bindings[1];
        this.fabAddClaim = (FloatingActionButton) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared once mapping is done, and setRootTag then ties this
        // binding to the root.
        this.mboundView0.setTag(null);
        this.rvExpenseClaim = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the single full-invalidation bit, which the next executeBindings clears.
                mDirtyFlags = 0x2L;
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
        // Only id 10 (fragmentExpenseClaim) is accepted; a value of another type fails the cast,
        // and other ids return false.
        switch(variableId) {
            // fragmentExpenseClaim
            case 10 :
                setFragmentExpenseClaim((FragmentExpenseClaim) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because the constructor registered no observable fields.
        return false;
    }

}
