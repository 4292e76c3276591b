package com.norvobex.invqoh.ymhuru;

/** One purchase of the game: its goods and amount, and the order that the layer's server gives it. */
public class SdkjinshurjabPayBean {
    private final String cpOrderId;
    private final String goodsId;
    private final int amount;
    private final String ext;
    private String orderId;

    public SdkjinshurjabPayBean(String cpOrderId, String goodsId, int amount, String ext) {
        this.cpOrderId = cpOrderId;
        this.goodsId = goodsId;
        this.amount = amount;
        this.ext = ext;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getAmount() {
        return amount;
    }

    public String getExt() {
        return ext;
    }
}
