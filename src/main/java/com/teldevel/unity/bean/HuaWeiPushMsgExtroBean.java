package com.teldevel.unity.bean;

/**
 * The Huawei push extras have the XiaoMi shape: a nested extra, a tag and a taskid.
 */
public class HuaWeiPushMsgExtroBean extends XiaoMiPushMsgExtroBean {
}
