/*
 * Builds the pages of a store's tab pager. For store types 1 and 3, the pages come from the
 * section's categories in CatalogDb. There is an optional category-list page when any category has
 * more than one child, then an optional popular page when sectionId is 0, then one product list
 * per category. Other types read their tabs from the store's menu JSON and give one MenuFragment
 * per entry. getItem, getPageTitle and getCount all shift category indexes by hasCategories +
 * popularFirst, so each page and its title stay paired.
 */
package in.renrilin.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.renrilin.R;
import in.renrilin.data.Store;
import in.renrilin.data.CatalogDb;
import in.renrilin.data.SimpleItem;
import in.renrilin.fragments.CategoryListFragment;
import in.renrilin.fragments.MenuFragment;
import in.renrilin.fragments.ProductListFragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
	
	private Context context;
	private int sectionId;
	
	/**
	 * Store type. Only 1 and 3 use categories; every other value uses the menu tabs in tabsJson.
	 */
	private int type;
	
	public int hasCategories = 0;
	private int popularFirst = 0;
	
	private List<SimpleItem> items;
	
	private JSONArray tabsJson;
	
	public CategoryPagerAdapter(FragmentManager fm, Context context, int type, int sectionId) {

		super(fm);
		
		this.context = context;
		this.sectionId = sectionId;
		this.type = type;
		
		// Opens the catalog database before the categories and the store are read from it.
		CatalogDb.getInstance(context).open();
		
		if (type == 1 || type == 3) {
		
			items = CatalogDb.getInstance(context).getCategories(type, sectionId);
		
			// A children string such as "4,7" splits into two parts, so that category has
			// subcategories and the category-list page is added.
			for (SimpleItem category : items)
				if (category.getChildren().split(",").length > 1)
					hasCategories = 1;	
		
			if (sectionId == 0)
				popularFirst = 1;
		
		}
		
		Store store = CatalogDb.getInstance(context).getStore(type);
		
		// A menu string that does not parse leaves an empty array, which gives zero pages.
		if (type != 1 && type != 3) {
			
			try {
				
				tabsJson = new JSONArray(store.getMenu());
				
			} catch (JSONException e) {
				
				tabsJson = new JSONArray();
				
			} 
		}
		
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;
		
		if (type == 1 || type == 3) {
			// When neither branch of case 0 matches (no subcategories, sectionId not 0, some
			// items), control falls into case 1, so position 0 shows items[0 - 0 - 0].
			switch(position) {
				case 0:
					// category list
					if (hasCategories == 1) {
						fragment = CategoryListFragment.newInstance(type, sectionId);
						break;
					} else if (popularFirst == 1 || items.size() == 0) {
						fragment = ProductListFragment.newInstance(type, sectionId);
						break;
					}
				case 1:
					// popular items
					if (hasCategories == 1 && popularFirst == 1) {
						fragment = ProductListFragment.newInstance(type, sectionId);
						break;
					} else {
						// Example: hasCategories 1 and popularFirst 0 give items[1 - 1 - 0], the
						// first category. hasCategories 0 and popularFirst 1 also give items[0].
						fragment = ProductListFragment.newInstance(type, items.get(position-hasCategories-popularFirst).getId());
						break;
					}
				default:
					fragment = ProductListFragment.newInstance(type, items.get(position-popularFirst-hasCategories).getId());
			}	
		} else {
		
			fragment = MenuFragment.newInstance(type, position);
			
		}
		
		return fragment;
		
	}		

	@Override
	public CharSequence getPageTitle(int position) {

		String title = "";
		
		if (type == 1 || type == 3) {
			// Uses the same case layout and fall-through as getItem, so each title matches its
			// fragment.
			switch(position) {
				case 0:
					if (hasCategories == 1) {
						title = context.getString(R.string.tab_header_category);
						break;
					} else if (popularFirst == 1 || items.size() == 0) {
						title = context.getString(R.string.tab_header_popular);
						break;
					} 
				case 1:
					if (hasCategories == 1 && popularFirst == 1) {
						title = context.getString(R.string.tab_header_popular);
						break;
					} else {
						title = items.get(position-hasCategories-popularFirst).getName();
						break;
					}
				default:
					title = items.get(position-hasCategories-popularFirst).getName();
				
			}
		} else {
			
			try {
				
				// When an entry has no "name" or the index is missing, the exception is swallowed
				// and the title stays "".
				title = tabsJson.getJSONObject(position).getString("name");

			} catch (JSONException e) {
			}
		}
		
		return title;
		
	}

	@Override
	public int getCount() {

		int count;
		
		if (type == 1 || type == 3) {
			
			// With no categories there is one page, which getItem's case 0 turns into a product
			// list for the whole section.
			count = 1;
			
			// Example: 3 categories with hasCategories 1 and popularFirst 1 give 5 pages: category
			// list, popular, then categories 0 to 2 at positions 2 to 4.
			if (items.size() > 0)
				count = items.size() + hasCategories + popularFirst;				
	
		} else {
			
			count = tabsJson.length();
		
		}
		
		return count;
		
	}
	
}
