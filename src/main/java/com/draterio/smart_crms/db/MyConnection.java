/*
 * Gives the app's screens one object for the local SQLite tables that MyDatabase defines, all
 * reached through db(), which asks MyDatabase for its writable handle on each call. Reads go
 * through rows(), which copies a whole cursor into a String[][] in the order of the selected
 * columns, and items(), which turns name-then-id rows into DialogItemModel lists. Small lookup
 * writes go through insert() and its id/name helpers, while attendance, notification and tracker
 * rows use plain inserts that allow duplicates. Whole-table reloads, removeAll and
 * deleteUpdatedLocation each run in one transaction, so a failure leaves the earlier rows in
 * place.
 */
package com.draterio.smart_crms.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.draterio.smart_crms.model.lead.LeadDataModel;
import com.draterio.smart_crms.model.pos.CategoryList.Category;
import com.draterio.smart_crms.model.pos.CategoryList.Measurment;
import com.draterio.smart_crms.model.pos.CategoryList.Tax;
import com.draterio.smart_crms.model.ticketingportal.DialogItemModel;
import com.draterio.smart_crms.model.tracking.TrackerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the local tables of Helpdesk.db (see MyDatabase). Lookup inserts into tables
 * with a primary key replace the row that has the same id, so loading the same list again does not
 * fail. Display queries have no ORDER BY, so rows come back in SQLite's scan order.
 */
public class MyConnection {

    /**
     * Created once in the constructor from the given Context; it is the only state this class
     * keeps.
     */
    private MyDatabase myDatabase;

    public MyConnection(Context context) {
        myDatabase = new MyDatabase(context);
    }

    private SQLiteDatabase db() {
        // Reads use this writable handle as well, so queries and writes all go through the same
        // call.
        return myDatabase.getWritableDatabase();
    }

    private void insert(String table, ContentValues values) {
        // With CONFLICT_REPLACE, SQLite deletes the clashing row and inserts the new one, so any
        // column left out of values falls back to its default instead of keeping the old value.
        db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void insertIdName(String table, String idColumn, String nameColumn, String id, String name) {
        // Column names differ per table, so callers pass them in; id and name are stored as the
        // strings given.
        ContentValues values = new ContentValues();
        values.put(idColumn, id);
        values.put(nameColumn, name);
        insert(table, values);
    }

    private void insertIdNameParent(String table, String idColumn, String nameColumn, String parentColumn,
                                    String id, String name, String parent) {
        // The String overload, used by the leave table and the HRMS lookups, stores the parent as
        // text, e.g. "id_month".
        ContentValues values = new ContentValues();
        values.put(idColumn, id);
        values.put(nameColumn, name);
        values.put(parentColumn, parent);
        insert(table, values);
    }

    private void insertIdNameParent(String table, String idColumn, String nameColumn, String parentColumn,
                                    String id, String name, int parent) {
        // The int overload, used for categories, OMS branches and sub-products, stores the parent
        // as an integer; displaydta_category and displaydta_branch then look for parent 0.
        ContentValues values = new ContentValues();
        values.put(idColumn, id);
        values.put(nameColumn, name);
        values.put(parentColumn, parent);
        insert(table, values);
    }

    /**
     * Every row of the query as a String array, in the order of the selected columns.
     */
    private String[][] rows(String sql, String[] args) {
        Cursor cursor = db().rawQuery(sql, args);
        // getCount walks the whole result, so the array is sized exactly; no rows gives a
        // zero-length array rather than null, which getLoginStatusForAttendance tests by length.
        String[][] data = new String[cursor.getCount()][cursor.getColumnCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                // getString gives the text form of numbers, e.g. 5 as "5", and null for SQL NULL,
                // so cells can be null.
                data[i][j] = cursor.getString(j);
            }
            i++;
        }
        // Closed before returning, since the caller only gets the copied strings.
        cursor.close();
        return data;
    }

    /**
     * The query must select the name first and the id second.
     */
    private ArrayList<DialogItemModel> items(String sql, String[] args) {
        ArrayList<DialogItemModel> list = new ArrayList<>();
        for (String[] row : rows(sql, args)) {
            // row[0] becomes the first constructor argument and row[1] the second, e.g.
            // ["Network", "12"] gives new DialogItemModel("Network", "12").
            list.add(new DialogItemModel(row[0], row[1]));
        }
        return list;
    }

    // ------------------------------------------------------------------ whole database

    /**
     * Deletes the rows of every table in the database (used at log out).
     */
    public void removeAll() {
        // Taken once so the sqlite_master read, the transaction and the deletes use one handle.
        SQLiteDatabase database = db();
        // Table names come from sqlite_master, so every table MyDatabase creates is cleared
        // without a fixed list; android_metadata (the locale) and sqlite_sequence (AUTOINCREMENT
        // counters) are skipped, so such counters keep counting after a clear.
        String[][] tables = rows("select name from sqlite_master where type = 'table'"
                + " and name not in ('android_metadata', 'sqlite_sequence')", null);
        // All deletes share one transaction: if one throws, endTransaction runs without
        // setTransactionSuccessful and every delete is rolled back, leaving the database as it
        // was.
        database.beginTransaction();
        try {
            for (String[] table : tables) {
                // The double quotes make the name a quoted identifier, so any table name is
                // accepted; null where arguments delete all rows.
                database.delete("\"" + table[0] + "\"", null, null);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // ------------------------------------------------------------------ attendance_table

    public void Attendance_insertLatlng(String latitude, String longitude, String loginStatus, String logoutStatus) {
        // Login and logout status are stored as the strings given, next to the location; the later
        // updates find the row again by location alone.
        ContentValues values = new ContentValues();
        values.put(MyDatabase.Latitude, latitude);
        values.put(MyDatabase.Longitude, longitude);
        values.put(MyDatabase.Login_status, loginStatus);
        values.put(MyDatabase.Logout_status, logoutStatus);
        // Plain insert rather than replace, so storing the same location twice adds a second row
        // that the lookups and updates below also match.
        db().insert(MyDatabase.Attendance_table, null, values);
    }

    /**
     * Empties attendance_table.
     */
    public void delete() {
        // Removes all attendance rows, whatever their location or status.
        db().delete(MyDatabase.Attendance_table, null, null);
    }

    /**
     * Rows of [latitude, longitude].
     */
    public String[][] getLatlngForAttendance() {
        return rows("select " + MyDatabase.Latitude + ", " + MyDatabase.Longitude
                + " from " + MyDatabase.Attendance_table, null);
    }

    /**
     * Latitude and longitude are compared as numbers, so "28.50" matches the "28.5" that
     * String.valueOf(double) gives.
     */
    private static final String WHERE_LAT_LNG = "cast(" + MyDatabase.Latitude + " as real) = cast(? as real) and cast("
            + MyDatabase.Longitude + " as real) = cast(? as real)";

    /**
     * The login_status stored for the location, or null when no row has it.
     */
    public String getLoginStatusForAttendance(String latitude, String longitude) {
        String[][] data = rows("select " + MyDatabase.Login_status + " from " + MyDatabase.Attendance_table
                + " where " + WHERE_LAT_LNG, new String[]{latitude, longitude});
        // When several rows share the location, the first in scan order is the one returned.
        return data.length > 0 ? data[0][0] : null;
    }

    /**
     * True when at least one row of the location was updated.
     */
    public boolean update_loginStatusForAttendance(String latitude, String longitude, String status) {
        ContentValues values = new ContentValues();
        values.put(MyDatabase.Login_status, status);
        // update returns how many rows changed, so two rows at the location still give true, and
        // no match gives false without adding a row.
        return db().update(MyDatabase.Attendance_table, values, WHERE_LAT_LNG, new String[]{latitude, longitude}) > 0;
    }

    /**
     * True when at least one row of the location was updated.
     */
    public boolean update_logoutStatusForAttendance(String latitude, String longitude, String status) {
        ContentValues values = new ContentValues();
        values.put(MyDatabase.Logout_status, status);
        // Touches only logout_status; login_status of the same rows keeps its value.
        return db().update(MyDatabase.Attendance_table, values, WHERE_LAT_LNG, new String[]{latitude, longitude}) > 0;
    }

    // ------------------------------------------------------------------ HRMS leave lookups

    /**
     * The leave table holds both months (parent "id_month") and leave names (parent "id_leave").
     */
    public void leaveName_inserdata(String id, String name, String parentId) {
        // Uses the String overload, so Parent_Id holds the text given; display_leave_search must
        // be asked with that same text.
        insertIdNameParent(MyDatabase.Leave_table, MyDatabase.lid, MyDatabase.lname, MyDatabase.ParentId, id, name, parentId);
    }

    public void attendance_leaveType_inser(String id, String name, String mainId) {
        // The HRMS lookups here each write id, name and mainId into their own table's three
        // columns through the replacing insert.
        insertIdNameParent(MyDatabase.Leave_Type_Table, MyDatabase.leaveType_id, MyDatabase.leaveType_name,
                MyDatabase.leaveTypeMainId, id, name, mainId);
    }

    public void attendance_status_insert(String id, String name, String mainId) {
        insertIdNameParent(MyDatabase.Status_Table, MyDatabase.Status_id, MyDatabase.Status_name,
                MyDatabase.StatusMainId, id, name, mainId);
    }

    /**
     * Designation_Table's name column is Desigantion_name.
     */
    public void attendance_Designation_insert(String id, String name, String mainId) {
        insertIdNameParent(MyDatabase.Designation_Table, MyDatabase.Designation_id, MyDatabase.Desigantion_name,
                MyDatabase.DesignationMainId, id, name, mainId);
    }

    public void attendance_Branch_insert(String id, String name, String mainId) {
        insertIdNameParent(MyDatabase.Brnch_Table, MyDatabase.Brnch_id, MyDatabase.Brnch_name,
                MyDatabase.BrnchMainId, id, name, mainId);
    }

    public void attendance_department_inser(String id, String name, String mainId) {
        insertIdNameParent(MyDatabase.Department_table, MyDatabase.Depart_id, MyDatabase.Depart_name,
                MyDatabase.DepartMainId, id, name, mainId);
    }

    public void attendance_Project_insert(String id, String name, String mainId) {
        insertIdNameParent(MyDatabase.Project_Table, MyDatabase.Project_id, MyDatabase.Project_name,
                MyDatabase.ProjectMainId, id, name, mainId);
    }

    /**
     * Rows of [name, id] from the leave table whose Parent_Id is parentId.
     */
    public String[][] display_leave_search(String parentId) {
        // The parent is bound, not joined into the SQL, so a call with "id_month" returns only the
        // month rows.
        return rows("select " + MyDatabase.lname + ", " + MyDatabase.lid + " from " + MyDatabase.Leave_table
                + " where " + MyDatabase.ParentId + " = ?", new String[]{parentId});
    }

    /**
     * Rows of [name, id].
     */
    public String[][] display_leave_status() {
        // Rows come back name first, so the nth status's name is [n][0] and its id [n][1].
        return rows("select " + MyDatabase.Status_name + ", " + MyDatabase.Status_id + " from " + MyDatabase.Status_Table, null);
    }

    /**
     * Rows of [name, id].
     */
    public String[][] display_leaveType() {
        return rows("select " + MyDatabase.leaveType_name + ", " + MyDatabase.leaveType_id
                + " from " + MyDatabase.Leave_Type_Table, null);
    }

    // ------------------------------------------------------------------ helpdesk categories and services

    public void insertCategoryData(String categoryId, String categoryName, int parentId) {
        // Stored through the int overload; displaydta_category finds parent 0, and
        // displaydta_Subcategory finds any other id as a bound value.
        insertIdNameParent(MyDatabase.Category_table, MyDatabase.Categoryid, MyDatabase.CategoryName,
                MyDatabase.ParentId, categoryId, categoryName, parentId);
    }

    public void service_insertdata(String loginId, String serviceId, String serviceName) {
        ContentValues values = new ContentValues();
        // The login id is stored with each service so that service_display and getService_id can
        // pick out one user's services.
        values.put(MyDatabase.LoginID, loginId);
        values.put(MyDatabase.Serviceid, serviceId);
        values.put(MyDatabase.Service_name, serviceName);
        insert(MyDatabase.Service_table, values);
    }

    /**
     * Top-level categories (Parent_Id 0).
     */
    public ArrayList<DialogItemModel> displaydta_category() {
        // Here the 0 is written into the SQL, while displaydta_Subcategory binds its parent id.
        return items("select " + MyDatabase.CategoryName + ", " + MyDatabase.Categoryid + " from "
                + MyDatabase.Category_table + " where " + MyDatabase.ParentId + " = 0", null);
    }

    /**
     * Categories whose Parent_Id is the given category id.
     */
    public ArrayList<DialogItemModel> displaydta_Subcategory(String parentId) {
        // parentId is bound as text; a category's children are the rows whose stored Parent_Id
        // equals it.
        return items("select " + MyDatabase.CategoryName + ", " + MyDatabase.Categoryid + " from "
                + MyDatabase.Category_table + " where " + MyDatabase.ParentId + " = ?", new String[]{parentId});
    }

    /**
     * Lists only the services stored for that login id, name first, as items requires.
     */
    public ArrayList<DialogItemModel> service_display(String loginId) {
        return items("select " + MyDatabase.Service_name + ", " + MyDatabase.Serviceid + " from "
                + MyDatabase.Service_table + " where " + MyDatabase.LoginID + " = ?", new String[]{loginId});
    }

    public String[] getService_id(String loginId) {
        // Selects only the id column, so each row has one cell at index 0.
        String[][] data = rows("select " + MyDatabase.Serviceid + " from " + MyDatabase.Service_table
                + " where " + MyDatabase.LoginID + " = ?", new String[]{loginId});
        // A login id with no services gives an empty array, which convertCommadelimited turns into
        // an empty string.
        String[] ids = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            ids[i] = data[i][0];
        }
        return ids;
    }

    /**
     * Joins the values with commas, e.g. {"4", "7"} gives "4,7"; an empty array gives "".
     */
    public String convertCommadelimited(String[] values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // The comma goes before each value but the first, so there is no trailing comma; {"4"}
            // gives "4", and a null element is appended as the text null.
            if (i > 0) {
                builder.append(",");
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }

    // ------------------------------------------------------------------ N_table

    /**
     * Rows of [name, message, ticket number, date, time] for the login id.
     */
    public String[][] notification_disp(String loginId) {
        return rows("select " + MyDatabase.NAME + ", " + MyDatabase.Message + ", " + MyDatabase.TicketNo + ", "
                + MyDatabase.Date + ", " + MyDatabase.Time + " from " + MyDatabase.Notifcation_table
                + " where " + MyDatabase.LoginID + " = ?", new String[]{loginId});
    }

    /**
     * Stores one received notification (flag 0) for the login id.
     */
    public void notification_insert(String loginId, String ticketNo, String name, String message, String date, String time) {
        ContentValues values = new ContentValues();
        values.put(MyDatabase.LoginID, loginId);
        values.put(MyDatabase.TicketNo, ticketNo);
        values.put(MyDatabase.NAME, name);
        values.put(MyDatabase.Message, message);
        values.put(MyDatabase.Date, date);
        values.put(MyDatabase.Time, time);
        // Each notification starts with flag 0; no method in this class changes the flag.
        values.put(MyDatabase.flag, 0);
        // Plain insert, so the same ticket notified twice is kept as two rows.
        db().insert(MyDatabase.Notifcation_table, null, values);
    }

    /**
     * Deletes the login id's notifications; true when any row was deleted.
     */
    public boolean notification_delete(String loginId) {
        return db().delete(MyDatabase.Notifcation_table, MyDatabase.LoginID + " = ?", new String[]{loginId}) > 0;
    }

    // ------------------------------------------------------------------ DAR lookups

    public void product_insert(String id, String name) {
        // The DAR lookups all use the replacing insert, so reloading a list overwrites the rows
        // that have the same id.
        insertIdName(MyDatabase.Product_table, MyDatabase.Product_id, MyDatabase.Product_name, id, name);
    }

    public void company_insert(String id, String name) {
        // Domain_table keeps the business id with its company type domain name; company_display
        // reads them back name first.
        insertIdName(MyDatabase.Domain_table, MyDatabase.Buisness_id, MyDatabase.Company_type_domain, id, name);
    }

    /**
     * desig_table's columns are designation_id and designation_name.
     */
    public void desig_insert(String id, String name) {
        insertIdName(MyDatabase.Desig_table, MyDatabase.Desig_id, MyDatabase.Designation_name, id, name);
    }

    public void medium_insert(String id, String name) {
        insertIdName(MyDatabase.Comm_table, MyDatabase.Comm_id, MyDatabase.Comm_medium, id, name);
    }

    public void call_type_inser(String id, String name) {
        insertIdName(MyDatabase.calltype_table, MyDatabase.calltype_id, MyDatabase.calltype_name, id, name);
    }

    /**
     * Rows of [id, name].
     */
    public String[][] Comm_display() {
        // This method and call_type_display return id first, unlike the DialogItemModel lookups
        // below, which need the name first.
        return rows("select " + MyDatabase.Comm_id + ", " + MyDatabase.Comm_medium + " from " + MyDatabase.Comm_table, null);
    }

    /**
     * Rows of [id, name].
     */
    public String[][] call_type_display() {
        return rows("select " + MyDatabase.calltype_id + ", " + MyDatabase.calltype_name
                + " from " + MyDatabase.calltype_table, null);
    }

    public ArrayList<DialogItemModel> product_display() {
        // Name is selected before id, as items requires.
        return items("select " + MyDatabase.Product_name + ", " + MyDatabase.Product_id
                + " from " + MyDatabase.Product_table, null);
    }

    public ArrayList<DialogItemModel> designation_display() {
        return items("select " + MyDatabase.Designation_name + ", " + MyDatabase.Desig_id
                + " from " + MyDatabase.Desig_table, null);
    }

    public ArrayList<DialogItemModel> company_display() {
        return items("select " + MyDatabase.Company_type_domain + ", " + MyDatabase.Buisness_id
                + " from " + MyDatabase.Domain_table, null);
    }

    // ------------------------------------------------------------------ OMS lookups

    public void branch_inserdata(String id, String name, int parentId) {
        // Stored with an int parent; displaydta_branch lists the rows with parent 0, and
        // displaydta_sub_branch lists those under a given branch id.
        insertIdNameParent(MyDatabase.Branch_table, MyDatabase.Branch_id, MyDatabase.Branch_name,
                MyDatabase.Branch_parent_id, id, name, parentId);
    }

    public void customer_type_inser(String id, String name) {
        // Customer types go through the replacing insert by id; Customer_type_display returns them
        // id first.
        insertIdName(MyDatabase.Customertype_table, MyDatabase.Customertype_ID, MyDatabase.Customertype_name, id, name);
    }

    public void Lead_source_type_inser(String id, String name) {
        insertIdName(MyDatabase.LeadSourceTable, MyDatabase.LeadSourceTable_ID, MyDatabase.LeadSourceTable_name, id, name);
    }

    /**
     * productbracnet_table has no key and SplashOMS calls this once per product row, so a category
     * id that is already stored is not added again.
     */
    public void productbracnet_inserdata(String id, String name) {
        // queryNumEntries counts the rows with the bound id; e.g. calls with ("3", "A") then ("3",
        // "B") keep only the first row, so the first name wins.
        if (DatabaseUtils.queryNumEntries(db(), MyDatabase.productbracnet_table,
                MyDatabase.productbracnet_id + " = ?", new String[]{id}) > 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MyDatabase.productbracnet_id, id);
        values.put(MyDatabase.productbracnet_name, name);
        db().insert(MyDatabase.productbracnet_table, null, values);
    }

    public void Sub_productbracnet_inserdata(String id, String name, int parentId) {
        // Each product row carries its category id as an int parent, which
        // displaydta_subproductbracnet filters on.
        insertIdNameParent(MyDatabase.sub_productbracnet_table, MyDatabase.sub_productbracnet_id,
                MyDatabase.sub_productbracnet_name, MyDatabase.sub_productbracnet_parentID, id, name, parentId);
    }

    /**
     * Rows of [id, name].
     */
    public String[][] displaydta_productbracnet() {
        // Returns id first, with one row per distinct category id because of the check in
        // productbracnet_inserdata.
        return rows("select " + MyDatabase.productbracnet_id + ", " + MyDatabase.productbracnet_name
                + " from " + MyDatabase.productbracnet_table, null);
    }

    /**
     * Rows of [id, name].
     */
    public String[][] Customer_type_display() {
        return rows("select " + MyDatabase.Customertype_ID + ", " + MyDatabase.Customertype_name
                + " from " + MyDatabase.Customertype_table, null);
    }

    /**
     * Rows of [name, id] of the top-level branches (parent 0).
     */
    public String[][] displaydta_branch() {
        // The literal 0 is part of the SQL, so no argument is bound.
        return rows("select " + MyDatabase.Branch_name + ", " + MyDatabase.Branch_id + " from "
                + MyDatabase.Branch_table + " where " + MyDatabase.Branch_parent_id + " = 0", null);
    }

    /**
     * Rows of [id, name].
     */
    public String[][] lead_sorce_display() {
        // Returns id first, like Comm_display, not name first.
        return rows("select " + MyDatabase.LeadSourceTable_ID + ", " + MyDatabase.LeadSourceTable_name
                + " from " + MyDatabase.LeadSourceTable, null);
    }

    /**
     * Rows of [name, id] of the products under the category.
     */
    public String[][] displaydta_subproductbracnet(String parentId) {
        // parentId is bound as a parameter rather than joined into the SQL.
        return rows("select " + MyDatabase.sub_productbracnet_name + ", " + MyDatabase.sub_productbracnet_id
                + " from " + MyDatabase.sub_productbracnet_table + " where "
                + MyDatabase.sub_productbracnet_parentID + " = ?", new String[]{parentId});
    }

    /**
     * Rows of [name, id] of the branches under the branch.
     */
    public String[][] displaydta_sub_branch(String parentId) {
        return rows("select " + MyDatabase.Branch_name + ", " + MyDatabase.Branch_id + " from "
                + MyDatabase.Branch_table + " where " + MyDatabase.Branch_parent_id + " = ?", new String[]{parentId});
    }

    // ------------------------------------------------------------------ lead branches

    /**
     * Replaces the stored lead branches with the list. A null list (a failed response) leaves the
     * table as it is.
     */
    public void insertLeadBranchData(List<LeadDataModel> list) {
        if (list == null) {
            return;
        }
        // Taken once so that the transaction calls, the delete and the inserts all use the same
        // handle.
        SQLiteDatabase database = db();
        database.beginTransaction();
        try {
            // The delete and the inserts share one transaction, so a throw partway through rolls
            // back to the old branches; an empty list commits an empty table.
            database.delete(MyDatabase.LeadBranchTable, null, null);
            for (LeadDataModel model : list) {
                ContentValues values = new ContentValues();
                values.put(MyDatabase.leadBranchBmId, model.getBmId());
                values.put(MyDatabase.leadBranchCityName, model.getName());
                values.put(MyDatabase.leadBranchMatKey, model.getMatKey());
                database.insert(MyDatabase.LeadBranchTable, null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // ------------------------------------------------------------------ POS lookups

    /**
     * Replaces the stored categories with the list.
     */
    public void insertIntoCategory(List<Category> list) {
        SQLiteDatabase database = db();
        database.beginTransaction();
        try {
            database.delete(MyDatabase.CATEGORY_TABLE, null, null);
            // list must be non-null: a null throws here after the delete, and the transaction then
            // rolls back, leaving the old categories.
            for (Category category : list) {
                ContentValues values = new ContentValues();
                values.put(MyDatabase.CAT_AUTO_ID, category.getCatAutoId());
                values.put(MyDatabase.CAT_NAME, category.getCatName());
                database.insert(MyDatabase.CATEGORY_TABLE, null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces the stored measurement units with the list.
     */
    public void insertIntoMeasurement(List<Measurment> list) {
        SQLiteDatabase database = db();
        database.beginTransaction();
        try {
            // Same replace-in-one-transaction pattern as insertIntoCategory; an empty list leaves
            // no units.
            database.delete(MyDatabase.MEASUREMENT_TABLE, null, null);
            for (Measurment measurment : list) {
                ContentValues values = new ContentValues();
                values.put(MyDatabase.MU_ID, measurment.getMuId());
                values.put(MyDatabase.MESSUREMENT_NAME, measurment.getMessurementName());
                database.insert(MyDatabase.MEASUREMENT_TABLE, null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Replaces the stored tax rates with the list. The model has no description, so
     * trm_description stays empty.
     */
    public void insertIntoTax(List<Tax> list) {
        SQLiteDatabase database = db();
        database.beginTransaction();
        try {
            database.delete(MyDatabase.TAX_TABLE, null, null);
            for (Tax tax : list) {
                ContentValues values = new ContentValues();
                values.put(MyDatabase.TAX_RATE_ID, tax.getTaxRateId());
                values.put(MyDatabase.TAX_AMOUNT, tax.getTaxAmount());
                database.insert(MyDatabase.TAX_TABLE, null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public ArrayList<Category> getAllCategory() {
        ArrayList<Category> list = new ArrayList<>();
        // Both columns are read as strings, so a numeric id comes back as its text, e.g. 5 as "5".
        for (String[] row : rows("select " + MyDatabase.CAT_AUTO_ID + ", " + MyDatabase.CAT_NAME
                + " from " + MyDatabase.CATEGORY_TABLE, null)) {
            Category category = new Category();
            category.setCatAutoId(row[0]);
            category.setCatName(row[1]);
            list.add(category);
        }
        return list;
    }

    public ArrayList<Measurment> getAllMeasurement() {
        ArrayList<Measurment> list = new ArrayList<>();
        // Read as strings, as in getAllCategory, so the unit id and name are both text.
        for (String[] row : rows("select " + MyDatabase.MU_ID + ", " + MyDatabase.MESSUREMENT_NAME
                + " from " + MyDatabase.MEASUREMENT_TABLE, null)) {
            Measurment measurment = new Measurment();
            measurment.setMuId(row[0]);
            measurment.setMessurementName(row[1]);
            list.add(measurment);
        }
        return list;
    }

    public ArrayList<Tax> getAllTax() {
        ArrayList<Tax> list = new ArrayList<>();
        for (String[] row : rows("select " + MyDatabase.TAX_RATE_ID + ", " + MyDatabase.TAX_AMOUNT
                + " from " + MyDatabase.TAX_TABLE, null)) {
            // The tax amount is read back with getString, whatever type it was stored as.
            Tax tax = new Tax();
            tax.setTaxRateId(row[0]);
            tax.setTaxAmount(row[1]);
            list.add(tax);
        }
        return list;
    }

    // ------------------------------------------------------------------ LatLngDetail (tracker)

    /**
     * Stores one location sample; lld_Id is assigned by SQLite.
     */
    public void insertLocation(TrackerModel model) {
        ContentValues values = new ContentValues();
        // Each TrackerModel field goes to its own column; getLoction reads the same columns back.
        values.put(MyDatabase.KEY_LOGIN_ID, model.getLoginId());
        values.put(MyDatabase.KEY_LAT, model.getLat());
        values.put(MyDatabase.KEY_LNG, model.getLng());
        values.put(MyDatabase.KEY_ADDRESS, model.getAddress());
        values.put(MyDatabase.KEY_SIGNAL_STRENGTH, model.getSignalStregth());
        values.put(MyDatabase.KEY_BATTERY_STRENGTH, model.getBatteryStrength());
        values.put(MyDatabase.KEY_TIME_STAMP, model.getTimeStamp());
        values.put(MyDatabase.KEY_ACCURACY, model.getAccuracy());
        // The upload flag is stored as the model holds it; this method does not set it.
        values.put(MyDatabase.KEY_FLAG, model.getIsUploaded());
        // Plain insert: every sample adds a row, even one with the same time stamp.
        db().insert(MyDatabase.KEY_TRACER_TABLE, null, values);
    }

    public int getTrackerRowCount(String loginId) {
        // queryNumEntries returns a long, which the cast narrows to int.
        return (int) DatabaseUtils.queryNumEntries(db(), MyDatabase.KEY_TRACER_TABLE,
                MyDatabase.KEY_LOGIN_ID + " = ?", new String[]{loginId});
    }

    /**
     * Every stored sample of the login id, oldest first.
     */
    public ArrayList<TrackerModel> getLoction(String loginId) {
        ArrayList<TrackerModel> list = new ArrayList<>();
        // A null column list selects every column, and KEY_ID is the order-by clause; columns are
        // then found by name, so their order in the table does not matter.
        Cursor cursor = db().query(MyDatabase.KEY_TRACER_TABLE, null, MyDatabase.KEY_LOGIN_ID + " = ?",
                new String[]{loginId}, null, null, MyDatabase.KEY_ID);
        while (cursor.moveToNext()) {
            TrackerModel model = new TrackerModel();
            // The lld_Id read back here is what deleteUpdatedLocation takes in its ids array.
            model.setId(cursor.getInt(cursor.getColumnIndex(MyDatabase.KEY_ID)));
            // The login id is read back as an int, while the queries bind it as a String.
            model.setLoginId(cursor.getInt(cursor.getColumnIndex(MyDatabase.KEY_LOGIN_ID)));
            model.setLat(cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_LAT)));
            model.setLng(cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_LNG)));
            model.setAddress(cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_ADDRESS)));
            model.setSignalStregth(cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_SIGNAL_STRENGTH)));
            model.setBatteryStrength(cursor.getInt(cursor.getColumnIndex(MyDatabase.KEY_BATTERY_STRENGTH)));
            model.setTimeStamp(cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_TIME_STAMP)));
            model.setAccuracy(cursor.getString(cursor.getColumnIndex(MyDatabase.KEY_ACCURACY)));
            model.setIsUploaded(cursor.getInt(cursor.getColumnIndex(MyDatabase.KEY_FLAG)));
            list.add(model);
        }
        cursor.close();
        return list;
    }

    /**
     * Deletes the login id's samples whose lld_Id is in ids.
     */
    public void deleteUpdatedLocation(int[] ids, String loginId) {
        SQLiteDatabase database = db();
        database.beginTransaction();
        try {
            // One delete per id, all in one transaction: an id that belongs to another login id
            // matches nothing, an empty array commits no change, and a failure rolls back every
            // delete.
            for (int id : ids) {
                database.delete(MyDatabase.KEY_TRACER_TABLE, MyDatabase.KEY_ID + " = ? and "
                        + MyDatabase.KEY_LOGIN_ID + " = ?", new String[]{String.valueOf(id), loginId});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
