/*
 * Holds a public tag and a jumpParam object; jumpParam also has accessors, while tag is reached
 * only through the field.
 */
package com.teldevel.unity.bean;

public class PushMsgExtroBean {
    public String tag;
    public PushMsgJumpParamBean jumpParam;

    public PushMsgJumpParamBean getJumpParam() {
        return jumpParam;
    }

    public void setJumpParam(PushMsgJumpParamBean jumpParam) {
        this.jumpParam = jumpParam;
    }
}
