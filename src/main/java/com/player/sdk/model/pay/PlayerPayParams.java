/*
 * Bundles the game's PayParams with the channels shown on the pay screen and the order id, which
 * stays null until it is set; the setters store references as given.
 */
package com.player.sdk.model.pay;

import com.player.sdk.model.sdk.PayParams;

import java.util.List;

/**
 * 支付界面数据: the game's pay params, the pay channels offered ({key:name} JSON text and the
 * keys) and the order id once made. Passed to PlayerActivity as JSON.
 */
public class PlayerPayParams {
    public PayParams payParams;
    public String payChannel;
    /**
     * The list is kept by reference, so later changes the caller makes to it show here.
     */
    public List<String> payChannels;
    public String orderId;

    @Override
    public String toString() {
        // The nested payParams prints through PayParams.toString, so its fields appear inline
        // across several lines.
        return "PlayerPayParams{\n" +
                "payParams=" + payParams + '\n' +
                ", payChannel='" + payChannel + '\n' +
                ", payChannels=" + payChannels + '\n' +
                ", orderId='" + orderId + '\n' +
                '}';
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayChannels(List<String> payChannels) {
        this.payChannels = payChannels;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
