/*
 * Binds the attendance screen's view tree to typed fields so activity code can reach each widget
 * without findViewById. Static tables tell mapBindings which slot of a 30-element array each
 * id-carrying view fills, and that the view in slot 1 holds an included toolbar layout whose
 * binding lands in slot 2. The constructor casts each slot to its field, registers the toolbar
 * binding as a child and marks itself dirty. The layout declares no variables, so each rebind only
 * forwards to the toolbar binding. The static inflate and bind methods all end in the constructor.
 */
package com.draterio.smart_crms.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draterio.smart_crms.R;

public class AttndanceMainActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size 30 must equal the count passed to mapBindings in the constructor; slot 1 gets
        // one include named toolbar, stored in slot 2 and built from R.layout.toolbar.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(1,
                new String[] {"toolbar"},
                new int[] {2},
                new int[] {R.layout.toolbar});
        // Maps each view id to its slot in the bindings array; slots 3 to 29 are views found by
        // id, while 0, 1 and 2 are the root, the toolbar container and the toolbar binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lay_status, 3);
        sViewsWithIds.put(R.id.todaystatus_relative, 4);
        sViewsWithIds.put(R.id.txt_status, 5);
        sViewsWithIds.put(R.id.start_img, 6);
        sViewsWithIds.put(R.id.txtview_starttime, 7);
        sViewsWithIds.put(R.id.txt_starttime, 8);
        sViewsWithIds.put(R.id.close_img, 9);
        sViewsWithIds.put(R.id.txtview_closetime, 10);
        sViewsWithIds.put(R.id.txt_closetime, 11);
        sViewsWithIds.put(R.id.lay_listview_attndamce, 12);
        sViewsWithIds.put(R.id.relativeLayout_attendance, 13);
        sViewsWithIds.put(R.id.button_previuos_attendance, 14);
        sViewsWithIds.put(R.id.previos_button, 15);
        sViewsWithIds.put(R.id.pre_txt, 16);
        sViewsWithIds.put(R.id.textView_date_employee_attendance, 17);
        sViewsWithIds.put(R.id.button_next_attendance, 18);
        sViewsWithIds.put(R.id.next_txt, 19);
        sViewsWithIds.put(R.id.next_button, 20);
        sViewsWithIds.put(R.id.previousline, 21);
        sViewsWithIds.put(R.id.no_data, 22);
        sViewsWithIds.put(R.id.listview_previous_attndance, 23);
        sViewsWithIds.put(R.id.fabbutton, 24);
        sViewsWithIds.put(R.id.navigation_drawer_left_attendance, 25);
        sViewsWithIds.put(R.id.drawer_profile_pic_attendance, 26);
        sViewsWithIds.put(R.id.e_name_attndance, 27);
        sViewsWithIds.put(R.id.e_designation_aatendance, 28);
        sViewsWithIds.put(R.id.left_drawer_aatndance, 29);
    }
    // views
    public final android.widget.LinearLayout buttonNextAttendance;
    public final android.widget.LinearLayout buttonPreviuosAttendance;
    public final android.widget.ImageView closeImg;
    public final android.support.v4.widget.DrawerLayout drawerLayoutAttendance;
    public final com.draterio.smart_crms.view.CircularImageView drawerProfilePicAttendance;
    public final android.widget.TextView eDesignationAatendance;
    public final android.widget.TextView eNameAttndance;
    public final com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton fabbutton;
    public final android.widget.RelativeLayout layListviewAttndamce;
    public final android.widget.LinearLayout layStatus;
    public final android.widget.ListView leftDrawerAatndance;
    public final android.widget.ListView listviewPreviousAttndance;
    /**
     * Has no id, so it stays private; it is kept so its tag can be cleared, and it hosts the
     * included toolbar.
     */
    private final android.widget.LinearLayout mboundView1;
    public final android.widget.LinearLayout navigationDrawerLeftAttendance;
    public final android.widget.Button nextButton;
    public final android.widget.TextView nextTxt;
    public final android.widget.TextView noData;
    public final android.widget.TextView preTxt;
    public final android.widget.Button previosButton;
    public final android.view.View previousline;
    public final android.widget.RelativeLayout relativeLayoutAttendance;
    public final android.widget.ImageView startImg;
    public final android.widget.TextView textViewDateEmployeeAttendance;
    public final android.widget.RelativeLayout todaystatusRelative;
    public final android.widget.TextView txtClosetime;
    public final android.widget.TextView txtStarttime;
    public final com.draterio.smart_crms.view.CustomTextView txtStatus;
    public final android.widget.TextView txtviewClosetime;
    public final android.widget.TextView txtviewStarttime;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces that with 0x1, and
     * executeBindings resets it to zero.
     */
    private long mDirtyFlags = -1L;
    /**
     * Child binding for the included toolbar; its pending state and rebinds are driven from this
     * binding's invalidateAll, hasPendingBindings and executeBindings.
     */
    private final com.draterio.smart_crms.databinding.ToolbarBinding toolbarBinding;

    public AttndanceMainActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and returns 30 slots filled according to the tables above; each
        // cast below depends on its slot holding the type named, so the indices here must match
        // the tables.
        final Object[] bindings = mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds);
        this.buttonNextAttendance = (android.widget.LinearLayout) bindings[18];
        this.buttonPreviuosAttendance = (android.widget.LinearLayout) bindings[14];
        this.closeImg = (android.widget.ImageView) bindings[9];
        this.drawerLayoutAttendance = (android.support.v4.widget.DrawerLayout) bindings[0];
        // Clears the tag the layout gave the root; setRootTag below stores this binding on the
        // root instead.
        this.drawerLayoutAttendance.setTag(null);
        this.drawerProfilePicAttendance = (com.draterio.smart_crms.view.CircularImageView) bindings[26];
        this.eDesignationAatendance = (android.widget.TextView) bindings[28];
        this.eNameAttndance = (android.widget.TextView) bindings[27];
        this.fabbutton = (com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton) bindings[24];
        this.layListviewAttndamce = (android.widget.RelativeLayout) bindings[12];
        this.layStatus = (android.widget.LinearLayout) bindings[3];
        this.leftDrawerAatndance = (android.widget.ListView) bindings[29];
        this.listviewPreviousAttndance = (android.widget.ListView) bindings[23];
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.toolbarBinding = (com.draterio.smart_crms.databinding.ToolbarBinding) bindings[2];
        // Marks this binding as the container of the toolbar binding, so the two are rebound
        // together.
        setContainedBinding(this.toolbarBinding);
        this.navigationDrawerLeftAttendance = (android.widget.LinearLayout) bindings[25];
        this.nextButton = (android.widget.Button) bindings[20];
        this.nextTxt = (android.widget.TextView) bindings[19];
        this.noData = (android.widget.TextView) bindings[22];
        this.preTxt = (android.widget.TextView) bindings[16];
        this.previosButton = (android.widget.Button) bindings[15];
        this.previousline = (android.view.View) bindings[21];
        this.relativeLayoutAttendance = (android.widget.RelativeLayout) bindings[13];
        this.startImg = (android.widget.ImageView) bindings[6];
        this.textViewDateEmployeeAttendance = (android.widget.TextView) bindings[17];
        this.todaystatusRelative = (android.widget.RelativeLayout) bindings[4];
        this.txtClosetime = (android.widget.TextView) bindings[11];
        this.txtStarttime = (android.widget.TextView) bindings[8];
        this.txtStatus = (com.draterio.smart_crms.view.CustomTextView) bindings[5];
        this.txtviewClosetime = (android.widget.TextView) bindings[10];
        this.txtviewStarttime = (android.widget.TextView) bindings[7];
        // Stores this binding on the root view so DataBindingUtil can find it again from that
        // view.
        setRootTag(root);
        // Schedules the first pass, so the toolbar binding runs at least once even though this
        // layout has no expressions of its own.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the single flag; with no variables, bit 0x1 is the only
                // state this binding tracks.
                mDirtyFlags = 0x1L;
        }
        // Cascades to the included toolbar so both are rebuilt in the next pass.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first under the lock; the toolbar is consulted outside it, so
            // a pending toolbar rebind on its own also returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {

        // Always false: the layout declares no variables, so every id, including ids valid for
        // other layouts, is rejected and the argument is ignored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound here, so no change is ever reported as needing a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so a request arriving during this pass
        // sets them again and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The only work a pass does: runs the toolbar binding's pending expressions.
        executeBindingsOn(toolbarBinding);
    }
    public static AttndanceMainActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component; the four-argument overload lets the caller supply
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AttndanceMainActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks this class from the layout id; with attachToRoot true the inflated
        // view is added to root.
        return (AttndanceMainActivityBinding)DataBindingUtil.inflate(inflater, R.layout.attndance_main_activity, root, attachToRoot, bindingComponent);
    }
    public static AttndanceMainActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static AttndanceMainActivityBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, so root layout params from the XML are not
        // applied; bind then checks the tag.
        return bind(inflater.inflate(R.layout.attndance_main_activity, null, false), bindingComponent);
    }
    public static AttndanceMainActivityBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static AttndanceMainActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Example: a view inflated from another layout carries a different tag and throws; a view
        // with no tag throws with message "view tag isn't correct on view:null", because
        // equals(null) is false.
        if (!"layout/attndance_main_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AttndanceMainActivityBinding(bindingComponent, view);
    }

}
