/*
 * Holds one notice as a type code, its text and its creation time.
 */
package com.velvabex.zwsrv.app.model;

/**
 * A message for the user; type 10 recharge, 20 share, 30 shipping, 40 system.
 */
public class NoticeInfo {
    /**
     * The codes step by 10, so any other value, such as 15, matches none of the four kinds.
     */
    private int type;
    private String content;
    /**
     * A long that reads 0 when unset.
     */
    private long createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
