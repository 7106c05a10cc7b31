package com.evdeno.lefun.newVersion.main.device.functionPart.dial.bean;

import java.util.List;

/**
 * The dial server's answer to the dial list request: {"result":[DialBean...]}.
 */
public class DialResult {
    private List<DialBean> result;

    public List<DialBean> getResult() {
        return result;
    }
}
