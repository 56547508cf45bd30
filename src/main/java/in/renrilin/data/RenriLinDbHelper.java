/*
 * Opens the app's SQLite database and defines five tables: address, category, product, store and
 * cart. Callers share one helper through getInstance. Any version change, upward or downward,
 * drops every table, recreates the schema and clears two SharedPreferences files, so local data is
 * discarded and refetched rather than migrated.
 */
package in.renrilin.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RenriLinDbHelper extends SQLiteOpenHelper
{
    /**
     * Set by the first getInstance call and returned by every later one.
     */
    private static RenriLinDbHelper instance;
    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 12;
    /**
     * Name of the database file on the device.
     */
    private static final String DATABASE_NAME = "GroCartdb";
    /**
     * Kept so onUpgrade can clear the preference files.
     */
    private Context context;

    public RenriLinDbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Synchronized so two threads making the first call cannot build two helpers; later calls
     * ignore their context argument.
     */
    public static synchronized RenriLinDbHelper getInstance(Context context)
    {
        if (instance == null)
            instance = new RenriLinDbHelper(context);
        return instance;
    }

    public void onCreate(SQLiteDatabase db)
    {
        // _id is the local primary key, while id holds the server's id, which the address sync
        // writes and clears by.
        db.execSQL("CREATE TABLE address (_id INTEGER PRIMARY KEY," + "id INTEGER," + "address TEXT," +
                "landmark TEXT," + "locality TEXT," + "latlng TEXT," +
                "pincode INTEGER," + "lastused TEXT" + " )");
        db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY," + "id INTEGER," + "storeId INTEGER," +
                "name TEXT," + "parentId INTEGER," + "ordr INTEGER," + "cid TEXT" + " )");
        db.execSQL("CREATE TABLE product (_id INTEGER PRIMARY KEY," + "storeId INTEGER," + "catId INTEGER," +
                "seq TEXT," + "id INTEGER," + "company TEXT," + "name TEXT," + "size TEXT," + "description TEXT," +
                "quantity INTEGER," + "image TEXT," + "rp INTEGER," + "msrp INTEGER," + "sold INTEGER," + "options TEXT" + " )");
        // Unlike the other tables, store declares no _id column, so its rows are keyed only by
        // SQLite's implicit rowid.
        db.execSQL("CREATE TABLE store (" + "id INTEGER," + "name TEXT," + "image TEXT," + "latlng TEXT," +
                "categories TEXT," + "address TEXT," + "menu TEXT" + " )");
        db.execSQL("CREATE TABLE cart (_id INTEGER PRIMARY KEY," + "store_id INTEGER," + "product_id INTEGER," +
                "quantity INTEGER," + "subtotal INTEGER," + "options TEXT" + " )");
    }

    /**
     * Drops all five tables, including the cart, so nothing survives a version change.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS address");
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS product");
        db.execSQL("DROP TABLE IF EXISTS store");
        db.execSQL("DROP TABLE IF EXISTS cart");
        onCreate(db);
        // commit writes synchronously, so both preference files are empty before the database open
        // that triggered this returns.
        context.getSharedPreferences("CachePrefs", Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences("CART1", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Overriding this applies the same reset when the stored version is newer, instead of the
        // default behaviour of throwing.
        onUpgrade(db, oldVersion, newVersion);
    }
}
