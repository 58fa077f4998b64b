package com.norlazo.dpzg.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.veldero.baselib.base.ServerResult;
import com.veldero.corelib.bean.MessageCenterBean;
import com.veldero.corelib.bean.ShopBusinessStaticBean;
import com.veldero.corelib.util.Global;
import com.veldero.corelib.util.NetApiUtil;
import com.veldero.corelib.util.ThreadUtil;

/**
 * Keeps the app icon's badge, through the push client, at the number of things waiting: unread
 * messages plus orders still to be handled.
 */
public class JpushUtil {

    /**
     * Shows count on the app icon's badge (0 clears it).
     */
    public static void setBadgeNum(Context context, int notifactionId, int count) {
        JPushInterface.setBadgeNumber(context, count);
    }

    /**
     * Asks the server for the unread messages and pending orders and sets the badge to their sum.
     * A failed request leaves the badge as it was.
     */
    public static void requestUnReadCount(final Context context, final int notifactionId) {
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                ServerResult<MessageCenterBean> messageCenter = NetApiUtil.getMessageCenter(true);
                ServerResult<ShopBusinessStaticBean> businessStatics = NetApiUtil.getShopBusinessStatics(true);
                if (!messageCenter.isRequestSuccess() || messageCenter.getResultBean() == null
                        || messageCenter.getResultBean().getData() == null
                        || !businessStatics.isRequestSuccess() || businessStatics.getResultBean() == null
                        || businessStatics.getResultBean().getDataBean() == null) {
                    return;
                }
                MessageCenterBean.DataBean messages = messageCenter.getResultBean().getData();
                final int count = messages.getUnReadActivityMessageCount() + messages.getUnReadOrderMessageCount()
                        + businessStatics.getResultBean().getDataBean().getUnOperateOrderCount();
                Global.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        setBadgeNum(context, notifactionId, count);
                    }
                });
            }
        });
    }
}
