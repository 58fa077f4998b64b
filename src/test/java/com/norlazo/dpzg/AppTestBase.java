package com.norlazo.dpzg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlazo.stubapi.ApiStubServer;
import com.veldero.baselib.base.ServerResult;
import com.veldero.corelib.bean.UserInfoBean;
import com.veldero.corelib.bean.UserLoginBean;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.util.Global;
import com.veldero.corelib.util.NetApiUtil;
import com.veldero.corelib.util.ThreadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared base of the app's Robolectric tests. It starts the API stand-in ({@link ApiStubServer},
 * stubs/api) in-process on a free port once per class loader and points the app at it through the
 * system properties {@code dpzg.api.url} and {@code dpzg.upload.host}, set in the static
 * initializer. The {@code @BeforeClass} below makes Robolectric run that initializer before it
 * creates the Application, so no app class can read the default addresses first.
 *
 * Seeded accounts (stubs/api/seed.json), every password is "123456" (sent as its MD5):
 * <ul>
 * <li>{@link #PHONE_SHOP} 13800000001: shop 101 "蔬果小铺" with logo, goods, today's orders
 * (3 orders, 126.5 yuan, 2 pending), 2 unread activity + 3 unread order messages, unpaid order
 * {@link #ORDER_UNPAID} and paid order {@link #ORDER_PAID}.</li>
 * <li>{@link #PHONE_NO_NAME} 13800000002: shop 102 without a name (user info answers 200 with a
 * null name; home then opens shop management).</li>
 * <li>{@link #PHONE_ERP} 13800000003: shop 103 "鼎盛批发" with erpStatus 1.</li>
 * <li>{@link #PHONE_NO_NEED_LOGIN} 13800000004: shop 104 "街角便利店", refuses the need-login
 * switch (code 10011).</li>
 * <li>Any other 11-digit phone: a code login registers a new account without a shop (user info
 * and shop info answer 10005; a shop update creates the shop).</li>
 * </ul>
 * A bad token gets {"code":401}. SMS codes are random: {@code api().smsCode(phone)}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class AppTestBase {

    public static final String PHONE_SHOP = "13800000001";
    public static final String PHONE_NO_NAME = "13800000002";
    public static final String PHONE_ERP = "13800000003";
    public static final String PHONE_NO_NEED_LOGIN = "13800000004";
    public static final String PASSWORD = "123456";
    public static final String ORDER_UNPAID = "5001";
    public static final String ORDER_PAID = "5002";

    private static final ApiStubServer API;

    static {
        API = ApiStubServer.start(0);
        pointAppAtStandIn();
    }

    private static void pointAppAtStandIn() {
        System.setProperty("dpzg.api.url", API.baseUrl());
        System.setProperty("dpzg.upload.host", "127.0.0.1:" + API.port());
    }

    /** Makes Robolectric initialise this class (and start the stand-in) before the Application. */
    @BeforeClass
    public static void startApiStandIn() {
    }

    /**
     * Another Robolectric sandbox (class loader) has its own stand-in and may have changed the
     * settings since: point them at this one again. The preferences singleton holds the previous
     * test's application: bind it to this one.
     */
    @Before
    public void resetPreferences() throws Exception {
        pointAppAtStandIn();
        // ButterKnife's debounce flag is static: a click whose re-enable never ran keeps it off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Field field = BaseConfigPreferences.class.getDeclaredField("baseConfig");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Lets the app's background work of this test finish on this test's main looper, so that no
     * late answer reaches the views of the next test.
     */
    @After
    public void finishBackgroundWork() {
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ThreadUtil.class, "sPool");
        waitUntil(15000, () -> pool.getActiveCount() == 0);
    }

    /** The in-process API stand-in. */
    public static ApiStubServer api() {
        return API;
    }

    /**
     * Logs in with an SMS code through the app's own NetApiUtil (registering the phone if it is
     * new) and stores what the app stores: the token and account as LoginActivity does, and the
     * user (shop) id as HomeFragment does when the account has a shop. Returns the token.
     */
    public static String loginAs(String phone) {
        NetApiUtil.postLoginCode(phone);
        ServerResult<UserLoginBean> login = NetApiUtil.postLoginWithCode(phone, API.smsCode(phone));
        if (!login.isRequestSuccess()) {
            throw new AssertionError("login failed for " + phone + ": " + login.getCsResult().getResultMessage());
        }
        String token = login.getResultBean().getData();
        BaseConfigPreferences prefs = BaseConfigPreferences.getInstance(Global.getContext());
        prefs.setUserToken(token);
        prefs.setLoginAccount(phone);
        ServerResult<UserInfoBean> info = NetApiUtil.getUserInfo();
        if (info.isRequestSuccess() && info.getResultBean() != null && info.getResultBean().getData() != null) {
            prefs.setAppUserId(info.getResultBean().getData().getId());
        }
        return token;
    }

    /**
     * Runs the main looper and sleeps briefly until the condition holds (work posted from
     * ThreadUtil's pool lands on the main looper); fails after 10 s.
     */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(10000, condition);
    }

    public static void waitUntil(long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Advances the main looper's clock, running delayed posts that fall due. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }
}
