/*
 * Maps layout resources to their binding classes for data binding. getLayoutId turns a view tag
 * string such as "layout/toolbar_0" into a layout id. getDataBinder turns that id and the inflated
 * root view into the matching binding by calling that class's static bind. convertBrIdToString
 * turns a BR field id back into its name. Ids or tags outside the listed cases give null or 0.
 */
package android.databinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 18;
    
    public DataBinderMapper() {
    }
    
    /**
     * Each case passes the same view and component to that binding class's bind. Any layout id not
     * among the eight cases, 0 included, falls through to return null, so callers must handle a
     * null binding.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case com.draterio.smart_crms.R.layout.attndance_main_activity: {
                    return com.draterio.smart_crms.databinding.AttndanceMainActivityBinding.bind(view, bindingComponent);
                }
                case com.draterio.smart_crms.R.layout.custom_employee_claim_row: {
                    return com.draterio.smart_crms.databinding.CustomEmployeeClaimRowBinding.bind(view, bindingComponent);
                }
                case com.draterio.smart_crms.R.layout.custom_employee_claim_row1: {
                    return com.draterio.smart_crms.databinding.CustomEmployeeClaimRow1Binding.bind(view, bindingComponent);
                }
                case com.draterio.smart_crms.R.layout.fragment_add_claim: {
                    return com.draterio.smart_crms.databinding.FragmentAddClaimBinding.bind(view, bindingComponent);
                }
                case com.draterio.smart_crms.R.layout.fragment_expense_claim: {
                    return com.draterio.smart_crms.databinding.FragmentExpenseClaimBinding.bind(view, bindingComponent);
                }
                case com.draterio.smart_crms.R.layout.process_claim_row: {
                    return com.draterio.smart_crms.databinding.ProcessClaimRowBinding.bind(view, bindingComponent);
                }
                case com.draterio.smart_crms.R.layout.toolbar: {
                    return com.draterio.smart_crms.databinding.ToolbarBinding.bind(view, bindingComponent);
                }
                case com.draterio.smart_crms.R.layout.toolbar_hrms_dashboard: {
                    return com.draterio.smart_crms.databinding.ToolbarHrmsDashboardBinding.bind(view, bindingComponent);
                }
        }
        return null;
    }
    
    /**
     * Returns null for every layout id and view array, whatever is passed in.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
            return null;
    }
    
    /**
     * A null tag returns 0, the same result as a tag that matches no case, so callers cannot tell
     * the two apart.
     */
    int getLayoutId(String tag) {
            if (tag == null) {
                return 0;
            }
            // The switch on the hash narrows the tag to one candidate, and equals then confirms
            // it, because different strings can share a hash code. A hash match with different
            // text breaks out of its case and reaches the final return 0.
            final int code = tag.hashCode();
            switch(code) {
                case  -1708957275: {
                    // Only the exact text matches: "layout/fragment_add_claim_0" gives
                    // R.layout.fragment_add_claim, while "layout/fragment_add_claim_1" fails this
                    // equals and ends at return 0.
                    if(tag.equals("layout/fragment_add_claim_0")) {
                            return com.draterio.smart_crms.R.layout.fragment_add_claim;
                    }
                    break;
                }
                case  -1051640001: {
                    if(tag.equals("layout/toolbar_hrms_dashboard_0")) {
                            return com.draterio.smart_crms.R.layout.toolbar_hrms_dashboard;
                    }
                    break;
                }
                case  -923633696: {
                    if(tag.equals("layout/custom_employee_claim_row_0")) {
                            return com.draterio.smart_crms.R.layout.custom_employee_claim_row;
                    }
                    break;
                }
                case  -136319140: {
                    if(tag.equals("layout/fragment_expense_claim_0")) {
                            return com.draterio.smart_crms.R.layout.fragment_expense_claim;
                    }
                    break;
                }
                case  -28937656: {
                    if(tag.equals("layout/attndance_main_activity_0")) {
                            return com.draterio.smart_crms.R.layout.attndance_main_activity;
                    }
                    break;
                }
                case  457117971: {
                    if(tag.equals("layout/process_claim_row_0")) {
                            return com.draterio.smart_crms.R.layout.process_claim_row;
                    }
                    break;
                }
                case  519370695: {
                    if(tag.equals("layout/toolbar_0")) {
                            return com.draterio.smart_crms.R.layout.toolbar;
                    }
                    break;
                }
                case  1432083795: {
                    if(tag.equals("layout/custom_employee_claim_row1_0")) {
                            return com.draterio.smart_crms.R.layout.custom_employee_claim_row1;
                    }
                    break;
                }
            }
            return 0;
    }
    
    /**
     * The bounds check rejects negative ids and ids at or past the array length. With 13 keys, id
     * 2 gives "amount" (BR.amount is 2), while -1 or 13 gives null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    
    private static class InnerBrLookup {
        /**
         * The order here must stay identical to the BR constants, because convertBrIdToString uses
         * the id directly as the array index. Inserting a name without renumbering BR would shift
         * every later lookup by one.
         */
        static String[] sKeys = new String[] {
            "_all"
            ,"add_claim"
            ,"amount"
            ,"category"
            ,"claim_item"
            ,"claim_name"
            ,"data"
            ,"date"
            ,"description"
            ,"expense_adapter"
            ,"fragment_expense_claim"
            ,"receipt_number"
            ,"total_quantity"};
    }
}
