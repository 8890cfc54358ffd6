/*
 * Holds shared constants: a log tag and int request codes whose names tie them to Firebase
 * sign-in, editor, storage, analytics and database actions. All codes are distinct, so code that
 * compares them can tell each one apart. The numbers are not in name order: the sign-in and
 * database codes come lowest, and the analytics codes sit between the database read codes and the
 * editor codes.
 */
package com.galsarex.strikers1945_3m;

public class AppEnum {
    /**
     * Log tag string.
     */
    public static final String TAG = "s1945iii_gg";
    public static final int HANDLER_FIREBASE_SIGNIN_ANONYMOUS = 0x1f5;
    public static final int HANDLER_FIREBASE_SIGNIN_FACEBOOK = 0x1f6;
    public static final int HANDLER_FIREBASE_SIGNOUT = 0x1f7;
    public static final int HANDLER_FIREBASE_EDITOR_SIGNIN = 0x24f;
    public static final int HANDLER_FIREBASE_EDITOR_SET_STRING = 0x250;
    public static final int HANDLER_FIREBASE_EDITOR_READ_STRING = 0x251;
    /**
     * Forced and normal uploads get separate codes, so a receiver can tell them apart.
     */
    public static final int HANDLER_FIREBASE_UPLOAD_SAVE_DATA_FORCE = 0x259;
    public static final int HANDLER_FIREBASE_UPLOAD_SAVE_DATA = 0x25a;
    public static final int HANDLER_FIREBASE_DOWNLOAD_SAVE_DATA = 0x25b;
    public static final int HANDLER_FIREBASE_METADATA_STORAGE = 0x25c;
    public static final int HANDLER_FIREDB_ANALYTICS_EVENT = 0x231;
    public static final int HANDLER_FIREDB_ANALYTICS_EVENT_INT = 0x232;
    public static final int HANDLER_FIREDB_ANALYTICS_EVENT_STRING = 0x233;
    public static final int HANDLER_FIREDB_ANALYTICS_CURRENT_SCREEN = 0x234;
    public static final int HANDLER_FIREDB_ANALYTICS_USERPROPERTY = 0x235;
    /**
     * The database codes run consecutively from 0x1ff to 0x207, then continue with 0x209 for mail
     * and 0x226 for time.
     */
    public static final int HANDLER_FIREDB_SET_VALUE = 0x1ff;
    public static final int HANDLER_FIREDB_UPDATE_VALUE = 0x200;
    public static final int HANDLER_FIREDB_REMOVE_VALUE = 0x201;
    public static final int HANDLER_FIREDB_RUN_COUNT = 0x202;
    public static final int HANDLER_FIREDB_READ_VALUE = 0x203;
    public static final int HANDLER_FIREDB_READ_SCORE = 0x204;
    public static final int HANDLER_FIREDB_READ_ENDLESS_TOP = 0x205;
    public static final int HANDLER_FIREDB_READ_ENDLESS_MY = 0x206;
    public static final int HANDLER_FIREDB_READ_ENDLESS_PART = 0x207;
    public static final int HANDLER_FIREDB_READ_MAIL = 0x209;
    public static final int HANDLER_FIREDB_READ_TIME = 0x226;
}
