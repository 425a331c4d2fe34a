/*
 * Binds one expense-claim row layout to typed view fields and fills five of its text views from an
 * ExpenseModel. A caller inflates or binds a row, then calls setData, directly or through
 * setVariable with id 6, which sets dirty bit 0x1 and requests a rebind. executeBindings later
 * snapshots and clears the bits under the lock and reads the model once. When bit 0x1 or the
 * invalidate-all bit 0x4 is set, it pushes employee name, claim name, payment date, total amount
 * and status text into their views. The adapter variable is only stored and returned.
 */
package com.draterio.smart_crms.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draterio.smart_crms.R;

public class CustomEmployeeClaimRow1Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts in this row, so mapBindings gets null.
        sIncludes = null;
        // Slots 6 to 18 are views found by id; 0 is the CardView root and 1 to 5 are the text
        // views fed by expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_employee_name, 6);
        sViewsWithIds.put(R.id.tv_emp_name, 7);
        sViewsWithIds.put(R.id.ll_claim_name, 8);
        sViewsWithIds.put(R.id.tv_claim_name, 9);
        sViewsWithIds.put(R.id.ll_total_amount, 10);
        sViewsWithIds.put(R.id.tv_total_amount, 11);
        sViewsWithIds.put(R.id.ll_claim_date, 12);
        sViewsWithIds.put(R.id.tv_claim_date, 13);
        sViewsWithIds.put(R.id.ll_status, 14);
        sViewsWithIds.put(R.id.tv_status, 15);
        sViewsWithIds.put(R.id.btn_submit, 16);
        sViewsWithIds.put(R.id.btn_cancel, 17);
        sViewsWithIds.put(R.id.btn_process, 18);
    }
    // views
    public final android.widget.Button btnCancel;
    public final android.widget.Button btnProcess;
    public final android.widget.Button btnSubmit;
    /**
     * Has no id, so it stays private; it shows the total amount.
     */
    private final android.widget.TextView mboundView3;
    public final android.support.v7.widget.CardView cvExpenseClaim;
    public final android.widget.LinearLayout llClaimDate;
    public final android.widget.LinearLayout llClaimName;
    public final android.widget.LinearLayout llEmployeeName;
    public final android.widget.LinearLayout llStatus;
    public final android.widget.LinearLayout llTotalAmount;
    public final android.widget.TextView tvClaimAddedDate;
    public final android.widget.TextView tvClaimDate;
    public final android.widget.TextView tvClaimName;
    public final android.widget.TextView tvClaimName1;
    public final android.widget.TextView tvEmpName;
    public final android.widget.TextView tvEmpName1;
    public final android.widget.TextView tvStatus;
    public final android.widget.TextView tvStatus1;
    public final android.widget.TextView tvTotalAmount;
    // variables
    private com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel mData;
    private com.draterio.smart_crms.adapters.hrms.ExpenseClaimAdapter mExpenseAdapter;
    /**
     * Bit 0x1 means mData changed and 0x4 means everything must be rebound; starts with all bits
     * set until the constructor's invalidateAll overwrites it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public CustomEmployeeClaimRow1Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills 19 slots, matching indices 0 to 18 used below.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.btnCancel = (android.widget.Button) bindings[17];
        this.btnProcess = (android.widget.Button) bindings[18];
        this.btnSubmit = (android.widget.Button) bindings[16];
        this.cvExpenseClaim = (android.support.v7.widget.CardView) bindings[0];
        // Clears the layout's tags on the root and on each expression-bound view; setRootTag then
        // stores this binding on the root.
        this.cvExpenseClaim.setTag(null);
        this.llClaimDate = (android.widget.LinearLayout) bindings[12];
        this.llClaimName = (android.widget.LinearLayout) bindings[8];
        this.llEmployeeName = (android.widget.LinearLayout) bindings[6];
        this.llStatus = (android.widget.LinearLayout) bindings[14];
        this.llTotalAmount = (android.widget.LinearLayout) bindings[10];
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvClaimAddedDate = (android.widget.TextView) bindings[4];
        this.tvClaimAddedDate.setTag(null);
        this.tvClaimDate = (android.widget.TextView) bindings[13];
        this.tvClaimName = (android.widget.TextView) bindings[2];
        this.tvClaimName.setTag(null);
        this.tvClaimName1 = (android.widget.TextView) bindings[9];
        this.tvEmpName = (android.widget.TextView) bindings[1];
        this.tvEmpName.setTag(null);
        this.tvEmpName1 = (android.widget.TextView) bindings[7];
        this.tvStatus = (android.widget.TextView) bindings[5];
        this.tvStatus.setTag(null);
        this.tvStatus1 = (android.widget.TextView) bindings[15];
        this.tvTotalAmount = (android.widget.TextView) bindings[11];
        setRootTag(root);
        // Marks everything dirty so the first pass runs even if setData is never called; mData is
        // then null and the five views end up empty.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4 rather than ORing, replacing any bit already pending; 0x4 falls
                // inside the 0x5 mask in executeBindings, so every text view is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass, and again after each setData or
            // invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // Stays true only for ids 6 and 9; a value of the wrong type for either id fails its cast
        // with ClassCastException.
        boolean variableSet = true;
        // 6 is the data variable id, 9 the expenseAdapter variable id
        if (6 == variableId) {
            setData((com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel) variable);
        }
        else if (9 == variableId) {
            setExpenseAdapter((com.draterio.smart_crms.adapters.hrms.ExpenseClaimAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel Data) {
        // The field is written before the dirty bit is set, so the next pass sees the new model;
        // the lock guards only the flags.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with id 6, then schedules a pass; several setData calls
        // before it runs collapse into one rebind that uses the last model.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel getData() {
        return mData;
    }
    public void setExpenseAdapter(com.draterio.smart_crms.adapters.hrms.ExpenseClaimAdapter expenseAdapter) {
        // Only stores the reference: no dirty bit is set and executeBindings never reads it, so
        // setting it updates no view.
        this.mExpenseAdapter = expenseAdapter;
    }
    public com.draterio.smart_crms.adapters.hrms.ExpenseClaimAdapter getExpenseAdapter() {
        return mExpenseAdapter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The model is not observed, so edits inside an ExpenseModel after setData reach the views
        // only after another setData or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String dataEmpName = null;
        java.lang.String dataClaimName = null;
        java.lang.String dataPaymentDate = null;
        java.lang.String dataTotalAmount = null;
        java.lang.String dataStatusText = null;

        synchronized(this) {
            // Snapshots and clears the flags under the lock; requests arriving later set them
            // again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass uses one model even if setData runs on another thread
        // meanwhile.
        com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel data = mData;
        // Mask 0x5 combines the data bit and the invalidate-all bit. Example: after the
        // constructor the flags are 0x4, and 0x4 & 0x5 = 4, so the views are filled; after setData
        // alone the flags are 0x1, giving 1; with flags 0 nothing is read or written.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null model every string stays null, so the views below are cleared rather
                // than skipped.
                if (data != null) {
                    // read data.emp_name
                    dataEmpName = data.getEmp_name();
                    // read data.claim_name
                    dataClaimName = data.getClaim_name();
                    // read data.payment_date
                    dataPaymentDate = data.getPayment_date();
                    // read data.total_amount
                    dataTotalAmount = data.getTotal_amount();
                    // read data.status_text
                    dataStatusText = data.getStatus_text();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The library adapter skips the call when the text is unchanged, and null shows as
            // empty text; total amount goes to the unnamed view and payment date to
            // tvClaimAddedDate.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataTotalAmount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvClaimAddedDate, dataPaymentDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvClaimName, dataClaimName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmpName, dataEmpName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, dataStatusText);
        }
    }
    public static CustomEmployeeClaimRow1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static CustomEmployeeClaimRow1Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false, the row takes layout params from root but is not added to it.
        return (CustomEmployeeClaimRow1Binding)DataBindingUtil.inflate(inflater, R.layout.custom_employee_claim_row1, root, attachToRoot, bindingComponent);
    }
    public static CustomEmployeeClaimRow1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static CustomEmployeeClaimRow1Binding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent, so root layout params from the XML are not applied; bind then verifies the
        // tag.
        return bind(inflater.inflate(R.layout.custom_employee_claim_row1, null, false), bindingComponent);
    }
    public static CustomEmployeeClaimRow1Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CustomEmployeeClaimRow1Binding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from custom_employee_claim_row1 carries this tag; any other tag, or
        // none, throws before any field is cast.
        if (!"layout/custom_employee_claim_row1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomEmployeeClaimRow1Binding(bindingComponent, view);
    }

}
