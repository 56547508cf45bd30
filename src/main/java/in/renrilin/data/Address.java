package in.renrilin.data;

/**
 * One delivery address of the user. userId is the local row _id of the address table (also set
 * through setLocalId); id is the server's id. latlng is "lat,lng" (also reached as LatLng).
 */
public class Address
{
    private int userId;
    private int id;
    private String address;
    private String landmark;
    private String locality;
    private String latlng;
    private int pincode;

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public void setLocalId(int localId)
    {
        this.userId = localId;
    }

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

    public String getLocality()
    {
        return locality;
    }

    public void setLocality(String locality)
    {
        this.locality = locality;
    }

    public String getLatlng()
    {
        return latlng;
    }

    public void setLatlng(String latlng)
    {
        this.latlng = latlng;
    }

    public String getLatLng()
    {
        return latlng;
    }

    public void setLatLng(String latlng)
    {
        this.latlng = latlng;
    }

    public int getPincode()
    {
        return pincode;
    }

    public void setPincode(int pincode)
    {
        this.pincode = pincode;
    }
}
