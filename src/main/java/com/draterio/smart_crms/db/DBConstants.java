/*
 * Holds the table names, column keys and CREATE TABLE statements for the contacts and call-log
 * tables, which MyDatabase runs during creation. The class is package-private, so even the public
 * KEY_IS_UPLOADED constant is reachable only from this package.
 */
package com.draterio.smart_crms.db;

class DBConstants {

    static final String TABLE_CONTACTS = "contactsTable";
    static final String TABLE_CALL_LOGS = "callLogs";


    static final String KEY_CONTACT_ID = "contactId";
    static final String KEY_USER_ID = "userId";
    static final String KEY_NAME = "name";
    static final String KEY_DURATION = "callDuration";
    static final String KEY_ID = "id";
    static final String KEY_NUMBER = "phoneNumber";
    public static final String KEY_IS_UPLOADED = "isUploaded";
    static final String KEY_CALL_TYPE = "callType";
    static final String KEY_DATE = "dateTime";


    /**
     * Uses IF NOT EXISTS, so running it again against a database that already has the table does
     * nothing. The id column is INTEGER PRIMARY KEY and so aliases SQLite's rowid.
     */
    static final String CREATE_CONTACTS_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_CONTACTS + " ("
            + KEY_ID + " INTEGER PRIMARY KEY , " + KEY_CONTACT_ID + " kINTEGER , "
            + KEY_USER_ID + " TEXT, " + KEY_NAME + " TEXT, "
            + KEY_NUMBER + " TEXT, " + KEY_IS_UPLOADED + " INTEGER "
            + ")";


    static final String CREATE_CALL_LOGS_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_CALL_LOGS + " ("
            + KEY_ID + " INTEGER PRIMARY KEY , " + KEY_USER_ID + " TEXT, "
            + KEY_NUMBER + " TEXT, " + KEY_DURATION + " TEXT, " + KEY_CALL_TYPE
            + " TEXT, " + KEY_DATE + " TEXT, " + KEY_IS_UPLOADED + " INTEGER "
            + ")";

}
