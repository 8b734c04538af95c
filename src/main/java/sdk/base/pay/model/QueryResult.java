package sdk.base.pay.model;

/** The answer to an order query. */
public class QueryResult {
    public final boolean success;

    public QueryResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
