/*
 * Holds one category's id, name, parent id, order, store id and children text, each accessor only
 * reading or writing its field.
 */
package in.renrilin.data;

/**
 * Plain holder for one category row. Unset numeric fields stay 0 and unset strings stay null.
 */
public class SimpleItem {
	private int id;
	private int parentId;
	private String name;
	private String children;
	private int storeId;
	private int order;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	
	public String getChildren() {
		return children;
	}
	public void setChildren(String children) {
		this.children = children;
	}
	
	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}
	public int getStoreId() {
		return storeId;
	}
	
}
