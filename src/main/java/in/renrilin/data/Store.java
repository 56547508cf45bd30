/*
 * Plain data holder for a store row, with one getter and one setter per field and no checks or
 * derived values.
 */
package in.renrilin.data;

/**
 * A store, as the store table holds it
 */
public class Store
{
    /**
     * id is the server's id, which matches the id column rather than the local _id key.
     */
    private int id;
    private String name;
    private String image;
    /**
     * Kept as text exactly as stored; nothing in this class splits or parses it.
     */
    private String categories;
    /**
     * One string, not two numbers; callers must parse it before using it as coordinates.
     */
    private String latlng;
    private String address;
    /**
     * The menu is held as one opaque string and only passed through here.
     */
    private String menu;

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

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public void setCategories(String categories)
    {
        this.categories = categories;
    }

    public String getCategories()
    {
        return categories;
    }

    public void setLatlng(String latlng)
    {
        this.latlng = latlng;
    }

    public String getLatlng()
    {
        return latlng;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getAddress()
    {
        return address;
    }

    public void setMenu(String menu)
    {
        this.menu = menu;
    }

    public String getMenu()
    {
        return menu;
    }
}
