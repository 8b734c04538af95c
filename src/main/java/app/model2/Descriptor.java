package app.model2;

/** A product to buy: its ident, its name and its price in cents. */
public class Descriptor {
    public String ident;
    public String name;
    public int price;

    public Descriptor(String ident, String name, int price) {
        this.ident = ident;
        this.name = name;
        this.price = price;
    }

    public String getIdent() {
        return ident;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
