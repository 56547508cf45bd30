package in.renrilin.adapters;

import in.renrilin.data.Product;

import java.util.Comparator;

public class ProductRankComparator implements Comparator {

    final ProductListAdapter adapter;

    public ProductRankComparator(ProductListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return this.compareProducts((Product) object1, (Product) object2);
    }

    /**
     * Sorts by price, highest first. If product1 has 5 and product2 has 2, the result is 2 - 5
     * = -3, so product1 sorts first.
     */
    public int compareProducts(Product product1, Product product2) {
        return product2.getRp() - product1.getRp();
    }
}
