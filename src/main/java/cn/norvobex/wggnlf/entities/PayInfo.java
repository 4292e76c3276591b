package cn.norvobex.wggnlf.entities;

import java.io.Serializable;

/** One payment: the amount in cents, the paying user and the order. */
public class PayInfo implements Serializable {
    private final int amount;
    private final String uid;
    private final String orderId;

    public PayInfo(int amount, String uid, String orderId) {
        this.amount = amount;
        this.uid = uid;
        this.orderId = orderId;
    }

    public int getAmount() {
        return amount;
    }

    public String getUid() {
        return uid;
    }

    public String getOrderId() {
        return orderId;
    }
}
