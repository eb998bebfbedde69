/*
 * Copies a prebuilt SQLite file from the app assets into the app's databases directory and wraps
 * it with queries for notifications, location reference data (country, province and district) and
 * renewal reminders. Each construction resolves DB_PATH and compares the version stored in default
 * shared preferences with DBVERSION; on a mismatch it deletes the old file and copies the asset
 * again, recording the version only after a full copy. The insert, find and update methods use the
 * db field directly, so openDatabase or getDataBase must be called first. District writes cascade
 * to province and then country, and each level skips rows whose stored VERSION already matches.
 */
package com.fennolio.amiinsurance.common.Database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.fennolio.amiinsurance.model.branch.Country;
import com.fennolio.amiinsurance.model.branch.District;
import com.fennolio.amiinsurance.model.branch.Province;
import com.fennolio.amiinsurance.model.common.Notification;
import com.fennolio.amiinsurance.model.common.RenewalNotification;
import com.fennolio.amiinsurance.model.common.RenewalPolicyDTO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommonDatabase extends SQLiteOpenHelper {
    /**
     * Compared with the SP_DB_VER preference, so raising it makes the next construction delete and
     * recopy the file; it is also passed to SQLiteOpenHelper, whose onUpgrade here only prints.
     */
    public static final int DBVERSION = 13;
    /**
     * Static and reassigned by every constructor, so all instances share one path, which always
     * ends with "/databases/".
     */
    public static String DB_PATH;
    public static final String DB_NAME = "AMI_db.sqlite";
    private Context context;
    /**
     * Cached writable handle: null until openDatabase or getDataBase runs, and reset to null by
     * close.
     */
    private SQLiteDatabase db;
    public static final String SP_DB_VER = "SP_DB_VER";
    public static final String ID = "ID";
    public static final String VERSION = "VERSION";
    public static final String ISREAD = "ISREAD";
    public static final String POLICY_JSON = "POLICY_JSON";
    /**
     * Renewal table used by insertRenewalNoti, renewal, clearRenewalTable and remindMeLater; the
     * Notification, Province, Country and DISTRICT tables are named inline in their queries.
     */
    public static final String TABLE_NAME = "RENEWAL_NOTIFICATION";
    public static final String ISACTIVE = "ISACTIVE";
    public static final String TITLE = "TITLE";
    public static final String BODY = "BODY";
    public static final String MM_TITLE = "MM_TITLE";
    public static final String MM_BODY = "MM_BODY";
    public static final String POLICY_NO = "POLICY_NO";


    public CommonDatabase(Context context) {
        super(context, DB_NAME, null, DBVERSION);
        // From JELLY_BEAN_MR1 on, the path comes from the application's dataDir; older builds
        // build it from the package name under /data/data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        this.context = context;
        // Runs on every construction, so the version check and any copy happen before the caller
        // can open the database.
        createDatabase();
    }
    private void createDatabase() {
        File file = new File(DB_PATH + DB_NAME);
        if (file.exists()) {
            SharedPreferences spDbVersionPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Defaults to 1 when nothing was recorded, so a file with no stored version counts as
            // version 1 and, with DBVERSION 13, is deleted and recopied.
            int storedVersion = spDbVersionPreferences.getInt(SP_DB_VER, 1);
            if (DBVERSION != storedVersion) {
                //remove database on older version
                boolean isDeleteDatabase = context.getDatabasePath(CommonDatabase.DB_NAME).delete();
                if (!isDeleteDatabase) {
                    Log.w("ContentValues", "Unable to update database");
                }
            }
        }

        // Checked again because the deletion above may have removed the file.
        File dbFile = new File(DB_PATH + DB_NAME);
        if (!dbFile.exists()) {
            // Opening through the helper creates the databases directory and a file in it; close
            // then releases that handle before the asset bytes are written over the same path.
            getReadableDatabase();
            close();

            // copy the bundled database from the assets
            try {
                InputStream myInput = context.getAssets().open(DB_NAME);
                String outFileName = DB_PATH + DB_NAME;
                OutputStream myOutput = new FileOutputStream(outFileName);

                // Copies in 1024-byte chunks until read stops returning a positive count, which
                // ends the loop at end of stream.
                byte[] buffer = new byte[1024];
                int length;

                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.flush();
                myOutput.close();
                myInput.close();
            } catch (IOException e) {
                e.printStackTrace();
                // The version stays unrecorded, so the next construction copies the file again.
                return;
            }
            // commit writes the preference synchronously, so the recorded version is in place
            // before the constructor returns.
            SharedPreferences spDbVersionPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor spEditor = spDbVersionPreferences.edit();
            spEditor.putInt(SP_DB_VER, DBVERSION);
            spEditor.commit();
        }
    }

    @Override
    public synchronized void close() {
        // Closes the cached handle as well as the helper's own before the super call.
        if (db != null) {
            db.close();
            // openDatabase and getDataBase open it again after a close.
            db = null;
        }

        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only prints, because the schema and data come from the copied asset file rather than
        // from SQL run here.
        System.out.println("first time");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only prints; schema changes come from createDatabase replacing the whole file when
        // DBVERSION changes.
        System.out.println("old version===" + oldVersion);
        System.out.println("new version===" + newVersion);
    }

    /**
     * Shares the lazy open with getDataBase, so calling either leaves the same writable handle in
     * db.
     */
    public void openDatabase() {
        if (db == null) {
            db = getWritableDatabase();
        }
    }

    public SQLiteDatabase getDataBase() {
        if (db == null) {
            db = getWritableDatabase();
        }
        return db;
    }

    /**
     * A new formatter is built on each call, producing a year-month-day string in the default time
     * zone that SQLite's Date() can compare.
     */
    public String dateFormateForNoti(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);

    }

    /**
     * Inserts only when the body is non-null and no row has this ID, so an existing row is never
     * refreshed even if its version differs. Double quotes in the body become single quotes,
     * ISREAD and ISDELETE start as "0", and the expiry purge runs after every call that has a
     * body, inserted or not.
     */
    public void insertNotification(Notification notification) {

        if (notification.getBody() != null) {
            String selectQuery = "SELECT VERSION FROM Notification WHERE ID = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(notification.getId())});
            if (cursor.getCount() < 1) {
                String noti_body = notification.getBody().replace("\"", "\'");
                String query = "INSERT INTO Notification(ID,TITLE,BODY,ISPUSH,STARTDATE,ENDDATE,ISREAD,ISDELETE,VERSION) VALUES (?, ?, ?, ?, ?, ?, \"0\", \"0\", ?)";
                Object[] args = new Object[]{String.valueOf(notification.getId()), String.valueOf(notification.getTitle()), noti_body, String.valueOf(notification.isPush()), dateFormateForNoti(notification.getStartDate()), dateFormateForNoti(notification.getEndDate()), String.valueOf(notification.getVersion())};
                db.beginTransaction();
                db.execSQL(query, args);
                db.setTransactionSuccessful();
                db.endTransaction();

            }
            deleteExpireNoti();
        }

    }



    /**
     * Each expired ID is deleted in its own transaction, one per row.
     */
    private void deleteExpireNoti() {
        List<String> listId = findExpireNoti();
        for (String id : listId) {
            db.beginTransaction();
            String query = "DELETE FROM Notification WHERE ID = ?";
            db.execSQL(query, new Object[]{String.valueOf(id)});
            db.setTransactionSuccessful();
            db.endTransaction();
            System.out.println("delete success");
        }
    }


    /**
     * Upserts by ID with a VERSION check: no row means INSERT; a stored VERSION of 3 with an
     * incoming 3 writes nothing and leaves the country untouched; an incoming 4 runs the UPDATE
     * and then writes the country. On an empty cursor, moveToFirst leaves it after the last row,
     * which selects the insert path.
     */
    public void insertAllProvince(Province province) {
        String selectQuery = "SELECT * FROM Province WHERE ID = ?";
        boolean state = true;
        String query = "";
        Object[] args = new Object[0];
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(province.getId())});
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            query = "INSERT INTO Province(ID,NAME,PROVINCENO,CODE,COUNTRYID,DESCRIPTION,VERSION) VALUES (?, ?, ?, ?, ?, ?, ?)";
            args = new Object[]{String.valueOf(province.getId()), String.valueOf(province.getName()), String.valueOf(province.getProvinceNo()), String.valueOf(province.getCode()), String.valueOf(province.getCountry().getId()), String.valueOf(province.getDescription()), String.valueOf(province.getVersion())};
        } else {
            // The stored VERSION must be numeric text; a null or non-numeric value makes parseInt
            // throw NumberFormatException.
            int version = Integer.parseInt((cursor.getString(cursor.getColumnIndex("VERSION"))));
            if (version == province.getVersion()) {
                state = false;
            } else {
                query = "UPDATE Province SET NAME = ?,PROVINCENO = ?,CODE = ?,COUNTRYID = ?,DESCRIPTION = ?,VERSION = ? WHERE ID = ?";
                args = new Object[]{String.valueOf(province.getName()), String.valueOf(province.getProvinceNo()), String.valueOf(province.getCode()), String.valueOf(province.getCountry().getId()), String.valueOf(province.getDescription()), String.valueOf(province.getVersion()), String.valueOf(province.getId())};
            }
        }
        if (state) {
            db.beginTransaction();
            db.execSQL(query, args);
            db.setTransactionSuccessful();
            db.endTransaction();
            // The country is written only when the province row changed, and it goes through the
            // same version check.
            this.insertAllCountry(province.getCountry());
        }
        System.out.println("Success Province");
    }

    public void insertAllCountry(Country country) {
        String selectQuery = "SELECT * FROM Country WHERE ID = ?";
        boolean state = true;
        String query = "";
        Object[] args = new Object[0];
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(country.getId())});
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            query = "INSERT INTO Country(ID,NAME,DESCRIPTION,CODE,VERSION) VALUES (?, ?, ?, ?, ?)";
            args = new Object[]{String.valueOf(country.getId()), String.valueOf(country.getName()), String.valueOf(country.getDescription()), String.valueOf(country.getCode()), String.valueOf(country.getVersion())};
        } else {
            // Same version rule as provinces: an equal VERSION skips the write.
            int version = Integer.parseInt((cursor.getString(cursor.getColumnIndex(VERSION))));
            if (version == country.getVersion()) {
                state = false;
            } else {
                query = "UPDATE Country SET NAME = ?,CODE = ?,DESCRIPTION = ?,VERSION = ? WHERE ID = ?";
                args = new Object[]{String.valueOf(country.getName()), String.valueOf(country.getCode()), String.valueOf(country.getDescription()), String.valueOf(country.getVersion()), String.valueOf(country.getId())};
            }
        }
        if (state) {
            db.beginTransaction();
            db.execSQL(query, args);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        System.out.println("Success country");
    }

    public void insertAllDinstict(District district) {

        String selectQuery = "SELECT * FROM DISTRICT WHERE ID = ?";
        boolean state = true;
        String query = "";
        Object[] args = new Object[0];
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(district.getId())});
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            query = "INSERT INTO DISTRICT(ID,NAME,CODE,DESCRIPTION,PROVINCEID,VERSION) VALUES (?, ?, ?, ?, ?, ?)";
            args = new Object[]{String.valueOf(district.getId()), String.valueOf(district.getName()), String.valueOf(district.getCode()), String.valueOf(district.getDescription()), String.valueOf(district.getProvince().getId()), String.valueOf(district.getVersion())};

        } else {
            int version = Integer.parseInt((cursor.getString(cursor.getColumnIndex(VERSION))));
            if (version == district.getVersion()) {
                state = false;

            } else {
                // The update leaves DESCRIPTION as stored; only the insert path writes it.
                query = "UPDATE DISTRICT SET NAME = ?,CODE = ?,PROVINCEID = ?,VERSION = ? WHERE ID = ?";
                args = new Object[]{String.valueOf(district.getName()), String.valueOf(district.getCode()), String.valueOf(district.getProvince().getId()), String.valueOf(district.getVersion()), String.valueOf(district.getId())};

            }
        }
        if (state) {
            db.beginTransaction();
            db.execSQL(query, args);
            db.setTransactionSuccessful();
            db.endTransaction();
            // A changed district cascades to its province, which may in turn cascade to the
            // country.
            insertAllProvince(district.getProvince());
        }
        System.out.println("Success district");

    }

    /**
     * Returns null for a null or empty id and when no row matches; otherwise builds a Country from
     * the first matching row.
     */
    public Country findCountryById(String id) {
        Country country = null;
        if (id != null) {
            if (id == null || !id.isEmpty()) {
                String selectQuery = "SELECT ID,NAME,DESCRIPTION,CODE,VERSION FROM Country WHERE ID = ?";

                Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String countryId = cursor.getString(cursor.getColumnIndex(ID));
                    String countryName = cursor.getString(cursor.getColumnIndex("NAME"));
                    String description = cursor.getString(cursor.getColumnIndex("DESCRIPTION"));
                    String code = cursor.getString(cursor.getColumnIndex("CODE"));
                    String version = cursor.getString(cursor.getColumnIndex(VERSION));
                    // A null or empty VERSION is read as 0 so the parse below cannot fail on it.
                    if (version == null || (version != null && version.isEmpty())) {
                        version = "0";
                    }
                    country = new Country(countryId, countryName, description, code, Integer.parseInt(version));

                }
            }
        }
        return country;

    }

    public Province findProvinceById(String id) {
        Province province = null;
        if (id != null) {
            if (id == null || !id.isEmpty()) {
                String selectQuery = "SELECT ID,NAME,PROVINCENO,CODE,COUNTRYID,DESCRIPTION,VERSION FROM Province WHERE ID = ?";

                Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String provinceId = cursor.getString(cursor.getColumnIndex(ID));
                    String provinceName = cursor.getString(cursor.getColumnIndex("NAME"));
                    String provinceNo = cursor.getString(cursor.getColumnIndex("PROVINCENO"));
                    String code = cursor.getString(cursor.getColumnIndex("CODE"));
                    String countryId = cursor.getString(cursor.getColumnIndex("COUNTRYID"));
                    String description = cursor.getString(cursor.getColumnIndex("DESCRIPTION"));
                    String version = cursor.getString(cursor.getColumnIndex(VERSION));
                    if (version == null || (version != null && version.isEmpty())) {
                        version = "0";
                    }

                    // The nested country is loaded by COUNTRYID and is null if that id is empty or
                    // has no Country row.
                    Country country = findCountryById(countryId);
                    province = new Province(provinceId, provinceNo, provinceName, code, description, country, Integer.parseInt(version));

                }
            }
        }
        return province;

    }


    /**
     * The cutoff is today minus seven days, and rows whose EndDate day falls strictly before it
     * are returned. A notification that ended eight days ago is selected, while one that ended
     * exactly seven days ago is kept. The cutoff text comes only from SimpleDateFormat, which is
     * why it can be concatenated into the query.
     */
    public List<String> findExpireNoti() {
        List<String> listNotiId = new ArrayList<>();
        Date date = minusDate(new Date());
        String cutoffDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        String query = "SELECT ID FROM Notification WHERE Date(EndDate) < Date('" + cutoffDate + "')";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            listNotiId.add(cursor.getString(cursor.getColumnIndex("ID")));
            cursor.moveToNext();
        }
        cursor.close();
        return listNotiId;
    }

    public Date minusDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_YEAR arithmetic in Calendar carries across month and year boundaries, so the
        // result is always seven calendar days earlier.
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        return calendar.getTime();
    }

    /**
     * tableName is concatenated into the SQL, so it must be a known table name that has ISREAD and
     * ID columns.
     */
    public void updateReadStatus(String tableName, String id) {
        // ISREAD is stored as the text "1"; only the ID is bound as a parameter.
        String query = "UPDATE " + tableName + " SET " + ISREAD + " = \"1\" WHERE " + ID + " = ?";
        db.beginTransaction();
        db.execSQL(query, new Object[]{String.valueOf(id)});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * The whole call runs in one transaction, which is committed even when the body is null and
     * nothing is written. An existing ID updates only the active flag, titles and bodies, keeping
     * POLICY_NO, POLICY_JSON, VERSION and ISREAD. A new ID stores the policy as Gson JSON with
     * ISREAD "0".
     */
    public void insertRenewalNoti(RenewalNotification noti) {
        db.beginTransaction();
        if (noti.getBody() != null) {
            Gson gson = new GsonBuilder().create();

            String selectQuery = "SELECT " + VERSION + " FROM " + TABLE_NAME + " WHERE ID = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(noti.getId())});

            // Must be non-null on the insert path, where getPolicyNo is called on it.
            RenewalPolicyDTO policyDTO = noti.getPolicyDTO();


            if (cursor.getCount() > 0) {
                //there is a record, perform update
                ContentValues contentValues = new ContentValues();
                // Concatenation stores the boolean as the text "true" or "false", the same form
                // renewal writes.
                contentValues.put(ISACTIVE, noti.isActive() + "");
                contentValues.put(TITLE, noti.getTitle());
                contentValues.put(BODY, noti.getBody());
                contentValues.put(MM_TITLE, noti.getMmTitle());
                contentValues.put(MM_BODY, noti.getMmBody());

                // update returns the number of rows changed, so zero is logged as UpdateFail.
                int result = db.update(TABLE_NAME, contentValues, ID + " = ?", new String[]{noti.getId()});
                String message = result > 0 ? "CommonDatabase : UpdateSuccess" : "CommonDatabase : UpdateFail";
                Log.d("MyFirebase", message);
            } else {
                ContentValues values = new ContentValues();
                values.put(ID, noti.getId());
                values.put(POLICY_NO, policyDTO.getPolicyNo());
                values.put(TITLE, noti.getTitle());
                values.put(BODY, noti.getBody());
                values.put(MM_TITLE, noti.getMmTitle());
                values.put(MM_BODY, noti.getMmBody());
                values.put(ISREAD, "0");
                values.put(VERSION, noti.getVersion());
                values.put(ISACTIVE, noti.isActive() + "");
                values.put(POLICY_JSON, gson.toJson(policyDTO));

                // SQLiteDatabase.insert returns -1 on failure, which is logged as InsertFail.
                long result = db.insert(TABLE_NAME, null, values);
                String message = result > 0 ? "CommonDatabase : InsertSuccess" : "CommonDatabase : InsertFail";
                Log.d("MyFirebase", message);
            }

        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Marks the renewal row with the given id inactive.
     */
    public void renewal(String id) {
        // Stores the text "false" in ISACTIVE for the matching ID, in its own transaction.
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(ISACTIVE, "false");
        db.update(TABLE_NAME, values, ID + " = ?", new String[]{id});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void clearRenewalTable() {
        // A null where clause deletes every row of the renewal table; no transaction is opened
        // here.
        db.delete(TABLE_NAME, null, null);
    }

    /**
     * Overwrites ISACTIVE with remindTime followed by a space, so that column can hold either
     * "true"/"false" text or a reminder time string.
     */
    public void remindMeLater(String id, String remindTime) {
        String query = "UPDATE " + TABLE_NAME + " SET " + ISACTIVE + " = ? WHERE " + ID + " = ?";
        db.beginTransaction();
        db.execSQL(query, new Object[]{remindTime + " ", String.valueOf(id)});
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
