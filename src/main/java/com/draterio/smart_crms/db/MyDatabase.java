/*
 * Defines the schema of the app's local SQLite database as table and column name constants plus
 * CREATE TABLE strings, and opens it through SQLiteOpenHelper. The constructor hands over the file
 * name and Version. The platform then calls onCreate for a new file, or onUpgrade when the stored
 * version is older, and onUpgrade simply re-runs onCreate. onCreate executes the statements in a
 * fixed order inside one try block, ending with the two statements held in DBConstants and the
 * GeoAlarm table. Many statements spell their column names as literals rather than using the
 * constants, so renaming a constant does not change the schema.
 */
package com.draterio.smart_crms.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabase extends SQLiteOpenHelper {
    /**
     * Version number passed to SQLiteOpenHelper when a MyDatabase is constructed; raising it makes
     * the next open of an existing file call onUpgrade. It is a mutable static, so whatever value
     * it holds at construction time is the one used.
     */
    public static int Version = 18;

    /**
     * Same text as the literal the constructor passes to the superclass, which does not read this
     * constant; the two must be changed together to keep naming the same file.
     */
    public static final String Name = "Helpdesk.db";

    Context context;

    //events table
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PLACE_NAME = "place_name";
    public static final String COLUMN_EVENT_TYPE = "event_type";
    public static final String COLUMN_EVENT_DATE = "event_date";
    public static final String TABLE_EVENTS = "events";

    //basic Info table
    public static final String basic_info_table = "basic_info_table";
    /**
     * Column names of basic_info_table. basic_info_table_query spells these names itself, so they
     * must be kept identical by hand. SQLite compares column names case-insensitively, so
     * module_ID and Sim_serial_number match however a query capitalises them.
     */
    public static final String row_Id = "row_Id";
    public static final String login_Id = "login_Id";
    public static final String sim_serial_number = "Sim_serial_number";
    public static final String url = "url";
    public static final String image = "image";
    public static final String email = "email";
    public static final String module_id = "module_ID";
    public static final String no_of_module = "no_of_module";
    public static final String client_name = "client_name";
    public static final String report_to_status = "report_to_status";
    public static final String reg_id = "reg_id";
    public static final String userType = "userType";


    //notification table
    public static final String Notifcation_table = "N_table";
    /**
     * Columns of N_table as created by notification_query, whose first column is loginid (the
     * LoginID constant).
     */
    public static final String NAME = "Name";
    public static final String TicketNo = "Ticket_number";
    public static final String Message = "Message";
    public static final String Date = "date";
    public static final String Time = "Time";
    public static final String flag = "flag";
    public static final String Problem = "problem";
    public static final String Status = "status";

    //login id
    public static final String LoginID = "loginid";


    //business id
    public static final String Buisness_id = "buisness_id";
    public static final String Company_type_domain = "company_type_domain";
    /**
     * domain_table keys rows on buisness_id, so a second insert with an existing id fails unless
     * the caller asks for a conflict strategy such as replace.
     */
    public static final String Domain_table = "domain_table";

    //designation table
    public static final String Desig_table = "desig_table";
    /**
     * Holds the same string as Designation_id, so both constants resolve to the designation_id
     * column name.
     */
    public static final String Desig_id = "designation_id";
    public static final String Desigantion_name = "Desigantion_name";

    //communication Medium
    public static final String Comm_table = "comm_table";
    public static final String Comm_id = "comm_id";
    public static final String Comm_medium = "comm_medium";

    //product Table
    public static final String Product_table = "product_table";
    /**
     * Names for product_table, whose CREATE statement is private, so outside this class the table
     * is only reachable through these names.
     */
    public static final String Product_id = "productid";
    public static final String Product_name = "productname";

    //Category table
    public static final String Category_table = "Category_Detail";
    /**
     * Category_Detail, Branch_table and sub_productbracnet_table share one shape: a text id as
     * primary key, a required name and a required integer parent id (Parent_Id for categories).
     */
    public static final String Categoryid = "category_Id";
    public static final String CategoryName = "Category_Name";

    //Branch table
    public static final String Branch_table = "Branch_table";
    public static final String Branch_id = "Branch_id";
    public static final String Branch_name = "Branch_name";
    public static final String Branch_parent_id = "Branch_parent_id";

    //product bracnet table
    public static final String productbracnet_table = "productbracnet_table";
    public static final String productbracnet_id = "productbracnet_id";
    public static final String productbracnet_name = "productbracnet_name";

    //sub product bracnet table
    public static final String sub_productbracnet_table = "sub_productbracnet_table";
    public static final String sub_productbracnet_id = "sub_productbracnet_id";
    public static final String sub_productbracnet_name = "sub_productbracnet_name";
    public static final String sub_productbracnet_parentID = "sub_productbracnet_parentID";

    //Service Table
    public static final String Service_table = "Service_detail";
    /**
     * Service_detail makes Service_ID the primary key while also storing loginid, so a given
     * service id can exist only once across all logins.
     */
    public static final String Service_name = "Service_Name";
    public static final String Serviceid = "Service_ID";
    //leave table
    public static final String Leave_table = "leave";
    /**
     * The leave table keys on lId and requires both lName and Parent_Id.
     */
    public static final String lid = "lId";
    public static final String lname = "lName";
    public static final String ParentId = "Parent_Id";
    public static final String LeaveParentId = "lParent_Id";

    //Attandence table
    public static final String Attendance_table = "attendance_table";
    /**
     * These values are the column spellings used in attendance_table_query. That table has no key,
     * so every insert adds a new row.
     */
    public static final String Latitude = "latitute";
    public static final String Longitude = "longitute";
    public static final String Login_status = "login_status";
    public static final String Logout_status = "logout_status";
    public static final String attendance_table_query = " create table attendance_table ( latitute varchar(120) not null  , longitute varchar(120) not null  , login_status varchar(120) not null , logout_status varchar(120) not null )";

    // attandence Department Table
    public static final String Department_table = "Department_table";
    /**
     * Department_table and the attendance lookup tables declared below it share one shape: a
     * varchar id as primary key, a required name and a required main id. Their statements spell
     * the column names as literals.
     */
    public static final String Depart_id = "depart_id";
    public static final String Depart_name = "depart_name";
    public static final String DepartMainId = "depart_main_id";

    // leave Type Table
    public static final String Leave_Type_Table = "leave_Type_Table";
    public static final String leaveType_id = "leaveType_id";
    public static final String leaveType_name = "leaveType_name";
    public static final String leaveTypeMainId = "typeMainId";

    //Call Type table
    public static final String calltype_table = "calltype_table";
    /**
     * calltype_table, Customertype_table and LeadSourceTable each key on a varchar(12) id with a
     * required name.
     */
    public static final String calltype_id = "calltype_id";
    public static final String calltype_name = "calltype_name";

    //Customer Type table
    public static final String Customertype_table = "Customertype_table";
    public static final String Customertype_ID = "Customertype_ID";
    public static final String Customertype_name = "Customertype_name";

    //Lead Source Table
    public static final String LeadSourceTable = "LeadSourceTable";
    public static final String LeadSourceTable_ID = "LeadSourceTable_ID";
    public static final String LeadSourceTable_name = "LeadSourceTable_name";

    // attandence Status Table
    public static final String Status_Table = "Status_table";
    public static final String Status_id = "Status_id";
    public static final String Status_name = "Status_name";
    public static final String StatusMainId = "StatusMainId";

    // attandence Designation Table
    public static final String Designation_Table = "Designation_Table";
    public static final String Designation_id = "designation_id";
    public static final String Designation_name = "designation_name";
    public static final String DesignationMainId = "DesignationMainId";

    // Leave Month Table
    public static final String LeaveMonth_Table = "LeaveMonth_Table";
    public static final String LeaveMonth_id = "LeaveMonth_id";
    public static final String LeaveMonth_name = "LeaveMonth_name";
    public static final String LeaveMonthMainId = "LeaveMonthMainId";

    // Brnch attandence Table
    public static final String Brnch_Table = "Brnch_Table";
    public static final String Brnch_id = "Brnch_id";
    public static final String Brnch_name = "Brnch_name";
    public static final String BrnchMainId = "BrnchMainId";

    // Project Table
    public static final String Project_Table = "Project_Table";
    public static final String Project_id = "Project_id";
    public static final String Project_name = "Project_name";
    public static final String ProjectMainId = "ProjectMainId";


    // Location Tracker and Product Tables
    public static String KEY_ID = "lld_Id";
    public static String KEY_LOGIN_ID = "lld_login_Id";
    public static String KEY_ADDRESS = "lld_address";
    public static String KEY_LAT = "lld_lat";
    public static String KEY_LNG = "lld_lng";
    public static String KEY_ACCURACY = "accuracy";
    public static String KEY_FLAG = "lld_isuploaded";
    public static String KEY_TIME_STAMP = "lld_date_time";
    public static String KEY_SIGNAL_STRENGTH = "lld_signal_strength";
    public static String KEY_BATTERY_STRENGTH = "lld_battery_strength";
    /**
     * ProductList is a separate table from product_table; the two have different columns and
     * different statements.
     */
    public static String PRODUCT_TABLE = "ProductList";
    public static String KEY_PRODUCT_ID = "id";
    public static String KEY_PRODUCT_NAME = "product_name";
    public static String KEY_PRODUCT_PRICE = "product_price";
    public static String KEY_PRODUCT_BARCODE = "product_barcode";
    public static String KEY_TRACER_TABLE = "LatLngDetail";
    /**
     * PRODUCT_LIST_AUTO_ID carries the same value, auto_id, but names a column in
     * product_list_table rather than ProductList.
     */
    public static String KEY_AUTO_ID = "auto_id";

    // Billing tables
    public static final String HoldBillTable = "HoldedBill";
    /**
     * The held-bill table keeps one row per held bill. bill_id is assigned by SQLite through
     * AUTOINCREMENT, and product_list holds the whole item list as a single text value rather than
     * one row per item.
     */
    public static final String billId = "bill_id";
    public static final String userId = "user_id";
    public static final String itemList = "product_list";
    public static final String CGST_TAX = "cgst_tax";
    public static final String SGST_TAX = "sgst_tax";
    public static final String CATEGORY_TABLE = "category_table_splash";
    public static final String CAT_AUTO_ID = "cat_auto_id";
    public static final String CAT_NAME = "cat_name";
    public static final String MEASUREMENT_TABLE = "measurement_table_splash";
    public static final String MESSUREMENT_NAME = "messurement_name";
    public static final String MU_ID = "mu_id";
    public static final String TAX_TABLE = "tax_table";
    public static final String TAX_RATE_ID = "tax_rate_id";
    public static final String TAX_AMOUNT = "tax_amount_splash";
    public static final String TRM_DESCRIPTION = "trm_description";
    public static final String PRODUCT_LIST_TABLE = "product_list_table";
    public static final String PRODUCT_LIST_AUTO_ID = "auto_id";
    public static final String PRODUCT_LIST_MESSUREMENT_NAME = "messurement_name";
    public static final String PRODUCT_LIST_MODEL = "model";
    public static final String PRODUCT_LIST_MU_ID = "mu_id";
    public static final String PRODUCT_LIST_NAME = "name";
    public static final String PRODUCT_LIST_TAX = "tax";
    public static final String CGST_TAX_RATE = "cgst_tax_rate";
    public static final String SGST_TAX_RATE = "sgst_tax_rate";
    public static final String BILLING_LIST_TABLE = "billing_list_table";
    public static final String ADD_TO_BILL_ID = "add_to_bill_id";
    public static final String SUB_TOTAL = "sub_total";
    public static final String PRICE = "price";
    public static final String QUANTITY = "quantity";
    public static final String PRODUCT_LIST_NON_RECCURING_CHARGES = "non_reccuring_charges";
    public static final String PROD_NAME_MODEL = "prod_name_model";
    public static final String MEASUREMENT_UNIT = "measurement_unit";

    /**
     * Columns of the GeoAlarm table created by geoproduct.
     */
    public static final String COL_ID = "ID";
    public static final String COL_NAME = "NAME";
    public static final String COL_RING_NAME = "RING_NAME";
    public static final String COL_VIB = "VIB";
    public static final String COL_LATI = "LATI";
    public static final String COL_LONG = "LONG";
    public static final String COL_RAD = "RAD";
    public static final String COL_RING_URI = "RING_URI";
    public static final String COL_ONOFF = "ONOFF";
    public static final String COL_MESSAGE = "MESSAGE";
    public static final String TABLE_NAME = "GeoAlarm";


    public static final String BILLING_PRODUCT_NAME = "billing_product_name";

    /**
     * billing_list_table has no primary key and every column is TEXT. Price, quantity, taxes and
     * sub_total therefore come back as strings, and identical rows can be stored more than once.
     * It is static, unlike the other billing statements, which are instance fields.
     */
    public static final String billing = "CREATE TABLE " + BILLING_LIST_TABLE +
            "( " + ADD_TO_BILL_ID + " TEXT," + CGST_TAX + " TEXT," + CGST_TAX_RATE + " TEXT," + MEASUREMENT_UNIT + " TEXT," + PRICE + " TEXT," + PROD_NAME_MODEL + " TEXT," + QUANTITY + " TEXT," + SGST_TAX + " TEXT," + SGST_TAX_RATE + " TEXT," + SUB_TOTAL + " TEXT" + ")";


    /**
     * product_list_table, category_table_splash, measurement_table_splash and tax_table are all
     * keyless and all-TEXT. Ids such as auto_id and mu_id are stored as text and are not checked
     * for uniqueness.
     */
    String search_all_product = "CREATE TABLE " + PRODUCT_LIST_TABLE +
            "( " + PRODUCT_LIST_AUTO_ID + " TEXT," + PRODUCT_LIST_MESSUREMENT_NAME + " TEXT," + PRODUCT_LIST_MODEL + " TEXT," + PRODUCT_LIST_MU_ID + " TEXT," + PRODUCT_LIST_NAME + " TEXT," + PRODUCT_LIST_NON_RECCURING_CHARGES + " TEXT," + PRODUCT_LIST_TAX + " TEXT" + ")";
    //TABLE_NAME box: category
    //id|name
    String category_table_billing = "CREATE TABLE " + CATEGORY_TABLE + " ( " + CAT_AUTO_ID + " TEXT," + CAT_NAME + " TEXT" + ")";

    //TABLE_NAME measurement: category
    //id|name
    String measurement_table = "CREATE TABLE " + MEASUREMENT_TABLE + " ( " + MU_ID + " TEXT," + MESSUREMENT_NAME + " TEXT" + ")";

    //TABLE_NAME tax
    //id|amount|description
    String tax_table = "CREATE TABLE " + TAX_TABLE +
            " (" + TAX_RATE_ID + " TEXT," + TAX_AMOUNT + " TEXT," + TRM_DESCRIPTION + " TEXT" + ")";


    //CR type table
    public static final String crtype_table = "crtype_table";
    /**
     * onCreate creates crtype_table from an inline literal rather than a field, with crtype_id as
     * a varchar(20) primary key.
     */
    public static final String crtype_id = "crtype_id";
    public static final String crtype_name = "crtype_name";

    public static final String LeadBranchTable = "LeadBranchTable";
    /**
     * The statement spells its own column names, so changing leadBranchBmId or the other constants
     * below does not alter the table. The same holds for the segment and product-list tables.
     */
    String lead_branch_query = " create table LeadBranchTable ( leadBmId TEXT, leadCityName TEXT, leadMatKeyName TEXT ) ";
    public static final String leadBranchBmId = "leadBmId";
    public static final String leadBranchCityName = "leadCityName";
    public static final String leadBranchMatKey = "leadMatKeyName";

    public static final String LeadSegmentTable = "LeadSegmentTable";
    String lead_segment_query = " create table LeadSegmentTable ( leadSegmentId TEXT, leadSegmentName TEXT, leadSegmentMatKeyName TEXT ) ";
    public static final String leadSegmentId = "leadSegmentId";
    public static final String leadSegmentName = "leadSegmentName";
    public static final String leadSegmentMatKey = "leadSegmentMatKeyName";

    public static final String LeadProductListTable = "LeadProductListTable";
    String lead_product_list_query = " create table LeadProductListTable ( leadProductListId TEXT, leadProductListName TEXT, leadProductListMatKey TEXT ) ";
    public static final String leadProductListId = "leadProductListId";
    public static final String leadProductListName = "leadProductListName";
    public static final String leadProductListMatKey = "leadProductListMatKey";


    /**
     * No CursorFactory is supplied, so default cursors are used. The file is not opened here:
     * opening happens on the first getReadableDatabase or getWritableDatabase call, and that is
     * when onCreate or onUpgrade runs.
     */
    public MyDatabase(Context context) {
        super(context, "Helpdesk.db", null, Version);


    }

    String leave_query = " create table leave ( lId varchar(120) primary key, lName varchar(1000) not null, Parent_Id varchar(500) not null ) ";
    String attendance_depart_query = " create table Department_table ( depart_id varchar(120) primary key, depart_name varchar(1000) not null, depart_main_id varchar(500) not null ) ";
    String attendance_leaveType_query = " create table leave_Type_Table ( leaveType_id varchar(120) primary key, leaveType_name varchar(1000) not null, typeMainId varchar(500) not null ) ";

    String attendance_Status_query = " create table Status_table ( Status_id varchar(120) primary key, Status_name varchar(1000) not null, StatusMainId varchar(500) not null ) ";
    String attendance_Designation_query = " create table Designation_Table ( Designation_id varchar(120) primary key, Desigantion_name varchar(1000) not null, DesignationMainId varchar(500) not null ) ";
    String attendance_LeaveMonth_query = " create table LeaveMonth_Table ( LeaveMonth_id varchar(120) primary key, LeaveMonth_name varchar(1000) not null, LeaveMonthMainId varchar(500) not null ) ";

    String attendance_Branch_query = " create table Brnch_Table ( Brnch_id varchar(120) primary key, Brnch_name varchar(1000) not null, BrnchMainId varchar(500) not null ) ";
    String attendance_Project_query = " create table Project_Table ( Project_id varchar(120) primary key, Project_name varchar(1000) not null, ProjectMainId varchar(500) not null ) ";

    /**
     * lld_Id is INTEGER PRIMARY KEY, so it aliases the rowid and SQLite fills it when an insert
     * omits it. lld_isuploaded is stored as an integer flag, and battery strength is an integer
     * while signal strength is text.
     */
    String TRACKER_QUERY = " create table " + KEY_TRACER_TABLE + " ( " + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_LOGIN_ID + " INTEGER, " +
            KEY_LAT + " varchar(200), " + KEY_LNG + " varchar(200), " + KEY_ADDRESS + " varchar(500), " + KEY_SIGNAL_STRENGTH + " varchar(100), " + KEY_BATTERY_STRENGTH + " INTEGER, " + KEY_TIME_STAMP +
            " varchar(100), " + KEY_ACCURACY + " varchar(100)," + KEY_FLAG + " INTEGER )";

    String holdBillQuery = "create table " + HoldBillTable +
            " ( " + billId + " INTEGER PRIMARY KEY AUTOINCREMENT, " + userId + " varchar(120), " +
            "" + itemList + " text )";

    /**
     * id is an autoincrementing integer key. Price and barcode are declared varchar, so SQLite
     * gives them text affinity and they are read back as strings.
     */
    public String createProductTable = "create table " + PRODUCT_TABLE + " ( " + KEY_PRODUCT_ID + " integer PRIMARY KEY AUTOINCREMENT, " +
            KEY_PRODUCT_NAME + " varchar(1000) , " + KEY_PRODUCT_PRICE +
            " varchar(100) , " + KEY_PRODUCT_BARCODE + " varchar(1000) , " + KEY_AUTO_ID + " varchar(100) ) ";


    /**
     * Parent_Id is declared int not null, so every category row must carry some numeric parent
     * value; null is rejected.
     */
    String query_ctegory = " create table Category_Detail ( category_Id varchar(120) primary key, Category_Name varchar(120) not null, Parent_Id int not null ) ";
    String branch_table_query = " create table Branch_table ( Branch_id varchar(120) primary key, Branch_name varchar(120) not null, Branch_parent_id int not null ) ";
    String sub_product_bracnet_query = " create table sub_productbracnet_table ( sub_productbracnet_id varchar(120) primary key, sub_productbracnet_name varchar(120) not null, sub_productbracnet_parentID int not null ) ";
    /**
     * productbracnet_table has no primary key, unlike the sub table below it, so the same
     * productbracnet_id may be stored more than once.
     */
    String bracnetproduct_table_query = " create table productbracnet_table ( productbracnet_id varchar(120) , productbracnet_name varchar(120) not null ) ";

    /**
     * row_Id autoincrements. login_Id, url, image, module_ID, client_name, reg_id,
     * report_to_status and userType are not null and must be present in every insert, while
     * Sim_serial_number, email and no_of_module may be left out.
     */
    String basic_info_table_query = " create table basic_info_table ( row_Id  integer primary key AUTOINCREMENT , login_Id varchar(100) not null, Sim_serial_number varchar(200) , url varchar(300) not null, image varchar(20) not null, email varchar(100), module_ID varchar(100) not null, no_of_module varchar(100) , client_name varchar(100) not null, reg_id varchar(1500) not null,report_to_status varchar(50) not null, userType varchar(100) not null ) ";
    public static final String service_query = " create table Service_detail ( loginid varchar(120) not null , Service_ID varchar(120) primary key, Service_Name varchar(120) not null ) ";
    /**
     * N_table has no key. Ticket_number and flag are the only columns that may be null, so each
     * notification insert adds a row even if it repeats an earlier one.
     */
    public static final String notification_query = " create table N_table ( loginid varchar(120) not null , Ticket_number varchar(120), Name varchar(120) not null, Message  varchar(1000) not null, date varchar(100) not null, Time varchar(100) not null,  flag integer )";
    /**
     * SQLite does not enforce varchar lengths, so varchar(12) limits nothing; the only constraints
     * in these lookup tables are a unique key column and a non-null name.
     */
    public static final String domain_table_query = " create table domain_table ( buisness_id  varchar(12) primary key , company_type_domain  varchar (3000) not null )";
    public static final String desig_table_query = " create table desig_table ( designation_id  varchar(12) primary key , designation_name  varchar (3000) not null )";
    public static final String comm_table_query = " create table comm_table ( comm_id  varchar(12) primary key , comm_medium  varchar(1500) not null )";
    private static final String produc_table_query = " create table product_table ( productid  varchar(12) primary key , productname  varchar (1000) not null )";
    private static final String call_type_query = " create table calltype_table ( calltype_id varchar(12) primary key , calltype_name  varchar(100) not null )";
    public static final String Customertype_query = " create table  Customertype_table ( Customertype_ID varchar(12) primary key , Customertype_name varchar(100) not null )";
    public static final String LeadSource_query = " create table  LeadSourceTable ( LeadSourceTable_ID varchar(12) primary key , LeadSourceTable_name varchar(100) not null )";

    /**
     * SQLite gives the declared BOOL type numeric affinity and DOUBLE real affinity, so VIB and
     * ONOFF hold numbers and LATI and LONG hold floating-point values.
     */
    String geoproduct = "create table " + TABLE_NAME +
            " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_NAME + " TEXT, " + COL_RING_NAME + " TEXT, " +
            "" + COL_VIB + " BOOL, " + COL_LATI + " DOUBLE, " + COL_LONG + " DOUBLE, " + COL_RAD + " INTEGER, " + COL_RING_URI + " TEXT, " +
            "" + COL_ONOFF + " BOOL, " + COL_MESSAGE + " TEXT" + ")";


    /**
     * Runs every schema statement in the listed order inside a single try. The first statement
     * that throws skips all later ones, and the error is only printed, so the method still returns
     * normally and the helper treats creation as finished.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        System.out.println(db.getVersion());
        try {
            db.execSQL(query_ctegory);

            db.execSQL(service_query);
            db.execSQL(notification_query);
            db.execSQL(domain_table_query);
            db.execSQL(desig_table_query);
            db.execSQL(comm_table_query);
            db.execSQL(produc_table_query);
            db.execSQL(call_type_query);
            db.execSQL(Customertype_query);
            db.execSQL(LeadSource_query);
            db.execSQL(branch_table_query);
            db.execSQL(bracnetproduct_table_query);
            db.execSQL(sub_product_bracnet_query);
            db.execSQL(attendance_table_query);
            db.execSQL("create table crtype_table ( crtype_id varchar(20) primary key, crtype_name varchar(100) not null )");
            db.execSQL(basic_info_table_query);
            db.execSQL(leave_query);
            db.execSQL(attendance_depart_query);
            db.execSQL(attendance_leaveType_query);
            db.execSQL(attendance_Status_query);
            db.execSQL(attendance_LeaveMonth_query);
            db.execSQL(attendance_Designation_query);
            db.execSQL(attendance_Branch_query);
            db.execSQL(attendance_Project_query);
            db.execSQL(TRACKER_QUERY);
            db.execSQL(createProductTable);
            db.execSQL(holdBillQuery);
            db.execSQL(category_table_billing);
            db.execSQL(measurement_table);
            db.execSQL(tax_table);
            db.execSQL(search_all_product);
            db.execSQL(billing);
            db.execSQL(lead_branch_query);
            db.execSQL(lead_segment_query);
            db.execSQL(lead_product_list_query);

            // The two DBConstants statements are the only ones here that use IF NOT EXISTS; the
            // others are plain CREATE TABLE.
            db.execSQL(DBConstants.CREATE_CALL_LOGS_TABLE);

            db.execSQL(DBConstants.CREATE_CONTACTS_TABLE);


            // Created last, so it only runs once every earlier statement in the try block has
            // succeeded.
            db.execSQL(geoproduct);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-runs onCreate on the existing database without dropping or altering any table, so rows
     * already stored are kept whatever oldVersion and newVersion are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        System.out.println("inside upgrade" + db.getVersion());
        onCreate(db);

    }
}
