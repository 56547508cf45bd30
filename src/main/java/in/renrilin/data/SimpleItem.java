package in.renrilin.data;

/**
 * Plain holder for one cart line. Unset numeric fields stay 0 and unset strings stay null.
 */
public class SimpleItem {
	private int id;
	private int price;
	private String name;
	private String company;
	private int size;
	private int quantity;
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
	public void setPrice(int price) {
		this.price = price;
	}
	public void setQuantity(int q) {
		this.quantity = q;
	}
	
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	
	public void setSize(int size) {
		this.size = size;
	}
	public int getSize() {
		return size;
	}
	
}
