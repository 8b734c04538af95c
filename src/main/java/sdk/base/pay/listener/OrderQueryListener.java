package sdk.base.pay.listener;

import sdk.base.pay.model.OrderInfo;
import sdk.base.pay.model.QueryResult;

/** Told the result of querying an order. */
public interface OrderQueryListener {
    void onResult(QueryResult response, OrderInfo order);
}
