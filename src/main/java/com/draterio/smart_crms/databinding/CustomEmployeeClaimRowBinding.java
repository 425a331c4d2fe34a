/*
 * Holds typed references to the views of the custom_employee_claim_row layout and copies five text
 * values of an ExpenseModel into five TextViews. Every inflate and bind overload ends in the
 * constructor, which maps the view tree into a 20-slot array, picks out the views and marks
 * everything dirty. setData stores the model, sets dirty bit 0x1 and asks for a rebind.
 * executeBindings then takes and clears the dirty bits under the object's lock and writes the text
 * only when bit 0x1 or 0x4 is set. The adapter variable is stored and returned, but no binding
 * reads it.
 */
package com.draterio.smart_crms.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.adapters.hrms.ExpenseClaimAdapter;
import com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel;

public class CustomEmployeeClaimRowBinding extends ViewDataBinding {

    /**
     * No included layouts exist, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots in the bindings array: slots 6 to 19 are views found by id, and
     * slots 0 to 5 are views found by their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llbg_circle, 6);
        sViewsWithIds.put(R.id.ll_employee_name, 7);
        sViewsWithIds.put(R.id.tv_emp_name, 8);
        sViewsWithIds.put(R.id.ll_claim_name, 9);
        sViewsWithIds.put(R.id.tv_claim_name, 10);
        sViewsWithIds.put(R.id.ll_total_amount, 11);
        sViewsWithIds.put(R.id.tv_total_amount, 12);
        sViewsWithIds.put(R.id.ll_claim_date, 13);
        sViewsWithIds.put(R.id.tv_claim_date, 14);
        sViewsWithIds.put(R.id.ll_status, 15);
        sViewsWithIds.put(R.id.tv_status, 16);
        sViewsWithIds.put(R.id.btn_submit, 17);
        sViewsWithIds.put(R.id.btn_cancel, 18);
        sViewsWithIds.put(R.id.btn_process, 19);
    }
    // views
    public final android.widget.Button btnCancel;
    public final android.widget.Button btnProcess;
    public final android.widget.Button btnSubmit;
    public final android.widget.LinearLayout llClaimDate;
    public final android.widget.LinearLayout llClaimName;
    public final android.widget.LinearLayout llEmployeeName;
    public final android.widget.LinearLayout llStatus;
    public final android.widget.LinearLayout llTotalAmount;
    public final android.widget.LinearLayout llbgCircle;
    public final android.widget.LinearLayout llbgExpense;
    // variables
    private ExpenseModel mData;
    private ExpenseClaimAdapter mExpenseAdapter;

    /**
     * Pending-work bits: 0x1 means the data model changed and 0x4 means a full invalidation. The
     * value starts at -1 (all bits) until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    private final android.widget.TextView mboundView3;
    public final android.widget.TextView tvClaimAddedDate;
    public final android.widget.TextView tvClaimDate;
    public final android.widget.TextView tvClaimName;
    public final android.widget.TextView tvClaimName1;
    public final android.widget.TextView tvEmpName;
    public final android.widget.TextView tvEmpName1;
    public final android.widget.TextView tvStatus;
    public final android.widget.TextView tvStatus1;
    public final android.widget.TextView tvTotalAmount;
    /**
     * The field is assigned before the bit is raised under the lock, so the next executeBindings
     * reads the new model; requestRebind then schedules that pass.
     */
    public void setData(ExpenseModel Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 6 is the binding id of the "data" variable
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Only stores the adapter: it sets no dirty bit and requests no rebind, so changing the
     * adapter alone leaves the views as they are.
     */
    public void setExpenseAdapter(com.draterio.smart_crms.adapters.hrms.ExpenseClaimAdapter ExpenseAdapter) {
        this.mExpenseAdapter = ExpenseAdapter;
    }
    public ExpenseModel getData() {
        return mData;
    }
    public com.draterio.smart_crms.adapters.hrms.ExpenseClaimAdapter getExpenseAdapter() {
        return mExpenseAdapter;
    }
    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a setter call during this pass raises fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        java.lang.String paymentDate = null;
        java.lang.String claimName = null;
        java.lang.String totalAmount = null;
        java.lang.String statusText = null;
        java.lang.String empName = null;
        // Reading mData once into a local makes the whole pass use one model even if setData runs
        // meanwhile.
        com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel data = mData;

        // 0x5 combines data-changed (0x1) and full invalidation (0x4). After construction the
        // flags are 0x4, and 0x4 & 0x5 = 0x4 is nonzero, so all five getters are read.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null model the five locals stay null, and the setText calls below then
                // clear the five views.
                if (data != null) {
                    // read data.getPayment_date()
                    paymentDate = data.getPayment_date();
                    // read data.getClaim_name()
                    claimName = data.getClaim_name();
                    // read data.getTotal_amount()
                    totalAmount = data.getTotal_amount();
                    // read data.getStatus_text()
                    statusText = data.getStatus_text();
                    // read data.getEmp_name()
                    empName = data.getEmp_name();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The amount goes to the unnamed view in slot 3. tvTotalAmount, tvClaimDate,
            // tvClaimName1, tvEmpName1 and tvStatus1 are exposed to callers but never written
            // here.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, totalAmount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvClaimAddedDate, paymentDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvClaimName, claimName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmpName, empName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, statusText);
        }
    }

    public static CustomEmployeeClaimRowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CustomEmployeeClaimRowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout into root and create the binding for the
        // inflated view.
        return android.databinding.DataBindingUtil.<CustomEmployeeClaimRowBinding>inflate(inflater, R.layout.custom_employee_claim_row, root, attachToRoot, bindingComponent);
    }
    public static CustomEmployeeClaimRowBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CustomEmployeeClaimRowBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then validates and wraps the result through bind.
        return bind(inflater.inflate(R.layout.custom_employee_claim_row, null, false), bindingComponent);
    }
    public static CustomEmployeeClaimRowBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CustomEmployeeClaimRowBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view, including one with no tag, throws
        // a RuntimeException that names the tag actually found.
        if (!"layout/custom_employee_claim_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomEmployeeClaimRowBinding(bindingComponent, view);
    }
    public CustomEmployeeClaimRowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 means this binding observes no fields, which is why onFieldChange never does
        // anything.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.btnCancel = (android.widget.Button) bindings[18];
        this.btnProcess = (android.widget.Button) bindings[19];
        this.btnSubmit = (android.widget.Button) bindings[17];
        this.llClaimDate = (android.widget.LinearLayout) bindings[13];
        this.llClaimName = (android.widget.LinearLayout) bindings[9];
        this.llEmployeeName = (android.widget.LinearLayout) bindings[7];
        this.llStatus = (android.widget.LinearLayout) bindings[15];
        this.llTotalAmount = (android.widget.LinearLayout) bindings[11];
        this.llbgCircle = (android.widget.LinearLayout) bindings[6];
        this.llbgExpense = (android.widget.LinearLayout) bindings[0];
        // The bound views are found through their binding tags, so those tags are cleared once
        // mapping is done.
        this.llbgExpense.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvClaimAddedDate = (android.widget.TextView) bindings[4];
        this.tvClaimAddedDate.setTag(null);
        this.tvClaimDate = (android.widget.TextView) bindings[14];
        this.tvClaimName = (android.widget.TextView) bindings[2];
        this.tvClaimName.setTag(null);
        this.tvClaimName1 = (android.widget.TextView) bindings[10];
        this.tvEmpName = (android.widget.TextView) bindings[1];
        this.tvEmpName.setTag(null);
        this.tvEmpName1 = (android.widget.TextView) bindings[8];
        this.tvStatus = (android.widget.TextView) bindings[5];
        this.tvStatus.setTag(null);
        this.tvStatus1 = (android.widget.TextView) bindings[16];
        this.tvTotalAmount = (android.widget.TextView) bindings[12];
        // setRootTag ties this binding to the root, and invalidateAll then schedules a first full
        // pass so the views show the model once one is set.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone already makes executeBindings read
                // and write every value.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true whenever any bit is left, for example between setData and the next
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Dispatches by variable id (6 is data, 9 is expenseAdapter). A value of the wrong type
        // fails the cast with a ClassCastException, and an unknown id returns false without
        // changing anything.
        switch(variableId) {
            // data
            case 6 :
                setData((ExpenseModel) variable);
                break;
            // expenseAdapter
            case 9 :
                setExpenseAdapter((com.draterio.smart_crms.adapters.hrms.ExpenseClaimAdapter) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false because the constructor registered no observable fields.
        return false;
    }

}
