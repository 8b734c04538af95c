package app.sdk.core.base.payment;

/**
 * Where a shared pay total can be plugged in. When a PaymentService is set, DailyLimitGuard
 * takes the month's total from it and adds each paid amount to it; else it counts alone.
 */
public class PaymentHub {
    public static PaymentService paymentService;

    public interface PaymentService {
        int getTotalAmount();

        void addAmount(int amount);
    }
}
