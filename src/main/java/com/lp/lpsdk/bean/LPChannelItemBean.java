/*
 * Data bean for one pay channel of the pay menu, nested in LPJiuGongGeInfo. Its cashFlowItemArray
 * lists items, each with an item code, an lpoint amount, a payment type and a currency.
 */
package com.lp.lpsdk.bean;

import java.util.List;

public class LPChannelItemBean {
    private List<CashFlowItemArrayEntity> cashFlowItemArray;

    public List<CashFlowItemArrayEntity> getCashFlowItemArray() { return cashFlowItemArray; }
    public void setCashFlowItemArray(List<CashFlowItemArrayEntity> cashFlowItemArray) { this.cashFlowItemArray = cashFlowItemArray; }

    /**
     * Static nested, so it can be created without an enclosing bean, as the tests do when they
     * build an item directly.
     */
    public static class CashFlowItemArrayEntity {
        private String itemCode;
        private int lpoint;
        private String paymentType;
        private String currency;

        public String getItemCode() { return itemCode; }
        public void setItemCode(String itemCode) { this.itemCode = itemCode; }
        public int getLpoint() { return lpoint; }
        public void setLpoint(int lpoint) { this.lpoint = lpoint; }
        public String getPaymentType() { return paymentType; }
        public void setPaymentType(String paymentType) { this.paymentType = paymentType; }
        public String getCurrency() { return currency; }
        public void setCurrency(String currency) { this.currency = currency; }
    }
}
