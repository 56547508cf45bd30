package in.renrilin.data;

/**
 * Holds the fields of one product row. The table's catId, seq, quantity and sold columns have no
 * field here.
 */
public class Product
{
    private int id;
    private String name;
    private String company;
    private String size;
    private String description;
    private String options;
    private int rp;
    private String image;
    /**
     * rp (the selling price) and msrp are in hundredths. Fields that are never set stay 0 or
     * null.
     */
    private int msrp;
    private int storeId;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCompany()
    {
        return company;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public String getSize()
    {
        return size;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getOptions()
    {
        return options;
    }

    public void setOptions(String options)
    {
        this.options = options;
    }

    public void setSize(String size)
    {
        this.size = size;
    }


    public int getRp()
    {
        return rp;
    }

    public void setRp(int rp)
    {
        this.rp = rp;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public int getMsrp()
    {
        return msrp;
    }

    public void setMsrp(int msrp)
    {
        this.msrp = msrp;
    }

    public int getStoreId()
    {
        return storeId;
    }

    public void setStoreId(int storeId)
    {
        this.storeId = storeId;
    }
}
