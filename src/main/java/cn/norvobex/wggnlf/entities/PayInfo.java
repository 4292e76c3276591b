package cn.norvobex.wggnlf.entities;

import java.io.Serializable;

/** One payment: the amount in cents, the paying user, the order and its goods. */
public class PayInfo implements Serializable {
    private final int amount;
    private final String uid;
    private final String orderId;
    private final String goodsId;

    public PayInfo(int amount, String uid, String orderId, String goodsId) {
        this.amount = amount;
        this.uid = uid;
        this.orderId = orderId;
        this.goodsId = goodsId;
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

    public String getGoodsId() {
        return goodsId;
    }
}
