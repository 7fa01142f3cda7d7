/*
 * Plain mutable holder for three strings, extra, tag and taskid; each field stays null until its
 * setter runs, and setters store any value without checks.
 */
package com.teldevel.unity.bean;

public class MeizuPushMsgExtroBean {
    private String extra;
    private String tag;
    private String taskid;

    public void setExtra(String extra){
        this.extra=extra;
    }

    public String getExtra(){
        return extra;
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
