/*
 * The pay menu as a list of channels; toString serialises the whole bean to JSON with fastjson.
 */
package com.lp.lpsdk.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class LPJiuGongGeInfo {
    private List<LPChannelItemBean> cashFlow;

    public List<LPChannelItemBean> getCashFlow() { return cashFlow; }
    public void setCashFlow(List<LPChannelItemBean> cashFlow) { this.cashFlow = cashFlow; }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
