package in.renrilin.data;

/**
 * Stored address
 */
public class Address2
{
    /**
     * id is the server's id, which matches the id column rather than the local _id key.
     */
    private int id;
    private String address;
    private String landmark;
    private String locality;
    private String latlng;
    /**
     * pincode is a String here, even though the address table declares that column INTEGER.
     */
    private String pincode;
    private String lastused;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getLandmark()
    {
        return landmark;
    }

    public void setLandmark(String landmark)
    {
        this.landmark = landmark;
    }

    public void setLocality(String locality)
    {
        this.locality = locality;
    }

    public String getLocality()
    {
        return locality;
    }

    public void setLatlng(String latlng)
    {
        this.latlng = latlng;
    }

    public String getLatlng()
    {
        return latlng;
    }

    public void setPincode(String pincode)
    {
        this.pincode = pincode;
    }

    public String getPincode()
    {
        return pincode;
    }

    public void setLastused(String lastused)
    {
        this.lastused = lastused;
    }

    public String getLastused()
    {
        return lastused;
    }

    // The store's fields under the names CatalogDb and CheckoutActivity set them by.
    public void setName(String name) { this.address = name; }
    public void setImage(String image) { this.landmark = image; }
    public void setMenu(String menu) { this.lastused = menu; }
    public void setCategories(String categories) { this.locality = categories; }
    public void setLatLng(String latlng) { this.latlng = latlng; }
}
