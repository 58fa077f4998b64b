/*
 * Holds the unread counts of the message center under data, split into activity messages and order
 * messages. The code and message of the answer come from the BaseBean parent.
 */
package com.veldero.corelib.bean;

import java.io.Serializable;

/**
 * Unread message counts of the message center.
 */
public class MessageCenterBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int unReadActivityMessageCount;
        private int unReadOrderMessageCount;

        public int getUnReadActivityMessageCount() {
            return unReadActivityMessageCount;
        }

        public int getUnReadOrderMessageCount() {
            return unReadOrderMessageCount;
        }
    }
}
