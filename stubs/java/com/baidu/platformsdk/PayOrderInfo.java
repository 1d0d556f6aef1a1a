// Stand-in for the Baidu platform SDK's PayOrderInfo (an order handed to its billing service, not
// rebuilt): holds the order serial and price the billing stand-in reads; the rest is taken and not used.
package com.baidu.platformsdk;

public class PayOrderInfo {

    private String cooperatorOrderSerial;
    private long totalPriceCent;

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public void setProductName(String productName) {
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public void setRatio(int ratio) {
    }

    public void setExtInfo(String extInfo) {
    }

    public String getCooperatorOrderSerial() {
        return cooperatorOrderSerial;
    }

    public long getTotalPriceCent() {
        return totalPriceCent;
    }
}
