/*
 * Compile-time String and int constants shared across the app's modules. The tracking screen uses
 * several of them as Preferences keys (KEY_LOGIN_ID, KEY_CAT_ID, DAR, DAR_PHP_FILE, DAR_COMPLETE,
 * KEY_URL, KEY_REG_ID). It also uses KEY_LOGIN_ID, KEY_CAT_ID and FUNCTION as request field names,
 * so one string serves as both a local key and a server parameter. Because every field is static
 * final and set from a literal, javac copies the values into each caller, and changing one takes
 * effect only in callers that are recompiled.
 */
package com.draterio.smart_crms.constants;

public class AppConstants {


    /**
     * The value of each key is the literal on its right, and lookups are case-sensitive, so
     * callers must always go through the constant rather than retyping the string.
     */
    public static final String KEY_BUTTON_TEXT = "btntxt";
   public static final String KEY_SHOW_PROFILE = "key_show_profile";
    public static final String KEY_MANAGE_BACKPRESS = "key_manage_backpress";
    /**
     * These are Strings, not ints, so any comparison against them must use equals rather than ==.
     */
    public static final String MANAGE_BACKPRESS_HELPDESK = "2";
    public static final String MANAGE_BACKPRESS_HRMS = "7";
    public static final String KEY_DESIGNATION = "designation";
    public static final String KEY_COMPANY_LOGO = "key_company_logo";
    public static final String KEY_IMAGE ="image" ;
    public static final String KEY_TRACKING_STATUS = "trackingStatus";
    public static final String KEY_TRACKING_TIME = "trackingTime";
    public static final String KEY_BATTERY_STRENGTH = "batteryStrength";
    public static final String KEY_PROFILE_PIC = "profilepic";
    public static final String SELF_REPORTING=  "selfReporting";
    public static final String KEY_CHECK_DATA = "checkdata";
    public static final String KEY_NO_OF_MODULE = "num_of_module";
    public static final String KEY_MODULE_ID = "module_id";
    public static final String KEY_REPORT_TO_STATUS = "report_to_status";
    public static final String KEY_SELECTED_ITEM_ARRAY = "selectInvoice";
    public static final String KEY_COUNT = "count";
    public static final String CENTRALIZE = "centralize";
    public static final String HELPDESK = "helpdesk";
    public static final String HELPDESK_COMPLETE = "helpdeskComplete";
    public static final String HRMS = "hrms";
    public static final String HRMS_COMPLETE = "hrmsComplete";
    public static final String OMS = "oms";
    public static final String OMS_COMPLETE = "omsComplete";
    /**
     * The tracking screen reads the value under DAR as the base URL for Retrofit, and the value
     * under DAR_COMPLETE separately as a full URL, so the two keys hold different entries.
     */
    public static final String DAR = "dar";
    public static final String BMS = "bms";
    public static final String RETAIL = "retail";
    /**
     * The value "company_id" matches the literal field name that the tracking requests write
     * directly.
     */
    public static final String COMAPANY_ID = "company_id";
    /**
     * The tracking screen puts FUNCTION into one request map and the literal "function" into the
     * other, and both produce the same field.
     */
    public static final String FUNCTION = "function";
    /**
     * These three values start with a capital letter, unlike most other keys, so a lowercase
     * lookup would find nothing.
     */
    public static final String KEY_CLIENT_NAME = "Client_name";
    public static final String KEY_PASSWORD = "Password";
    public static final String KEY_EMAIL = "Email";
    public static final String KEY_LOGIN_ID = "login_id";
    /**
     * REG_ID and KEY_REG_ID share the value "reg_id", so they read and write the same stored
     * entry, and either constant can be used.
     */
    public static final String REG_ID = "reg_id";
    public static final String KEY_REG_ID = "reg_id";
    public static final String KEY_CAT_ID = "cat_id";
    public static final String KEY_URL = "url";
    /**
     * SUCCESS is the only int key-free value in this class. It is compared as a number, not as a
     * String.
     */
    public static final int SUCCESS =0 ;
    public static final String DAR_PHP_FILE ="dar_php_file" ;
    public static final String HRMS_PHP_FILE ="hrms_php_file" ;
    /**
     * BMS_PHP_FILE's value is upper case, while the other *_PHP_FILE values are lower case, so a
     * key derived by lowercasing the name would miss it.
     */
    public static final String BMS_PHP_FILE = "BMS_PHP_FILE";
    /**
     * SELFREPORTING has the same value as SELF_REPORTING, so both names address one entry.
     */
    public static final String SELFREPORTING="selfReporting";
    public static final String OMS_PHP_FILE ="oms_php_file";
    public static final String CENTRALIZE_KEY ="centralize_key";
    public static final String SEARCH_BOOLEAN = "searchBoolean";
    public static final String KEY_SHOW_SLIDERS_ONCE_EMPLOYEE= "key_show_sliders_once_employee";
    public static final String KEY_SHOW_SLIDERS_ONCE_CUSTOMER= "key_show_sliders_once_customer";
    /**
     * The value differs from the constant's name, so a search for the stored key must use the
     * literal on the right.
     */
    public static final String KEy_TIME_STAMP = "falg";
    public static final String PERMANENT_STATE_ID = "permanent_state_id";
    public static final String CURRENT_STATE_ID = "current_state_id";
    public static final String PERMANENT_COUNTRY_ID = "permanent_country_id";
    public static final String CURRENT_COUNTRY_ID = "current_country_id";
    public static final String ID = "id";

    /**
     * Date and time field names. Each constant's value is its name in lower case, which keeps the
     * request field and the constant easy to match.
     */
    public static final String TO_DATE= "to_date";

    public static final String TO_DATE_HR= "to_date_hr";

    public static final String TO_DATE_MIN= "to_date_min";

    public static final String TO_DATE_TIME= "to_date_time";

    public static final String FROM_HR= "from_hr";

    public static final String FROM_MIN= "from_min";

    public static final String FUNCTION_NAME= "function_name";
    public static final String REQ_TYPE= "req_type";

    public static final String REASON= "reason";
    public static final String FROM_DATE= "from_date";
    public static final String FROM_DATE_TIME= "from_date_time";

    public static final String KEY_USER_TYPE = "userType";
    public static final String SAVE_CURRENT_TIME = "save_current_time";
    public static final String SAVE_STOP_WATCH_TIME = "save_stop_watch_time";



    public static final String MANAGE_USERID_CHANGE = "manage_userid_change";
    public static final String SEARCH= "search";
    public static final String TYPE= "type";
    public static final String LISTING_TYPE= "listing_type";
    public static final String REC_TYPE= "rec_type";
    public static final String RECORDLIMIT= "recordLimit";
    public static final String PAYMENT_MODE= "payment_mode";
    public static final String REMARK= "remark";
    public static final String LEAVE_FROM_DATE= "leave_from_date";
    public static final String LEAVE_TO_DATE= "leave_to_date";
    public static final String LEAVE_HALF_DATE= "leave_half_date";
    public static final String LEAVE_TYPE= "leave_type";
    public static final String LEAVE_NAME= "leave_name";
    public static final String HALF_DAY_TYPE= "half_day_type";
    public static final String DURATION_TYPE= "duration_type";
    public static final String CATEGORY_TYPE= "category_type";

    /**
     * The SER_ keys have their own strings, so a value held under SER_LEAVE_TYPE stays separate
     * from one held under LEAVE_TYPE.
     */
    public static final String SER_FROM_PERIOD= "ser_from_period";
    public static final String SER_TO_PERIOD= "ser_to_period";
    public static final String SER_STATUS= "ser_status";
    public static final String SER_LEAVE_TYPE= "ser_leave_type";
    public static final String SER_REQUEST_DATE= "ser_request_date";
    public static final String SER_CATEGORY_TYPE= "ser_category_type";
    public static final String SER_DURATION_TYPE= "ser_duration_type";
    public static final String SER_LEAVE_NAME= "ser_leave_name";
    public static final String TEMP_PHOTO_FILE_NAME = "temp.jpg";




    public static final String PRODUCT_QUANTITY= "product_quantity";
    public static final String OPPORTUNITY_NUMBER= "opportunityNumber";
    public static final String OPPORTUNITY_STATUS= "opportunityStatus";
    public static final String OPPORTUNITY_SEARCH_STATUS= "opportunitySearchStatus";
    public static final String OPPORTUNITY_SEARCH_DATE = "opportunitySearchDate";
    public static final String OPPORTUNITY_SEARCH_CITY= "opportunitySearchCity";
    public static final String OPPORTUNITY_SEARCHTEXT= "opportunitySearchText";
    public static final String OPPORTUNITY_SEARCHBY= "opportunitySearchBy";
    public static final String CLAIM_STATUS= "claimStatus";
    public static final String CLAIM_CAT= "claimCat";
    public static final String CLAIM_DATE= "claimDate";
    public static final String CLAIM_DESC= "claimDesc";
    public static final String CLAIM_NAME= "claimName";
    public static final String CLAIM_ID= "claimId";
    public static final String CLAIM_ITEM_DETAILS= "claimItemDetails";
    /**
     * The value "updateLocationForCollection" has no link to the constant's name, so anything that
     * sends or receives under this key must use the same constant on both sides.
     */
    public static final String KEY_SELECTED_UTPDATE_RECEIVER_ACTION= "updateLocationForCollection";
    public static final String CUSTOMER_MOBILE= "customer_mobile";
    public static final String CUSTOMER_TYPE= "customerType";
    public static final String NEW_CUSTOMER= "newCustomer";
    public static final String CUSTOMER_NAME= "customer_name";
    public static final String EXISTING_CUSTOMER= "existingCustomer";
    public static final String STOCK_RETURN_BACK= "stock_return_back";



    /**
     * Each value repeats its constant's name in lower case, except ONLINE_PAYMENT and
     * UPDATE_PAYMENT, whose values differ entirely from their names.
     */
    public static final String CREATE_BILL = "create_bill";
    public static final String MOBILE_NO = "mobile_no";
    public static final String GET_PRODUCT_LIST = "get_product_list";
    public static final String GET_CATEGORY_MESURMENT = "get_category_mesurment";
    public static final String GET_MERCHANT_DETAILS = "get_merchant_details";
    public static final String ADD_CUSTOMER = "add_customer";
    public static final String ADD_INSTANET_BILL = "add_instanet_bill";
    public static final String GET_HOLD_LIST = "get_hold_list";
    public static final String ADD_PRODUCT = "add_product";
    public static final String ADD_PROD_STOCK = "add_prod_stock";
    public static final String ADD_TO_BILL = "add_to_bill";
    public static final String ADD_TO_HOLD_BILL = "add_to_hold_bill";
    public static final String GET_AS_SOON_EXPIRY_LIST = "get_as_soon_expiry_list";
    public static final String ONLINE_PAYMENT = "insert_online_attempt_records";
    public static final String UPDATE_PAYMENT = "update_status_online_payment";
    public static final String MAIL_SEND_API = "mail_send_api";
    public static final String ADD_TO_BILL_FROM_BARCODE = "add_to_bill_from_barcode";
    public static final String POS_HAND_SCANNER = "pos_hand_scanner";
    public static final String POS_CAMERA_SCANNER = "pos_camera_scanner";
    public static final String BLUETOOTH_ADDRESS = "bluetoothAddress";
    public static final String GET_INVOICE_LIST = "get_invoice_list";
    public static final String GET_STOCK_LIST = "get_stock_list";
    public static final String SAVE_POS_SCANNER_TYPE = "save_pos_scanner_type";
    /**
     * DAR_MODULE_ID and POS_MODULE_ID both equal "3", so a check against one also matches the
     * other. Likewise ATTENDANCE_MODULE_ID and MANAGE_BACKPRESS_HRMS share "7".
     */
    public static final String DAR_MODULE_ID = "3";
    public static final String POS_MODULE_ID = "3";
    public static final String DAR_COMPLETE = "darComplete";
    public static final String BMS_COMPLETE = "bmsComplete";
    public static final String ATTENDANCE_MODULE_ID = "7";
}
