/*
 * Main screen of the app: a bottom bar switches between a home fragment and a "my" fragment shown
 * in one container. Startup also requests permissions, checks for an app update and opens any page
 * carried by a push intent. onCreate runs initData first, so the fragment fields and
 * mCurrentFragment are set before the bar listener and the selected-tab check use them. Tab
 * changes go through switchFragment, which keeps mCurrentFragment in step with the visible
 * fragment and tags each fragment it adds so a recreated activity can find it again. The update
 * check hands its network call to ThreadUtil and comes back to the UI thread only to show a
 * dialog.
 */
package com.norlazo.dpzg.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldero.corelib.base.BaseActivity;
import com.veldero.corelib.base.BaseFragment;
import com.veldero.corelib.bean.UpdateBean;
import com.veldero.corelib.bean.eventbus.EventDataEvent;
import com.veldero.corelib.config.ApiUrlManager;
import com.veldero.corelib.imagepicker.utils.VersionUtils;
import com.veldero.corelib.util.CommonUtils;
import com.veldero.corelib.util.Global;
import com.veldero.corelib.util.LogUtils;
import com.veldero.corelib.util.NetApiUtil;
import com.veldero.corelib.util.ThreadUtil;
import com.veldero.corelib.util.UriParseUtil;
import com.veldero.corelib.widget.BottomBarView;
import com.veldero.corelib.widget.dialog.UpdateDialog;
import com.veldero.corelib.widget.dialog.UpdateDialogTipDialog;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.fragment.HomeFragment;
import com.norlazo.dpzg.fragment.MyFragment;
import com.norlazo.dpzg.util.IntentUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements UpdateDialog.OnUpdateCallback {
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.app_bottom_bar)
    BottomBarView bottomBarView;

    BaseFragment myFragment;
    HomeFragment homeFragment;
    private BaseFragment mCurrentFragment;


    /**
     * The tag order sets each tab's index: fragmentPosition("home") is 0 and
     * fragmentPosition("my") is 2, and switchFragment uses that index to choose the tag an added
     * fragment gets. The static constants are initialized before this instance field, so the array
     * holds their values.
     */
    private String[] mFragmentTags = {FRAGMENT_TAG_HOME, FRAGMENT_TAG_SHOPCAR, FRAGMENT_TAG_MY};
    private static final String FRAGMENT_TAG_HOME = "home";
    private static final String FRAGMENT_TAG_SHOPCAR = "shopcar";
    private static final String FRAGMENT_TAG_MY = "my";
    /**
     * Holds the dialog most recently built by showUpdateDialog, so comfirm can reach it; null
     * until then.
     */
    private UpdateDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The permission answer arrives asynchronously, and onCreate goes on without waiting for
        // it.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1000);
        // EventBus throws when the same object is registered twice, hence the check; onDestroy
        // undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        // Home is always created in initData, while My is built lazily on its first tap.
        bottomBarView.setOnViewClickListener(new BottomBarView.onViewClickListener() {
            @Override
            public void onViewClick(int position) {
                if (position == BottomBarView.HOMEPOS) {
                    switchFragment(mCurrentFragment, homeFragment, fragmentPosition(FRAGMENT_TAG_HOME));
                } else if (position == BottomBarView.MYPOS) {
                    if (myFragment == null) {
                        myFragment = new MyFragment();
                    }
                    switchFragment(mCurrentFragment, myFragment, fragmentPosition(FRAGMENT_TAG_MY));
                }
            }
        });
        if (mCurrentFragment == myFragment) {
            bottomBarView.setSelectPos(BottomBarView.MYPOS); // a recreated activity that showed My
        }
        // Both run after the fragments exist, because a push intent can call into homeFragment.
        checkUpdate();
        doPushMessage(getIntent());
    }

    private void checkUpdate() {
        // The network call is handed to ThreadUtil, and showing the dialog is posted back with
        // runOnUiThread because dialogs must be created on the UI thread.
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                final UpdateBean updateBean = NetApiUtil.checkUpdateInfo2();
                // An update shows only when the server version is after the local version name,
                // compared part by part as numbers. getAndroid() must be non-null here.
                if (updateBean != null && compareVersion(updateBean.getAndroid().getVersion(), CommonUtils.getVersionName(MainActivity.this)) > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing() || isDestroyed()) {
                                return; // the screen is gone: a dialog can no longer be shown over it
                            }
                            // On Android Q the install-permission tip replaces the update dialog
                            // while this app may not request installs; in every other case the
                            // update dialog shows directly.
                            if (VersionUtils.isAndroidQ()) {
                                if (!showUpdateTipDialog()) {
                                    showUpdateDialog(updateBean);
                                }
                            } else {
                                showUpdateDialog(updateBean);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Compares dotted versions part by part as numbers, so 1.0.10 is after 1.0.9; a missing or
     * non-numeric part counts as 0.
     */
    private static int compareVersion(String version, String other) {
        // Example: "1.2" against "1.10" splits into [1,2] and [1,10]; index 0 gives 0 and index 1
        // gives 2 - 10 = -8, so no update is offered. "2.0" against "2" reaches index 1 as 0 - 0
        // and returns 0, so the two count as equal.
        String[] parts = version.split("\\."), otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int diff = CommonUtils.StringToInteger(i < parts.length ? parts[i] : null)
                    - CommonUtils.StringToInteger(i < otherParts.length ? otherParts[i] : null);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * 展示提示
     */
    private boolean showUpdateTipDialog() {
        // Returns true only when the tip was shown, which needs API 26 or later and the package
        // manager reporting that this app may not request package installs. The tip's button opens
        // the system screen for allowing installs from this app with request code 10099, and the
        // caller then skips the update dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                UpdateDialogTipDialog tipDialog = new UpdateDialogTipDialog(this);
                tipDialog.show();
                tipDialog.setOnGnClickListener(new UpdateDialogTipDialog.OnTakePhotoClickListener() {
                    @Override
                    public void onSubmit(View view) {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivityForResult(intent, 10099);
                    }
                });
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void initData() {
        // A recreated activity gets its fragments back from the fragment manager: those are kept,
        // and the one that was showing stays current.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_HOME);
        myFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MY);
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        addFragment(homeFragment);
        // Example: after recreation with My visible, myFragment is found and not hidden, so it
        // stays current and onCreate selects the My tab; with no My fragment, home is current.
        mCurrentFragment = myFragment != null && !myFragment.isHidden() ? myFragment : homeFragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The shop name and logo extras go to the home fragment; push extras in the same intent
        // are handled only when homeFragment exists.
        String name = intent.getStringExtra("shopNameStr");
        String logo = intent.getStringExtra("shopLogoStr");
        if (homeFragment != null) {
            homeFragment.setData(name, logo);
            doPushMessage(intent);
        }


    }

    /**
     * 从推送进来的
     */
    private void doPushMessage(Intent intent) {
        // Each extra defaults to -1 when absent, and a non-negative type wins over userType. Type
        // 0 opens the store page for distributorId; type 1 or 10 opens the goods page, so goodId
        // 42 gives WEB_GOOD_OPERATE + "&fromPush=true&id=42". Otherwise userType 1 opens the
        // purchase detail and userType 2 the sale order detail, both with saleOrderId appended.
        // Any exception is printed and dropped, so a malformed push does not stop onCreate or
        // onNewIntent.
        if (intent != null) {
            try {
                int distributorId = intent.getIntExtra("distributorId", -1);
                int zeroSaleState = intent.getIntExtra("zeroSaleState", -1);
                int goodId = intent.getIntExtra("goodId", -1);
                int saleOrderId = intent.getIntExtra("saleOrderId", -1);
                int type = intent.getIntExtra("type", -1);
                int userType = intent.getIntExtra("userType", -1);
                LogUtils.e("======type:" + type + "==userType:" + userType);
                if (type > -1) {
                    if (homeFragment != null) {
                        homeFragment.setRefreshMessageServer(true);
                    }
                    if (type == 0) {
                        //跳转到商铺详情页面
                        IntentUtil.JumpToWebActivity(Global.getContext()
                                , ApiUrlManager.getWebUrl(ApiUrlManager.WEB_PURCHASE_STOREPAGE + "&fromPush=true&id=" + distributorId + "&zeroSaleState=" + zeroSaleState)
                                , UriParseUtil.getCommonJson(), "", "", "", 0);
                    } else if (type == 1 || type == 10) {
                        //跳转到商品详情界面
                        IntentUtil.JumpToWebActivity(Global.getContext()
                                , ApiUrlManager.getWebUrl(ApiUrlManager.WEB_GOOD_OPERATE + "&fromPush=true&id=" + goodId)
                                , UriParseUtil.getCommonJson(), "", "", "", 0);
                    }
                } else {
                    if (userType > -1) {
                        homeFragment.setRefreshMessageServer(true);
                        if (userType == 1) {
                            IntentUtil.JumpToWebActivity(Global.getContext()
                                    , ApiUrlManager.getWebUrl(ApiUrlManager.WEB_PURCHASE_DETAIL + saleOrderId)
                                    , UriParseUtil.getCommonJson(), "", "", "", 0);
                        } else if (userType == 2) {
                            //跳转到销售订单详情
                            IntentUtil.JumpToWebActivity(Global.getContext()
                                    , ApiUrlManager.getWebUrl(ApiUrlManager.WEB_ORDER_SALEDETAIL + saleOrderId)
                                    , UriParseUtil.getCommonJson(), "", "", "", 0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventDataEvent event) {
    }


    private void addFragment(Fragment fragment) {
        // Skipping an already added fragment avoids the "already added" error. The home tag lets a
        // recreated activity find it again.
        if (fragment != null && !fragment.isAdded()) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            if (supportFragmentManager != null && !supportFragmentManager.isDestroyed()) {
                FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                // Every fragment added here gets the home tag, which is the tag initData searches
                // for.
                fragmentTransaction.add(R.id.fragment_container, fragment, FRAGMENT_TAG_HOME);
                fragmentTransaction.commit();
            }
        }
    }

    public void switchFragment(BaseFragment from, BaseFragment to, int position) {
        // The check is against mCurrentFragment rather than from, so tapping the current tab does
        // nothing and neither onLeave nor onEnter is called.
        if (mCurrentFragment != to) {
            if (from != null) {
                // onLeave and onEnter run before the transaction is committed.
                from.onLeave();
            }
            if (to != null) {
                to.onEnter();
            }
            mCurrentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                // Runs at once, so the views exist before onEnter's answer arrives. AllowingStateLoss
                // lets a tab switch after onSaveInstanceState go through without throwing, at the
                // cost of that state change possibly being lost.
                transaction.hide(from).add(R.id.fragment_container, to, mFragmentTags[position]).commitNowAllowingStateLoss();
            } else {
                // An already added fragment is only shown again, keeping its views and state; this
                // commit is queued and runs later on the main thread.
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    /**
     * An unknown tag falls back to 0, the home index.
     */
    private int fragmentPosition(String tag) {
        for (int i = 0; i < mFragmentTags.length; i++) {
            if (tag.equals(mFragmentTags[i])) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Time of the last back press that showed the toast; starting at 0 means the first press
     * always shows it.
     */
    private long firstTime = 0;

    @Override
    public void onBackPressed() {
        // Example: a press at t shows the toast; another at t+1500 ms finishes the activity, while
        // one at t+2500 ms shows the toast again and restarts the two-second window.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;//更新firstTime
        } else {//两次按键小于2秒时，退出应用
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only logged here; none is acted on, including 10099 from the install tip.
        LogUtils.e("======", "======onActivityResult-requestCode555666666:" + requestCode + "--resultCode:" + resultCode);
    }


    public void showUpdateDialog(UpdateBean bean) {
        // Each call builds a new dialog and replaces updateDialog. The URL, version, memo and
        // cancel flag all come from bean.getAndroid(), which must be non-null.
        updateDialog = new UpdateDialog(this);
        updateDialog.show();
        updateDialog.setFilePath(bean.getAndroid().getUpdate_url());
        updateDialog.setVersion(bean.getAndroid().getVersion());
        updateDialog.setOnGnClickListener(this);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setContent(bean.getAndroid().getMemo());
        updateDialog.setCanCancle(bean.getAndroid().isIsCanCancel());
        //添加按键监听事件
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //拦截返回键
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void comfirm(View view) {
        if (updateDialog != null) {
            updateDialog.setType(2);
        }
    }
}
