package com.teldevel.unity.bean;

/**
 * Where a push message asks the app to go; read from the message's JSON.
 */
public class PushMsgJumpParamBean {
}
