package in.renrilin.data;

/**
 * Holds the fields of one product row. The table's storeId, catId, seq and sold columns have no
 * field here.
 */
public class Product
{
    private int id;
    private String company;
    private String name;
    private String size;
    private String description;
    private String image;
    private int quantity;
    private String options;
    /**
     * rp and msrp are plain whole numbers with no conversion. Fields that are never set stay 0 or
     * null.
     */
    private int rp;
    private int msrp;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getCompany()
    {
        return company;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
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

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setSize(String size)
    {
        this.size = size;
    }


    public int getQuantity()
    {
        return quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public String getOptions()
    {
        return options;
    }

    public void setOptions(String options)
    {
        this.options = options;
    }

    public int getRp()
    {
        return rp;
    }

    public void setRp(int rp)
    {
        this.rp = rp;
    }

    public int getMsrp()
    {
        return msrp;
    }

    public void setMsrp(int msrp)
    {
        this.msrp = msrp;
    }
}
