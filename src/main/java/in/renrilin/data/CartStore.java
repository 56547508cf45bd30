/*
 * Keeps a shopping cart as one JSON text under the key "cart" in the private preferences file
 * "CART1". Every method parses that text, reads or edits the tree, and the writers commit the
 * whole text back. The tree holds cart-wide "total" and "items" counters and one object per store
 * id. Each store has its own counters and a "products" map from product id to a holder with an
 * "items" count plus one entry per option set. Adding, removing and clearing keep the variant,
 * product, store and cart counters in step. A JSONException is caught before the commit, so the
 * saved cart is left as it was.
 */
package in.renrilin.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartStore {

	/**
	 * Adds quantity units of one product variant to a store. On first use it builds the store
	 * entry from CatalogDb and the variant entry from the catalog product. The variant's price is
	 * fixed when its entry is created, and later calls reuse the stored price. An unknown store
	 * makes the call return without saving.
	 */
	public static void addItem(Context ctx, int storewid, int productid, TreeSet<Integer> optionIds, int quantity) {
		try {
			// A null set means no options and is keyed like an empty set, so both share one entry.
			if (optionIds == null)
				optionIds = new TreeSet<Integer>();
			SharedPreferences pref = ctx.getSharedPreferences("CART1", Context.MODE_PRIVATE);
			String cart_json = pref.getString("cart", "{}");
			JSONObject cart = new JSONObject(cart_json);
			// The cart-wide counters are seeded on the first write, so the getInt calls near the
			// end find them.
			if (!cart.has("total")) {
				cart.put("total", 0);
				cart.put("items", 0);
			}
			if (!cart.has("" + storewid)) {
				// storeid does not exist
				CatalogDb db = CatalogDb.getInstance(ctx);
				Store store = db.getStore(storewid);
				if (store == null)
					return;
				JSONObject x = new JSONObject();
				JSONObject products = new JSONObject();
				x.put("id", store.getId());
				x.put("name", store.getName());
				x.put("products", products);
				x.put("total", 0);
				x.put("items", 0);
				cart.put("" + storewid, x);
			}
			JSONObject store = cart.getJSONObject("" + storewid);
			JSONObject products = store.getJSONObject("products");
			// A product holder starts with items 0; its variants are added as sibling keys next to
			// that count.
			if (!products.has("" + productid)) {
				JSONObject xxx = new JSONObject();
				xxx.put("items", 0);
				products.put("" + productid, xxx);
			}
			JSONObject product = products.getJSONObject("" + productid);
			// TreeSet keeps ids sorted, so the key does not depend on insertion order: ids added
			// as 3 then 1 and as 1 then 3 both give "[1, 3]".
			if (!product.has("" + optionIds.toString())) {
				// we have to add the first quantity.
				CatalogDb db = CatalogDb.getInstance(ctx);
				List<Product> list = db.getProductsByIds(storewid, ""
						+ productid);
				Product p = list.get(0);
				JSONObject pnew = new JSONObject();
				pnew.put("id", p.getId());
				pnew.put("optionIds", optionIds.toString());
				pnew.put("company", p.getCompany());
				pnew.put("name", p.getName());
				pnew.put("size", p.getSize());
				pnew.put("image", p.getImage());
				pnew.put("options", p.getOptions());

				int rate = p.getRp();
				if (optionIds.size() > 0) {
					// getOptions() must be a JSON array of groups, each with an "options" array of
					// entries carrying an "id". Only entries whose id is in optionIds add their
					// price to the base rate; a base of 1000 and a chosen option priced 1.25 give
					// 1125.
					JSONArray optionarray = new JSONArray(p.getOptions());
					for (int i = 0; i < optionarray.length(); i++) {
						JSONObject o2 = optionarray.getJSONObject(i);
						JSONArray ad = o2.getJSONArray("options");
						for (int j = 0; j < ad.length(); j++) {
							JSONObject ooo = ad.getJSONObject(j);
							int oid = ooo.getInt("id");
							if (ooo.has("price")) {
								// Option prices that are absent, the text "null" or empty add
								// nothing. The rest are scaled by 100 and rounded to the
								// nearest hundredth.
								if (!ooo.getString("price").equals("null")
										&& !ooo.getString("price").equals("")) {
									if (optionIds.contains(oid)) {
										double price = ooo.getDouble("price");
										rate += (int) Math.round(price * 100);
									}
								}
							}
						}
					}
				}
				pnew.put("price", rate);
				pnew.put("msrp", p.getMsrp());
				pnew.put("quantity", 0);
				product.put(optionIds.toString(), pnew);
			}

			JSONObject oneproduct = product
					.getJSONObject(optionIds.toString());
			// The counters move by the requested quantity at every level. With price 1125 and
			// quantity 2, the variant quantity, product items, store items and cart items each
			// rise by 2, and both totals rise by 2250.
			int new_quantity = oneproduct.getInt("quantity") + quantity;
			int delta = oneproduct.getInt("price") * quantity;
			oneproduct.put("quantity", new_quantity);
			product.put(optionIds.toString(), oneproduct);
			product.put("items", product.getInt("items") + quantity);
			products.put("" + productid, product);
			store.put("products", products);
			int total = store.getInt("total");
			int items = store.getInt("items");
			store.put("total", total + delta);
			store.put("items", items + quantity);
			cart.put("" + storewid, store);
			int gtotal = cart.getInt("total");
			int gitems = cart.getInt("items");
			cart.put("total", gtotal + delta);
			cart.put("items", gitems + quantity);
			// Written only after every counter is updated, and commit returns once the text is
			// saved.
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("cart", cart.toString());
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes one unit of a variant out of the cart, lowering the item counters by one and the
	 * totals by one unit price. A store, product or variant that is not in the cart throws at its
	 * lookup, and nothing is written.
	 */
	public static void removeItem(Context ctx, int storewid, int productid, TreeSet<Integer> optionIds, boolean all) {
		if (optionIds == null)
			optionIds = new TreeSet<Integer>();
		try {
			if (optionIds == null)
				optionIds = new TreeSet<Integer>();
			SharedPreferences pref = ctx.getSharedPreferences("CART1", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			String cart_json = pref.getString("cart", "{}");
			JSONObject cart = new JSONObject(cart_json);

			// An entry that is not in the cart throws here, and nothing is written.
			JSONObject store = cart.getJSONObject("" + storewid);
			// Each level is detached first and put back below only if it still holds something, so
			// emptied entries disappear from the saved text.
			cart.remove("" + storewid);
			JSONObject products = store.getJSONObject("products");
			JSONObject product = products.getJSONObject("" + productid);
			products.remove("" + productid);
			JSONObject oneproduct = product.getJSONObject(optionIds.toString());
			product.remove(optionIds.toString());
			int new_quantity = oneproduct.getInt("quantity") - 1;
			int delta = oneproduct.getInt("price");
			// For the last unit, quantity 1 becomes 0, so the variant is not put back. If that was
			// the product's only item, its holder is dropped too. If products is then empty, the
			// whole store is dropped, while the cart counters below still fall by 1 and by the
			// price.
			if (new_quantity > 0) {
				oneproduct.put("quantity", new_quantity);
				product.put(optionIds.toString(), oneproduct);
			}
			product.put("items", product.getInt("items") - 1);
			if (product.getInt("items") > 0) {
				products.put("" + productid, product);
			}
			// A store that still holds a CustomList counts as non-empty here, so it stays after
			// its priced products are gone.
			if (products.length() > 0) {
				int items = store.getInt("items") - 1;
				int total = store.getInt("total") - delta;
				store.put("items", items);
				store.put("total", total);
				cart.put("" + storewid, store);
			}
			int gitems = cart.getInt("items") - 1;
			int gtotal = cart.getInt("total") - delta;
			cart.put("items", gitems);
			cart.put("total", gtotal);
			editor.putString("cart", cart.toString());
			editor.commit();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an item count chosen by the arguments. A positive productid gives that product's
	 * items across all its variants, and a productid of 0 or less gives the store's items. storeid
	 * 0 with no store saved under "0" gives the cart-wide count. Anything missing or unparsable
	 * yields 0.
	 */
	public static int getQuantity(Context ctx, int storeid, int productid) {
		try {
			SharedPreferences pref = ctx.getSharedPreferences("CART1", Context.MODE_PRIVATE);
			String cart_json = pref.getString("cart", "{}");
			JSONObject cart = new JSONObject(cart_json);
			if (cart.has("" + storeid)) {
				JSONObject store = cart.getJSONObject("" + storeid);
				if (productid > 0) {
					JSONObject products = store.getJSONObject("products");
					if (products.has("" + productid)) {
						JSONObject product = products.getJSONObject("" + productid);
						return product.getInt("items");
					}
				} else {
					if (store.has("items"))
						return store.getInt("items");
				}
			} else {
				if (cart.has("items")) {
					if (storeid == 0)
						return cart.getInt("items");
				}
			}
		} catch (JSONException e) {
		}
		return 0;
	}

	/**
	 * Returns the store total. The cart-wide total is returned only when the store id is absent
	 * and equals 0. A store holding a custom list reports 0.
	 */
	public static int getTotal(Context ctx, int storeid) {

		try {
			SharedPreferences pref = ctx.getSharedPreferences("CART1", Context.MODE_PRIVATE);
			String cart_json = pref.getString("cart", "{}");
			JSONObject cart = new JSONObject(cart_json);
			if (cart.has("" + storeid)) {
				JSONObject store = cart.getJSONObject("" + storeid);
				// A saved store without "products" throws here, and the method falls back to 0.
				JSONObject products = store.getJSONObject("products");
				if (products.has("CustomList")) {
					// dont consider custom list for addition.
				} else {
					if (store.has("total"))
						return store.getInt("total");
				}
			} else {
				if (cart.has("total") && storeid == 0)
					return cart.getInt("total");
			}
		} catch (JSONException e) {
		}
		return 0;
	}

	/**
	 * Returns the list text as setCustomList saved it. If the store, its products or the list is
	 * absent, getJSONObject throws and the result is the empty string.
	 */
	public static CharSequence getCustomList(Context ctx, int storeid) {
		try {
			SharedPreferences pref = ctx.getSharedPreferences("CART1", Context.MODE_PRIVATE);
			String cart_json = pref.getString("cart", "{}");
			JSONObject cart = new JSONObject(cart_json);
			JSONObject store = cart.getJSONObject("" + storeid);
			JSONObject products = store.getJSONObject("products");
			JSONObject cl = products.getJSONObject("CustomList");
			return cl.getString("list");
		} catch (JSONException e) {

		}
		return "";
	}
	
	/**
	 * Replaces a store's free-text list, stored under the products key "CustomList" beside the
	 * product ids, and counts one item per line. Only the item counters change: the list carries
	 * no price, so the totals stay as they are. Blank text after trimming removes the list, but
	 * the store entry is kept even if nothing else is in it.
	 */
	public static void setCustomList(Context ctx, int storeid, String text) {
		try {
			text = text.trim();
			SharedPreferences pref = ctx.getSharedPreferences("CART1", Context.MODE_PRIVATE);
			String cart_json = pref.getString("cart", "{}");
			JSONObject cart = new JSONObject(cart_json);
			if (!cart.has("total")) {
				cart.put("total", 0);
				cart.put("items", 0);
			}
			if (!cart.has("" + storeid)) {
				// storeid does not exist
				CatalogDb db = CatalogDb.getInstance(ctx);
				Store store = db.getStore(storeid);
				if (store == null)
					return;
				JSONObject x = new JSONObject();
				JSONObject products = new JSONObject();
				x.put("id", store.getId());
				x.put("name", store.getName());
				x.put("products", products);
				x.put("total", 0);
				x.put("items", 0);
				cart.put("" + storeid, x);
			}
			JSONObject store = cart.getJSONObject("" + storeid);
			JSONObject products = store.getJSONObject("products");
			// Removing first returns the previous list, or null, so its old count can be
			// subtracted whether the list is replaced or dropped.
			JSONObject customlist = (JSONObject) products.remove("CustomList");
			int old_items = 0;
			if (customlist != null)
				old_items = customlist.getInt("items");
			if (text.equals("")) {
				// dont save it in db.
				store.put("products", products);
				store.put("items", store.getInt("items") - old_items);
				cart.put("" + storeid, store);
				cart.put("items", cart.getInt("items") - old_items);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("cart", cart.toString());
				editor.commit();
			} else {
				// The CRLF pair is tried before a lone CR or LF, so it counts as one break.
				// "milk\r\nbread\neggs" gives 3 items, and a blank line in the middle counts as an
				// item too.
				String newline = "\\r\\n|\\r|\\n";
				String[] split = text.split(newline);
				JSONObject cl = new JSONObject();
				cl.put("list", text);
				cl.put("items", split.length);
				products.put("CustomList", cl);

				store.put("products", products);
				// The net change is the new count minus the old: replacing a 3-line list with a
				// 5-line one raises store and cart items by 2.
				store.put("items", store.getInt("items") + split.length - old_items);
				cart.put("" + storeid, store);
				cart.put("items", cart.getInt("items") + split.length - old_items);

				// update global.
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("cart", cart.toString());
				editor.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Follows the same flow and counters as addItem, but the variant's fields come from dproduct
	 * instead of the catalog, so only the store has to exist in CatalogDb. A missing "id", "name",
	 * "rp" or "msrp" throws before anything is saved. "size" and "options" fall back to an empty
	 * string and "[]", and company and image are stored blank.
	 */
	public static void addItemFromJson(Context ctx, int storewid, JSONObject dproduct, TreeSet<Integer> optionIds, int quantity) {
		try {
			// The id stays a string and is used as the products key exactly as sent.
			String productid = dproduct.getString("id");
			if (optionIds == null)
				optionIds = new TreeSet<Integer>();
			SharedPreferences pref = ctx.getSharedPreferences("CART1", Context.MODE_PRIVATE);
			String cart_json = pref.getString("cart", "{}");
			JSONObject cart = new JSONObject(cart_json);
			if (!cart.has("total")) {
				cart.put("total", 0);
				cart.put("items", 0);
			}
			if (!cart.has("" + storewid)) {
				// storeid does not exist
				CatalogDb db = CatalogDb.getInstance(ctx);
				Store store = db.getStore(storewid);
				if (store == null)
					return;
				JSONObject x = new JSONObject();
				JSONObject products = new JSONObject();
				x.put("id", store.getId());
				x.put("name", store.getName());
				x.put("products", products);
				x.put("total", 0);
				x.put("items", 0);
				cart.put("" + storewid, x);
			}
			JSONObject store = cart.getJSONObject("" + storewid);
			JSONObject products = store.getJSONObject("products");
			if (!products.has("" + productid)) {
				JSONObject xxx = new JSONObject();
				xxx.put("items", 0);
				products.put("" + productid, xxx);
			}
			JSONObject product = products.getJSONObject("" + productid);
			if (!product.has("" + optionIds.toString())) {
				// we have to add the first quantity.
				JSONObject pnew = new JSONObject();
				pnew.put("id", dproduct.getString("id"));
				pnew.put("optionIds", optionIds.toString());
				pnew.put("company", "");
				pnew.put("name", dproduct.getString("name"));
				String x = "";
				if (dproduct.has("size")) {
					x = dproduct.getString("size");
				}
				pnew.put("size", x);
				pnew.put("image", "");

				String options = "[]";
				if (dproduct.has("options")) {
					options = dproduct.getString("options");
				}
				pnew.put("options", options);
				// "rp" and "msrp" are scaled by 100, so rp 45.5 becomes 4550. With an option priced
				// 2.5, the stored price is 4800.
				int rate = (int) Math.round(100 * dproduct.getDouble("rp"));
				if (optionIds.size() > 0) {
					JSONArray optionarray = new JSONArray(options);
					for (int i = 0; i < optionarray.length(); i++) {
						JSONObject o2 = optionarray.getJSONObject(i);
						JSONArray ad = o2.getJSONArray("options");
						for (int j = 0; j < ad.length(); j++) {
							JSONObject ooo = ad.getJSONObject(j);
							int oid = ooo.getInt("id");
							if (ooo.has("price")) {
								if (!ooo.getString("price").equals("null")
										&& !ooo.getString("price").equals("")) {
									if (optionIds.contains(oid)) {
										double price = ooo.getDouble("price");
										rate += (int) Math.round(price * 100);
									}
								}
							}
						}
					}
				}
				pnew.put("price", rate);
				// msrp is scaled the same way as rp but never has option prices added.
				pnew.put("msrp", (int) Math.round(100 * dproduct.getDouble("msrp")));
				pnew.put("quantity", 0);
				product.put(optionIds.toString(), pnew);
			}

			JSONObject oneproduct = product
					.getJSONObject(optionIds.toString());
			int new_quantity = oneproduct.getInt("quantity") + quantity;
			int delta = oneproduct.getInt("price") * quantity;
			oneproduct.put("quantity", new_quantity);
			product.put(optionIds.toString(), oneproduct);
			product.put("items", product.getInt("items") + quantity);
			products.put("" + productid, product);
			store.put("products", products);
			int total = store.getInt("total");
			int items = store.getInt("items");
			store.put("total", total + delta);
			store.put("items", items + quantity);
			cart.put("" + storewid, store);
			int gtotal = cart.getInt("total");
			int gitems = cart.getInt("items");
			cart.put("total", gtotal + delta);
			cart.put("items", gitems + quantity);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("cart", cart.toString());
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the store entry and takes its total and items off the cart-wide ones.
	 */
	public static void clearStore(Context ctx, int storeid) {
		try {
			SharedPreferences pref = ctx.getSharedPreferences("CART1", Context.MODE_PRIVATE);
			String cart_json = pref.getString("cart", "{}");
			JSONObject cart = new JSONObject(cart_json);
			// A store id that is not in the cart leaves the counters alone, yet the unchanged text
			// is still committed.
			JSONObject store = (JSONObject) cart.remove("" + storeid);
			if (store != null) {
				cart.put("total", cart.getInt("total") - store.getInt("total"));
				cart.put("items", cart.getInt("items") - store.getInt("items"));
			}
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("cart", cart.toString());
			editor.commit();
		} catch (JSONException e) {
		}
	}

}
