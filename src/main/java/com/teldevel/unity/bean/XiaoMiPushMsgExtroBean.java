/*
 * Holds tag and taskid strings plus an extra typed as a nested PushMsgExtroBean, where
 * MeizuPushMsgExtroBean keeps extra as a plain string; all fields start null.
 */
package com.teldevel.unity.bean;

public class XiaoMiPushMsgExtroBean {

    private PushMsgExtroBean extra;
    private String tag;
    private String taskid;

    public PushMsgExtroBean getExtra() {
        return extra;
    }

    public void setExtra(PushMsgExtroBean extra) {
        this.extra = extra;
    }

    public void setTag(String tag){
        this.tag=tag;
    }

    public String getTag(){
        return tag;
    }

    public void setTaskid(String taskid){
        this.taskid=taskid;
    }

    public String getTaskid(){
        return taskid;
    }
}
