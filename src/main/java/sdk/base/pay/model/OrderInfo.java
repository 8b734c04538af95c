package sdk.base.pay.model;

/** The order a query was about. */
public class OrderInfo {
    public final String orderNumber;

    public OrderInfo(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
