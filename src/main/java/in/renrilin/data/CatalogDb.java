/*
 * Keeps a local SQLite copy of the catalogue (stores, categories, products, addresses, cart) and
 * starts the network calls that refresh it or fetch answers from the server. Reads are plain
 * cursor queries on the shared database handle, which stays null until open() is called. Each
 * network method pairs a request class with a listener and an error listener, and all three get
 * this instance. The listeners then write into the same database and preference files and report
 * through the caller's ResultCallback. The CachePrefs timestamps that the requests send are
 * written only by the listeners, and only after a full refresh has been stored.
 */
package in.renrilin.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import in.renrilin.helpers.ResultCallback;
import in.renrilin.helpers.VolleySingleton;

public class CatalogDb {

    /**
     * Single shared instance, created on the first getInstance call and never replaced.
     */
    private static CatalogDb instance = null;
    private RenriLinDbHelper dbHelper;

    private String[] columnNames = {"id", "seq", "name", "category",
            "company", "size", "quantity", "price", "image",
            "msrp"};

    /**
     * Stays null until open() runs; the sync listeners write through this same handle, so open()
     * must come before any query or sync reply.
     */
    SQLiteDatabase database;
    /**
     * Used for preference files and the Volley queue, and read directly by the request and
     * listener classes in this package.
     */
    Context context;

    public CatalogDb(Context context) {
        this.context = context;
        dbHelper = RenriLinDbHelper.getInstance(context);

    }

    /**
     * Synchronized so two threads cannot each build an instance; only the first caller's context
     * is kept, and later contexts are ignored.
     */
    public static synchronized CatalogDb getInstance(Context context) {
        if(instance == null) {
            instance = new CatalogDb(context);
        }
        return instance;
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns product seq values for a store, narrowed to one category subtree when category is
     * positive; zero or negative means the whole store. The category row's cid text is pasted into
     * an IN list, so it must hold comma-separated ids, for example "12,13" giving "catId in
     * (12,13) and storeId = 4".
     */
    public List<String> getProductSeqs(int store, int category) {
        String where;
        if(category > 0) {
            String[] columns = {"cid"};
            String[] params = {String.valueOf(category), String.valueOf(store)};
            Cursor c = database.query("category", columns, "id = ? and storeId = ?", params, null, null, "");
            // Expects a matching category row for this store; the first row is read without a
            // count check.
            c.moveToFirst();
            String children = c.getString(0);
            c.close();
            where = "catId in (" + children + ")" + " and storeId = " + store;
        } else {
            where = "storeId = " + store;
        }
        List<String> seqs = new ArrayList<String>();
        String[] columns = {"seq"};

        String order;
        // Only category 231 lists newest ids first; every other category, and the whole-store
        // case, lists best sellers first by the sold column.
        if(category == 231)
            order = "id desc";
        else
            order = "sold desc";

        // Grouping by seq returns each seq once, even when several product rows share it.
        Cursor cursor = database.query("product", columns, where, null, "seq", null, order);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            String seq = cursor.getString(0);
            seqs.add(seq);
            cursor.moveToNext();
        }
        cursor.close();
        return seqs;
    }

    /**
     * productIds must be a comma-separated id list; it is wrapped in parentheses as is, so "3,7"
     * becomes "id in (3,7)". Unknown ids are simply absent from the result, and rp and msrp come
     * back in hundredths as stored by the sync.
     */
    public List<Product> getProductsByIds(int store, String productIds) {
        List<Product> products = new ArrayList<Product>();

        String columnNames[] = {"id", "company", "name", "size",
                "description", "options", "image", "rp",
                "msrp", "storeId"};

        productIds = "(" + productIds + ")";
        String table = "product";
        String where = "id in " + productIds + " and storeId = " + store;
        Cursor cursor = database.query(true, table, columnNames, where, null, null, null, null, null);

        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            Product product = new Product();
            product.setStoreId(cursor.getInt(9));
            product.setId(cursor.getInt(0));
            product.setCompany(cursor.getString(1));
            product.setName(cursor.getString(2));
            product.setSize(cursor.getString(3));
            product.setDescription(cursor.getString(4));
            product.setOptions(cursor.getString(5));
            product.setImage(cursor.getString(6));
            product.setRp(cursor.getInt(7));
            product.setMsrp(cursor.getInt(8));
            products.add(product);
            cursor.moveToNext();
        }

        cursor.close();
        return products;
    }

    /**
     * Lists the direct children of one parent category in a store, sorted by ordr; the stored
     * children text of each row is carried along for getProductSeqs.
     */
    public List<SimpleItem> getCategories(int storeId, int parent) {
        Cursor cursor = null;
        List<SimpleItem> categories = new ArrayList<SimpleItem>();
        String columnNames[] = {"id", "name", "parentId", "ordr", "storeId", "cid"};
        String where = "parentId = ?" + " and " + "storeId = ? ";

        String params[] = {String.valueOf(parent), String.valueOf(storeId)};
        cursor = database.query("category", columnNames, where, params, null, null, "ordr ASC");
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            SimpleItem category = new SimpleItem();
            category.setId(cursor.getInt(0));
            category.setName(cursor.getString(1));
            category.setParentId(cursor.getInt(2));
            category.setOrder(cursor.getInt(3));
            category.setStoreId(cursor.getInt(4));
            category.setChildren(cursor.getString(5));
            cursor.moveToNext();
            categories.add(category);
        }
        cursor.close();
        return categories;
    }

    /**
     * Refreshes one store's catalogue. StoreSyncRequest sends the last saved mtime,
     * CatalogSyncListener replaces the category and product rows, and failures reach the callback
     * through Utils.handleError.
     */
    public void syncStore(int storeId, ResultCallback callback) {
        Response.Listener<String> listener = new CatalogSyncListener(this, callback, storeId);
        Response.ErrorListener errorListener = new StoreSyncErrorListener(this, callback);

        StringRequest r = new StoreSyncRequest(this, Request.Method.POST, "http://renrilin.in/api8/get_store", listener, errorListener, storeId);
        r.setShouldCache(false);
        // 5000 ms timeout, zero retries, backoff multiplier 1, so a slow server fails once rather
        // than sending the catalogue request again.
        r.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));

        VolleySingleton.getInstance(context).addToRequestQueue(r);
    }

    /**
     * Refreshes the whole store list; StoresListener replaces the store table and saves the new
     * mtime.
     */
    public void syncStores(ResultCallback callback) {
        Response.Listener<String> listener = new StoresListener(this, callback);
        Response.ErrorListener errorListener = new StoresErrorListener(this, callback);

        StringRequest r = new StoresRequest(this, Request.Method.POST, "http://renrilin.in/api8/get_stores", listener, errorListener);
        r.setShouldCache(false);
        r.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));

        VolleySingleton.getInstance(context).addToRequestQueue(r);
    }

    /**
     * Slot data is not stored locally; the raw JSON reply goes to the callback, and no retry
     * policy is set, so Volley's default applies.
     */
    public void syncSlots(int storeId, ResultCallback callback) {
        Response.Listener<String> listener = new SlotsListener(this, callback);
        Response.ErrorListener errorListener = new SlotsErrorListener(this, callback);
        StringRequest r = new StoreRequest(this, Request.Method.POST, "http://renrilin.in/api8/get_slots", listener, errorListener, storeId);
        r.setShouldCache(false);

        VolleySingleton.getInstance(context).addToRequestQueue(r);
    }

    /**
     * Returns null when no store has this id; the menu column is read here but not in getStores.
     */
    public Store getStore(int storeId) {
        Store store =  null;
        String storeColumns[] = {"id", "name", "image", "latlng", "menu"};
        Cursor c = database.query("store", storeColumns, "id = " + storeId, null, null, null, null);
        if(c.getCount() > 0) {
            c.moveToFirst();
            store = new Store();
            store.setId(c.getInt(0));
            store.setName(c.getString(1));
            store.setImage(c.getString(2));
            store.setLatlng(c.getString(3));
            store.setMenu(c.getString(4));
        }
        c.close();
        return store;
    }

    /**
     * Reads every store row, taking categories and address but not menu, in whatever order SQLite
     * returns them.
     */
    public List<Store> getStores() {
        List<Store> stores = new ArrayList<Store>();
        String storeColumns[] = {"id", "name", "image", "latlng", "categories", "address"};
        Cursor c = database.query("store", storeColumns, null, null, null, null, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {
            Store store = new Store();
            store.setId(c.getInt(0));
            store.setName(c.getString(1));
            store.setImage(c.getString(2));
            store.setLatlng(c.getString(3));
            store.setCategories(c.getString(4));
            store.setAddress(c.getString(5));
            c.moveToNext();
            stores.add(store);
        }
        c.close();
        return stores;
    }

    /**
     * Looks up by the local _id column, not the server id. When nothing matches it returns an
     * empty Address rather than null, so callers cannot test for null.
     */
    public Address getAddress(int addressId) {
        String addressColumns[] = {"_id", "id", "address", "landmark", "locality", "latlng", "pincode"};
        String where = "_id = ?";
        String args[] = {String.valueOf(addressId)};
        Cursor c = database.query("address", addressColumns, where, args, null, null, null);
        Address address = new Address();
        if(c.getCount() > 0) {
            c.moveToFirst();
            address.setLocalId(c.getInt(0));
            address.setId(c.getInt(1));
            address.setAddress(c.getString(2));
            address.setLandmark(c.getString(3));
            address.setLocality(c.getString(4));
            address.setLatlng(c.getString(5));
            address.setPincode(c.getInt(6));
        }
        c.close();
        return address;
    }

    /**
     * Sends the promo check; a success passes the whole JSON reply to the callback.
     */
    public void applyPromo(String email, String phone, String promo, ResultCallback callback) {
        Response.Listener<String> listener = new PromoResponseListener(this, callback);
        Response.ErrorListener errorListener = new PromoErrorListener(this, callback);

        StringRequest r = new PromoRequest(this, Request.Method.POST, "http://renrilin.in/api8/get_promo", listener, errorListener, email, phone, promo);
        r.setShouldCache(false);
        VolleySingleton.getInstance(context).addToRequestQueue(r);
    }

    public void fetchDeliveryFee(Store store, int cartTotal, Address deliveryAddress, ResultCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        // The token is read once, when the request is built, and defaults to an empty string when
        // none is saved.
        String token = prefs.getString("AccessToken", "");

        Response.Listener<String> listener = new DeliveryFeeListener(this, callback);
        Response.ErrorListener errorListener = new DeliveryFeeErrorListener(this, callback);
        StringRequest r = new DeliveryFeeRequest(this, Request.Method.POST, "https://renrilin.in/api8/get_delivery_fee", listener, errorListener, store, cartTotal, deliveryAddress, token);
        r.setShouldCache(false);
        r.setShouldCache(false);
        r.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));

        VolleySingleton.getInstance(context).addToRequestQueue(r);
    }

    public void search(int storeId, String query, ResultCallback callback) {
        // Cancels every request still tagged SEARCHQUERY, so a reply for an older query is not
        // delivered once a newer one starts.
        VolleySingleton.getInstance(context).getRequestQueue().cancelAll("SEARCHQUERY");
        Response.Listener<String> listener = new SearchListener(this, callback);
        Response.ErrorListener errorListener = new SearchErrorListener(this, callback);

        StringRequest r = new SearchRequest(this, Request.Method.POST, "http://renrilin.in/api8/search", listener, errorListener, storeId, query);
        r.setShouldCache(false);
        r.setTag("SEARCHQUERY");

        VolleySingleton.getInstance(context).addToRequestQueue(r);
    }

    /**
     * Prefix match on company or name, for example "ri" matches "Rice" but not "Dried". A SQL % or
     * _ typed in the query acts as a wildcard.
     */
    public String[] getProductIdsMatching(int storeId, String query) {
        Set<String> ids = new HashSet();
        String columns[] = {"id"};
        String table = "product";
        String where = "storeId = " + storeId + " and (company like ? OR name like ?)";
        String args[] = {query + "%", query + "%"};
        // Distinct rows, capped at 50.
        Cursor c = database.query(true,table, columns, where, args, null, null, null, "50");

        c.moveToFirst();
        while(!c.isAfterLast()) {
            ids.add(c.getString(0));
            c.moveToNext();
        }

        c.close();
        // The HashSet removes repeats but does not keep row order, so the returned ids come back
        // in no fixed order.
        return ids.toArray(new String[ids.size()]);
    }

    /**
     * Substring match on store name, for example "mart" matches "Supermart". Results are distinct
     * and capped at 100.
     */
    public List<Store> searchStores(String query) {
        List<Store> stores = new ArrayList<Store>();

        String columns[] = {"id", "name", "image", "address"};
        String table = "store";
        String where = "name like ?";
        String args[] = {"%" + query + "%"};
        Cursor cursor = database.query(true,table, columns, where, args, null, null, null, "100");

        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            Store s = new Store();
            s.setId(cursor.getInt(0));
            s.setName(cursor.getString(1));
            s.setImage(cursor.getString(2));
            s.setAddress(cursor.getString(3));
            stores.add(s);
            cursor.moveToNext();
        }

        cursor.close();
        return stores;
    }

    /**
     * Deletes cart rows whose product no longer exists in this store's product table, and drops
     * the matching CART1 preference keys. CatalogSyncListener calls it after it has replaced the
     * products.
     */
    final void removeStaleCartItems(int store) {
        String prefsName = "CART1";

        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // The left join keeps only cart rows with no matching product, because p.id is null only
        // when the join finds nothing.
        Cursor c= database.rawQuery("SELECT c.store_id, c.product_id FROM cart c Left join product p on p.storeId = c.store_id and p.id = c.product_id where p.id is null and c.store_id = " + store, null);
        c.moveToFirst();
        while(!c.isAfterLast()) {
            String store_id = c.getString(0);
            String product_id = c.getString(1);
            String whereClause = "store_id = ? and product_id = ?";
            String cond[] = {store_id, product_id};
            database.delete("cart", whereClause, cond);
            // Cart preference keys are built as store id, "product", product id, for example store
            // 4 and product 12 give "4product12".
            editor.remove(store_id + "product" + product_id);
            c.moveToNext();
        }
        c.close();
        // changedAt is stamped and committed even when no rows were removed.
        editor.putLong("changedAt", System.currentTimeMillis());
        editor.commit();
    }
}
