/*
 * Checks the edge rules behind MainActivity. These are which goods rows carry ranking badges and
 * that rebinding clears them, how app and server versions compare for the update dialog, and where
 * a shop without a name or without a shop is sent. It also checks how tab fragments survive
 * recreation and the two-second window of the double-back exit. openHome, row, text and showing
 * come from MainJobsTest through the static import. updateOffered resets the recorded dialogs and
 * logs and the shared install flag around each start, so one test can try several versions.
 */
package com.norlazo.dpzg.main;

import static com.norlazo.dpzg.main.MainJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norlazo.dpzg.AppTestBase;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.MainActivity;
import com.norlazo.dpzg.ui.ShopManagerActivity;
import com.veldero.corelib.widget.dialog.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

/** The rules the home, tabs and exit, and update check rest on, and a recreated MainActivity. */
public class MainRulesTest extends AppTestBase {

    private static int badge(BaseViewHolder row) {
        View flag = row.getView(R.id.home_item_flag_iv);
        // A hidden flag counts as 0; a visible one reports the drawable resource its background
        // was created from.
        return flag.getVisibility() != View.VISIBLE ? 0 : shadowOf(flag.getBackground()).getCreatedFromResId();
    }

    @Test
    public void badgesOneToThreeOnlyOnFirstThreeGoodsRowsAndRecycledRowsLoseThem() {
        MainActivity main = openHome(PHONE_SHOP);
        waitUntil(30000, () -> "蔬果小铺".equals(text(main, R.id.app_home_title_tv)));
        // Positions 1 to 3 are the first three goods after the header, and position 4, the fourth
        // goods, has no badge.
        assertEquals(R.drawable.corelib_shoptop_item_1, badge(row(main, 1)));
        assertEquals(R.drawable.corelib_shoptop_item_2, badge(row(main, 2)));
        assertEquals(R.drawable.corelib_shoptop_item_3, badge(row(main, 3)));
        assertEquals(0, badge(row(main, 4)));
        BaseViewHolder recycled = row(main, 1); // shows badge 1, then bound again to the fourth goods
        ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.app_home_sale_rv)).getAdapter().bindViewHolder(recycled, 4);
        assertEquals(0, badge(recycled));
        assertEquals("[草原]纯牛奶", text(recycled.itemView, R.id.home_item_title_tv));
    }

    /** Starts MainActivity with this app version (installs allowed): does the update dialog show? */
    private boolean updateOffered(String appVersion) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Sets the installed versionName the app reads, so each call compares a different version
        // with the server's.
        shadowOf(pm).getInternalMutablePackageInfo("com.norlazo.dpzg").versionName = appVersion;
        shadowOf(pm).setCanRequestPackageInstalls(true);
        // Recorded dialogs and logs are cleared so the checks below see only this start.
        ShadowDialog.reset();
        ShadowLog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // NetApiUtil logs the version answer; the check is over once ThreadUtil's workers are idle again
        waitUntil(30000, () -> ShadowLog.getLogsForTag("dpzg").stream().anyMatch(l -> l.msg.startsWith("dddddddddddddddd"))
                && Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ThreadUtil"))
                .allMatch(t -> t.getState() == Thread.State.TIMED_WAITING));
        waitUntil(() -> true);
        // The shared install flag is turned off again before the result is read.
        shadowOf(pm).setCanRequestPackageInstalls(false);
        return showing(UpdateDialog.class) != null;
    }

    @Test
    public void updateOfferedOnlyWhenServerVersionSortsAfterAppVersion() {
        loginAs(PHONE_SHOP);
        assertFalse(updateOffered("1.0.10")); // server 1.0.10: same
        assertTrue(updateOffered("1.0.9"));   // older, though it sorts after 1.0.10 as text
        assertTrue(updateOffered("1.0.0"));   // the manifest's: older
    }

    @Test
    public void shopWithoutNameOrWithoutShopOpensShopManagementWithoutBack() {
        for (String phone : new String[]{PHONE_NO_NAME, "13900000099"}) { // null name; no shop at all (10005)
            MainActivity main = openHome(phone);
            // The activity finishes itself after sending the user on, so isFinishing marks the
            // redirect.
            waitUntil(30000, main::isFinishing);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(ShopManagerActivity.class.getName(), next.getComponent().getClassName());
            // The default of true means a missing extra fails as well; the shop screen must get
            // isShowBack false.
            assertFalse(next.getBooleanExtra("isShowBack", true));
        }
    }

    @Test
    public void recreatedMainKeepsOneFragmentPerTabAndSwitchesThem() {
        loginAs(PHONE_SHOP);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // My is selected before recreating, so the restored state holds both fragments.
        controller.get().findViewById(R.id.app_bottombar_ll3).performClick();
        MainActivity main = controller.recreate().get();
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fragment_container).collect(Collectors.toList()); // not Glide's
        // Exactly two: restoring must not add another home or My fragment next to the restored
        // ones.
        assertEquals(2, fragments.size());
        // Index 0 is the home fragment, hidden because My was shown when the activity was
        // recreated.
        assertTrue(fragments.get(0).isHidden());
        main.findViewById(R.id.app_bottombar_ll1).performClick();
        // Runs the main looper so the tab's fragment transaction is done before the checks.
        shadowOf(main.getMainLooper()).idle();
        assertFalse(fragments.get(0).isHidden());
        assertTrue(fragments.get(1).isHidden());
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyWarnsAgain() {
        MainActivity main = openHome(PHONE_SHOP);
        main.onBackPressed();
        ReflectionHelpers.setField(main, "firstTime", System.currentTimeMillis() - 2001); // 2 s have passed
        // With firstTime pushed back 2001 ms, this press falls outside the two-second window and
        // counts as a new first press: a second toast and no finish.
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // A third press right after falls inside the window and exits.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
