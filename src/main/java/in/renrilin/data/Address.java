/*
 * Plain holder for one delivery address, with a getter and setter per field and no checks, so
 * every value, null strings included, is kept as given.
 */
package in.renrilin.data;

/**
 * One delivery address of the user. localId is the local row _id of the address table; id is the
 * server's id. latlng is "lat,lng".
 */
public class Address
{
    private int localId;
    /**
     * Defaults to 0 until set. AddressUpdateRequest sends it as it stands, so an unset id reaches
     * the server as "0".
     */
    private int id;
    private String address;
    private String landmark;
    private String locality;
    private String latlng;
    /**
     * Kept as a number and sent as its decimal text, e.g. 560001 becomes "560001".
     */
    private int pincode;

    public int getLocalId()
    {
        return localId;
    }

    public void setLocalId(int localId)
    {
        this.localId = localId;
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

    public int getPincode()
    {
        return pincode;
    }

    public void setPincode(int pincode)
    {
        this.pincode = pincode;
    }
}
