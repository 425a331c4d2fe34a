/*
 * Binds one expense-claim row layout to an ExpenseModel. The static inflate and bind factories
 * check the root view's tag and then construct the binding. The constructor takes the row's views
 * from the slot array that mapBindings fills, and setData records a change as a bit in mDirtyFlags
 * before asking for a rebind. executeBindings takes and clears those bits under the lock. When the
 * data bit or the full-invalidation bit is set, it copies five string getters of the model into
 * five text views. The adapter variable is only stored and read back and never reaches any view.
 */
package com.draterio.smart_crms.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.adapters.hrms.ProcessClaimAdapter;
import com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel;

public class ProcessClaimRowBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button btnCancel;
    public final Button btnProcess;
    public final Button btnSubmit;
    public final LinearLayout llClaimDate;
    public final LinearLayout llClaimName;
    public final LinearLayout llEmployeeName;
    public final LinearLayout llStatus;
    public final LinearLayout llTotalAmount;
    public final LinearLayout llbgCircle;
    public final LinearLayout llbgExpense;
    public final TextView tvClaimAddedDate;
    public final TextView tvClaimDate;
    public final TextView tvClaimName;
    public final TextView tvClaimName1;
    public final TextView tvEmpName;
    public final TextView tvEmpName1;
    public final TextView tvStatus;
    public final TextView tvStatus1;
    public final TextView tvTotalAmount;
    private final TextView tvTotalAmountValue;
    private ExpenseModel mData;
    private ProcessClaimAdapter mExpenseAdapter;
    /**
     * Bit 0x1 means the data changed and 0x4 means a full invalidation. Starting at -1, with every
     * bit set, makes a binding pending from construction on.
     */
    private long mDirtyFlags = -1L;

    static {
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

    public ProcessClaimRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 20 is the number of slots: the root at 0, the five bound text views at 1 to 5 and the
        // fourteen id-mapped views at 6 to 19.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.btnCancel = (Button) bindings[18];
        this.btnProcess = (Button) bindings[19];
        this.btnSubmit = (Button) bindings[17];
        this.llClaimDate = (LinearLayout) bindings[13];
        this.llClaimName = (LinearLayout) bindings[9];
        this.llEmployeeName = (LinearLayout) bindings[7];
        this.llStatus = (LinearLayout) bindings[15];
        this.llTotalAmount = (LinearLayout) bindings[11];
        this.llbgCircle = (LinearLayout) bindings[6];
        this.llbgExpense = (LinearLayout) bindings[0];
        // Only the root and slots 1 to 5, the views written by executeBindings, have their tags
        // cleared here; the id-mapped views keep theirs.
        this.llbgExpense.setTag(null);
        this.tvTotalAmountValue = (TextView) bindings[3];
        this.tvTotalAmountValue.setTag(null);
        this.tvClaimAddedDate = (TextView) bindings[4];
        this.tvClaimAddedDate.setTag(null);
        this.tvClaimDate = (TextView) bindings[14];
        this.tvClaimName = (TextView) bindings[2];
        this.tvClaimName.setTag(null);
        this.tvClaimName1 = (TextView) bindings[10];
        this.tvEmpName = (TextView) bindings[1];
        this.tvEmpName.setTag(null);
        this.tvEmpName1 = (TextView) bindings[8];
        this.tvStatus = (TextView) bindings[5];
        this.tvStatus.setTag(null);
        this.tvStatus1 = (TextView) bindings[16];
        this.tvTotalAmount = (TextView) bindings[12];
        // invalidateAll runs while mData is still null, so the first pass sets null text on all
        // five bound views until setData supplies a model.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so 0x4 replaces any pending bits. executeBindings
            // tests the mask 0x5, so a full invalidation still rewrites all five text views, just
            // as a data change does.
            this.mDirtyFlags = 0x4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only ids 6 and 9 are accepted; any other id changes nothing and returns false.
        boolean variableSet = true;
        // 6 is the data variable, 9 the expense adapter
        if (6 == variableId) {
            // A wrong type passed under id 6 throws ClassCastException, while null passes the cast
            // and clears the model.
            this.setData((ExpenseModel) variable);
        } else if (9 == variableId) {
            this.setExpenseAdapter((ProcessClaimAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;

    }

    public void setData(@Nullable ExpenseModel Data) {
        this.mData = Data;
        synchronized (this) {
            // field data
            this.mDirtyFlags |= 0x1L;
        }
        // Listeners are told that property 6 changed, the same id setVariable maps to the data.
        // requestRebind then schedules executeBindings to pick up the 0x1 bit.
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    public ExpenseModel getData() {
        return this.mData;
    }

    public void setExpenseAdapter(@Nullable ProcessClaimAdapter Adapter) {
        // This only stores the reference: it sets no dirty bit, requests no rebind, and
        // executeBindings never reads it.
        this.mExpenseAdapter = Adapter;
    }

    public ProcessClaimAdapter getExpenseAdapter() {
        return this.mExpenseAdapter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given 0 observed fields, so there is no field to watch;
        // returning false means no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the same lock means a setData that arrives while the views
            // are being written sets a fresh bit and leads to another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        java.lang.String dataEmpName = null;
        java.lang.String dataclaimName = null;
        java.lang.String dataRequestedDate = null;
        java.lang.String dataStatusText = null;
        java.lang.String dataTotalAmount = null;
        // mData is read once into a local, so all five strings come from one model even if setData
        // swaps it during the pass.
        com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel data = mData;


        // Example: after setData on a clean binding the flags are 0x1, and 0x1 & 0x5 = 0x1, which
        // is nonzero, so the model is read. After invalidateAll they are 0x4, and 0x4 & 0x5 is
        // also nonzero.
        if ((dirtyFlags & 0x5L) != 0) {


            //if data != null
            if (data != null) {
                // read data.claim_name
                dataclaimName = data.getClaim_name();
                // read data.payment_date
                dataRequestedDate = data.getPayment_date();
                // read data.emp_name
                dataEmpName = data.getEmp_name();
                // read data.total_amount
                dataTotalAmount = data.getTotal_amount();
                // read data.status_text
                dataStatusText = data.getStatus_text();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Each write goes through TextViewBindingAdapter.setText, which skips the view when
            // the new text matches the current text.
            TextViewBindingAdapter.setText(this.tvTotalAmountValue, dataTotalAmount);
            TextViewBindingAdapter.setText(this.tvClaimAddedDate, dataRequestedDate);
            TextViewBindingAdapter.setText(this.tvClaimName, dataclaimName);
            TextViewBindingAdapter.setText(this.tvEmpName, dataEmpName);
            TextViewBindingAdapter.setText(this.tvStatus, dataStatusText);
        }
    }

    @NonNull
    public static ProcessClaimRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component fall back to DataBindingUtil.getDefaultComponent().
        return ProcessClaimRowBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProcessClaimRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under the given parent, honouring attachToRoot, and
        // returns the binding for it.
        return DataBindingUtil.<ProcessClaimRowBinding>inflate(inflater, R.layout.process_claim_row, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ProcessClaimRowBinding inflate(@NonNull LayoutInflater inflater) {
        return ProcessClaimRowBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProcessClaimRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind, so the tag check still
        // applies.
        return ProcessClaimRowBinding.bind(inflater.inflate(R.layout.process_claim_row, null, false), bindingComponent);
    }

    @NonNull
    public static ProcessClaimRowBinding bind(@NonNull View view) {
        return ProcessClaimRowBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProcessClaimRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/process_claim_row_0". Any other tag, or none, throws
        // RuntimeException naming the tag found, before any view is cast.
        if (!"layout/process_claim_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProcessClaimRowBinding(bindingComponent, view);
    }
}
