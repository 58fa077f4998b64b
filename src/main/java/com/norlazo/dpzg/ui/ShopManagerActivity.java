/*
 * Shows and edits a shop's profile: its name, logo, introduction, notice, a main contact and any
 * number of extra contact rows. On start it fetches upload settings and the current shop info on a
 * worker thread, then fills the form and adds one contact view per stored contact. A new logo can
 * come from the camera (request 1000) or the album (request 2000). onActivityResult records which
 * one through picFlag and isResetPic, and submit reads these to decide whether to upload an image
 * first. An upload ends in uploadSucess, which builds the logo URL and calls uploadDataToServer;
 * otherwise submit posts the existing or default logo directly.
 */
package com.norlazo.dpzg.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.veldero.baselib.base.ServerResult;
import com.veldero.corelib.base.BaseActivity;
import com.veldero.corelib.bean.QiniuSettingBean;
import com.veldero.corelib.bean.UserInfoBean;
import com.veldero.corelib.callback.OnClickItemCallBack;
import com.veldero.corelib.config.BaseConfig;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.uplode.QnUploadHelper;
import com.veldero.corelib.util.FileUtil;
import com.veldero.corelib.util.LogUtils;
import com.veldero.corelib.util.MessageUtils;
import com.veldero.corelib.util.NetApiUtil;
import com.veldero.corelib.util.PhotoUtils;
import com.veldero.corelib.util.ScreenUtil;
import com.veldero.corelib.util.ThreadUtil;
import com.veldero.corelib.widget.SimpleUserIinfoView;
import com.veldero.corelib.widget.dialog.SelectPicDialog;
import com.norlazo.dpzg.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the upload result callback for logo files and as the add/remove click callback for every
 * contact view, so all of these paths share the fields below.
 */
public class ShopManagerActivity extends BaseActivity implements QnUploadHelper.upLoadFileSucessCallback, OnClickItemCallBack {

    /**
     * The view fields are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.common_toolbar_rl)
    RelativeLayout commonToolbarRl;
    @BindView(R.id.activity_shop_manager_icon_ll)
    LinearLayout activityShopManagerIconLl;
    @BindView(R.id.activity_shop_manager_icon_iv)
    ImageView activityShopManagerIconIv;
    @BindView(R.id.activity_shop_manager_shopname_et)
    EditText activityShopManagerShopnameEt;
    /**
     * Main contact view; its name and phone are the required contact fields checked on submit.
     */
    @BindView(R.id.simple_user_info_view)
    SimpleUserIinfoView userinfoView;
    @BindView(R.id.activity_shop_manager_submit)
    TextView activityShopManagerSubmit;
    @BindView(R.id.common_title_tv)
    TextView commonTitleTv;
    @BindView(R.id.common_back_rl)
    RelativeLayout commonBackRl;
    /**
     * Contact container; uploadDataToServer skips child 0 and casts every later child to
     * SimpleUserIinfoView, so only such views may be added here.
     */
    @BindView(R.id.simple_user_info_view_ll)
    LinearLayout userinfoViewLL;
    @BindView(R.id.activity_progressbar_rl)
    RelativeLayout mProgressbarRl;
    @BindView(R.id.activity_shop_manager_introduce_et)
    EditText shopMangerIntroduceEt;
    @BindView(R.id.activity_shop_manager_notice_et)
    EditText shopMangerNoticeEt;

    /**
     * Set to the camera target URI when the camera opens, and replaced by the picked item's URI
     * after an album result.
     */
    private Uri imageUri = null;
    /**
     * Both stay null if the settings request fails; the domain later prefixes the uploaded key to
     * form the logo URL.
     */
    private String qinuDomain;
    private String qinuToken;
    /**
     * Becomes true after any successful camera or album result, which makes submit upload a new
     * image instead of reusing logoStr.
     */
    private boolean isResetPic = false;
    /**
     * 0 means the picture came from the camera and takePhotoFile holds its file. 1 means it came
     * from the album and imageUri is a content URI that must be resolved to a path before upload.
     */
    private int picFlag = 0;
    /**
     * Starts at 1 for the main contact view, is changed on every add or remove, and is passed to
     * userinfoView.setChildCount.
     */
    private int userinfoViewCount = 1;
    /**
     * Target file for the camera; read when the camera returns, and on submit when picFlag is 0.
     */
    private File takePhotoFile;
    /**
     * Logo URL loaded from the server or last posted successfully; if it is non-empty and no new
     * picture was picked, submit posts it again.
     */
    private String logoStr;
    private String shopNameStr;
    /**
     * Shop id from the shop info, sent with the post and with every extra contact; stays 0 when no
     * shop info was loaded.
     */
    private int distributorId;
    /**
     * True once shop info has loaded; a successful save then only shows a message instead of
     * opening MainActivity.
     */
    private boolean isEdit = false;
    /**
     * Account from the shop info; when it is empty the login account stored in preferences is
     * shown instead.
     */
    private String phoneNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_manger);
        ButterKnife.bind(this);

        commonTitleTv.setText("店铺管理");
        // The isShowBack extra defaults to true, so the back button is hidden only when the caller
        // passes false.
        if (getIntent() != null) {
            boolean isShowBack = getIntent().getBooleanExtra("isShowBack", true);
            if (isShowBack) {
                commonBackRl.setVisibility(View.VISIBLE);
            } else {
                commonBackRl.setVisibility(View.GONE);
            }
        }
        // The fetch result is posted to the UI thread from a worker, so it is applied only after
        // onCreate has returned and the main contact view has been set up.
        initData();
        userinfoView.setAddReduceIv(true, 1);
        userinfoView.onClickCallBack(this);
    }

    private void initData() {
        // The overlay is hidden at the end of the UI callback on every branch.
        mProgressbarRl.setVisibility(View.VISIBLE);
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                // Both requests run one after the other on the same worker thread, and their
                // results are applied together in a single UI step.
                final ServerResult<QiniuSettingBean> qiniuSetting = NetApiUtil.getQiniuSetting();
                final ServerResult<UserInfoBean> userInfo = NetApiUtil.getShopInfo();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (qiniuSetting != null && qiniuSetting.isRequestSuccess()){
                            if (qiniuSetting.getResultBean() != null){
                                QiniuSettingBean.DataBean data = qiniuSetting.getResultBean().getData();
                                if (data != null){
                                    qinuDomain = data.getDomain();
                                    qinuToken = data.getToken();
                                    LogUtils.e("======", "======domain:" + qinuDomain);

                                }
                            }
                        }

                        // A failed request or a missing result bean takes the else branch; a
                        // successful request whose data is null changes nothing.
                        if (userInfo != null && userInfo.isRequestSuccess() && userInfo.getResultBean() != null){
                            UserInfoBean.DataBean data = userInfo.getResultBean().getData();
                            if (data != null){
                                isEdit = true;

                                distributorId = data.getId();
                                String name = data.getName();
                                String contactName = data.getContactName();
                                phoneNum = data.getAccount();
                                logoStr = data.getLogo();
                                activityShopManagerShopnameEt.setText(name);
                                if (!TextUtils.isEmpty(name)){
                                    // Puts the cursor after the loaded name, for example at
                                    // position 4 for a four-character name.
                                    activityShopManagerShopnameEt.setSelection(name.length());
                                }

                                if (TextUtils.isEmpty(phoneNum)) {
                                    String loginAccount = BaseConfigPreferences.getInstance(ShopManagerActivity.this).getLoginAccount();
                                    userinfoView.setNameAndPhone(contactName, loginAccount);
                                } else {
                                    userinfoView.setNameAndPhone(contactName, phoneNum);
                                }

                                Glide.with(ShopManagerActivity.this).load(logoStr).into(activityShopManagerIconIv);
                                String introduction = data.getIntroduction();
                                String notice = data.getNotice();
                                shopMangerIntroduceEt.setText(introduction);
                                shopMangerNoticeEt.setText(notice);
                                List<UserInfoBean.DataBean.DistributorContactVOSsBean> distributorContactVOSs = data.getDistributorContactVOSs();



                                // Each stored contact gets a new row appended; the index passed is
                                // the child count at that moment, so each row gets the next
                                // position.
                                if (distributorContactVOSs != null && distributorContactVOSs.size() > 0){
                                    for (int i=0;i<distributorContactVOSs.size(); i++){
                                        UserInfoBean.DataBean.DistributorContactVOSsBean distributorContactVOSsBean = distributorContactVOSs.get(i);

                                        String rowContactName = distributorContactVOSsBean.getContactName();
                                        // This local shadows the field, so the field keeps the
                                        // shop id read above.
                                        int distributorId = distributorContactVOSsBean.getDistributorId();
                                        String phone = distributorContactVOSsBean.getPhone();
                                        int id = distributorContactVOSsBean.getId();
                                        if (userinfoViewLL != null){
                                            SimpleUserIinfoView simpleUserIinfoView = new SimpleUserIinfoView(ShopManagerActivity.this);
                                            simpleUserIinfoView.setAddReduceIv(false, userinfoViewLL.getChildCount());
                                            simpleUserIinfoView.setUserInfo(rowContactName, phone);
                                            simpleUserIinfoView.onClickCallBack(ShopManagerActivity.this);
                                            userinfoViewCount++;
                                            userinfoViewLL.addView(simpleUserIinfoView);
                                        }

                                    }


                                }

                                // Pushes the final count, for example 3 after two stored contacts
                                // were added to the initial 1.
                                userinfoView.setChildCount(userinfoViewCount);
                            }
                        } else {
                            // Without shop info a later successful save takes the first-time path.
                            // phoneNum is only set on the success branch, so the login account is
                            // what gets shown here.
                            isEdit = false;

                            if (!TextUtils.isEmpty(BaseConfigPreferences.getInstance(getApplicationContext()).getLoginAccount())) {
                                if (TextUtils.isEmpty(phoneNum)) {
                                    String loginAccount = BaseConfigPreferences.getInstance(ShopManagerActivity.this).getLoginAccount();
                                    userinfoView.setNameAndPhone("", loginAccount);
                                } else {
                                    userinfoView.setNameAndPhone("", phoneNum);
                                }
                            }
                        }

                        mProgressbarRl.setVisibility(View.GONE);
                    }
                });

            }
        });


    }

    @OnClick({R.id.common_back_rl, R.id.activity_shop_manager_submit,
            R.id.activity_shop_manager_icon_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back_rl:
                finish();
                break;
            case R.id.activity_shop_manager_icon_ll:
                getCameraPermission();
                break;
            case R.id.activity_shop_manager_submit:
                // This local hides the field of the same name; the field is set only later, in
                // uploadDataToServer.
                String shopNameStr = activityShopManagerShopnameEt.getText().toString().trim();
                String shopContactStr = userinfoView.getUserName().trim();
                String shopPhoneStr = userinfoView.getUserPhone().trim();
                if (TextUtils.isEmpty(shopNameStr) ||
                        TextUtils.isEmpty(shopContactStr) ||
                        TextUtils.isEmpty(shopPhoneStr)) {
                    MessageUtils.show(getApplicationContext(), "请将信息填写完整后再点击确认！");
                    return;
                }

                // There are three paths: repost the existing logo when no new picture was picked,
                // upload a picked picture and post it from the callback, or post the default logo.
                if (!TextUtils.isEmpty(logoStr) && isResetPic == false) {
                    uploadDataToServer(logoStr);
                } else {
                    // imageUri is set as soon as the camera opens: only a picture that came back counts.
                    if (imageUri != null && isResetPic) {
                        String picPath = "";
                        // Album picks are resolved to a file path and compressed to the screen
                        // size. Camera shots upload takePhotoFile directly, without this
                        // compression.
                        if (picFlag == 1) {
                            String absolutePath = PhotoUtils.getImageAbsolutePath(this, imageUri);
                            int currentScreenWidth = ScreenUtil.getCurrentScreenWidth(getApplicationContext());
                            int currentScreenHeight = ScreenUtil.getCurrentScreenHeight(getApplicationContext());
                            picPath = PhotoUtils.compress(absolutePath, currentScreenWidth, currentScreenHeight);
                        } else {
                            picPath = takePhotoFile.toString();
                        }

                        // Returns without a message and before the overlay is shown, for example
                        // when the settings request failed and no token is held.
                        if (TextUtils.isEmpty(qinuToken) || TextUtils.isEmpty(picPath)) {
                            return;
                        }

                        mProgressbarRl.setVisibility(View.VISIBLE);
                        QnUploadHelper qnUploadHelper = new QnUploadHelper();
                        // The flow continues in uploadSucess or upLoadFail.
                        qnUploadHelper.setUpLoadFileSucessCallback(this);
                        qnUploadHelper.uploadFile(picPath, qinuToken);
                    } else {
                        // Used when the shop has no stored logo and no picture was picked.
                        String defaultLogoUrl = "https://img.example/img/corelib_home_shop_default.png";
                        uploadDataToServer(defaultLogoUrl);
                    }
                }

                break;
        }
    }

    /**
     * Asks for camera and storage access together; the picker dialog opens only when access is
     * granted, and a denial does nothing.
     */
    private void getCameraPermission() {
        String[] permissionStrs = new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions(this, permissionStrs, new RequestPermissionCallBack() {
            @Override
            public void granted() {
                SelectPicDialog selectPicDialog = new SelectPicDialog(ShopManagerActivity.this);
                selectPicDialog.show();
                selectPicDialog.setOnShareListener(new SelectPicDialog.OnShareListener() {
                    @Override
                    public void onTakePhotoClick(View v) {
                        if (PhotoUtils.hasSdcard()) {
                            // 创建File对象，用于存储拍照后的图片
                            String basePic = BaseConfig.MAIN_PHOTO_BASE_DIR + "photo_shop_" + System.currentTimeMillis() + ".jpg";
                            takePhotoFile = new File(basePic);

                            // The authority must match a FileProvider declared for this package,
                            // or getUriForFile throws.
                            String authority = getPackageName() + ".fileprovider";
                            imageUri = Uri.fromFile(takePhotoFile);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //sdk 24及以上必须使用文件共享器，否则拍照时会出现file://Uri暴露的错误
                                imageUri = FileProvider.getUriForFile(ShopManagerActivity.this, authority, takePhotoFile);
                            }
                            // Request code 1000 is the one matched in onActivityResult for camera
                            // results.
                            PhotoUtils.takePicture(ShopManagerActivity.this, imageUri, 1000);
                        } else {
                            Toast.makeText(ShopManagerActivity.this, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
                        }
                    }


                    @Override
                    public void onAlbumClick(View v) {
                        choosePhoto(2000);
                    }

                    @Override
                    public void onCancleClick(View v) {
                    }
                });
            }

            @Override
            public void denied() {
            }
        });
    }

    /**
     * The picker is limited to image/jpeg items, and its result arrives in onActivityResult under
     * the given code (2000 from the dialog).
     */
    private void choosePhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results leave the current picture state untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    isResetPic = true;
                    picFlag = 0;
                    LogUtils.e("======", "======cameraPhoto:" + takePhotoFile.toString());
                    // The preview is compressed, rotated and decoded on a worker thread by
                    // setCamerePhoto.
                    setCamerePhoto(takePhotoFile.toString());

                    break;
                case 2000:
                    // If the result carries no URI, imageUri keeps its previous value while
                    // picFlag is still set to 1.
                    if (data != null && data.getData() != null) {
                        imageUri = data.getData();
                    }
                    picFlag = 1;
                    isResetPic = true;
                    LogUtils.e("======", "======album:" + imageUri);
                    // Unlike the camera path, the album preview is decoded here on the UI thread.
                    Bitmap bitmapFromUri = PhotoUtils.getBitmapFromUri(imageUri, this);
                    if (bitmapFromUri != null) {
                        activityShopManagerIconIv.setImageBitmap(bitmapFromUri);
                    }
                    break;
            }
        }

    }

    /**
     * Compresses the shot to the screen size, decodes it and rotates it by the angle read from the
     * compressed file, all off the UI thread; showPhotoPic then posts the result to the UI thread.
     */
    private void setCamerePhoto(final String camerePhoto) {
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                File file = new File(camerePhoto);
                if (file.exists()) {
                    int currentScreenWidth = ScreenUtil.getCurrentScreenWidth(getApplicationContext());
                    int currentScreenHeight = ScreenUtil.getCurrentScreenHeight(getApplicationContext());
                    String compressPicPath = PhotoUtils.compress(camerePhoto, currentScreenWidth, currentScreenHeight);
                    // The bitmap may be null if decoding fails; showPhotoPic ignores null.
                    final Bitmap bitmap = BitmapFactory.decodeFile(compressPicPath);
                    try {
                        // 获取照片的角度
                        int angle = PhotoUtils.readPictureDegree(compressPicPath);
                        Bitmap rotatedBitmap = PhotoUtils.rotaingImageView(angle, bitmap);
                        showPhotoPic(rotatedBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showPhotoPic(bitmap);
                            }
                        });
                    }
                } else {
                    LogUtils.e("======", "====== 文件不存在:");
                }
            }
        });


    }

    /**
     * Can be called from any thread, because the image is always set on the UI thread; a null
     * bitmap is ignored.
     */
    private void showPhotoPic(final Bitmap bitmap) {
        LogUtils.e("======", "====== 11111111:");
        if (bitmap != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("======", "====== 22222222:");
                    activityShopManagerIconIv.setImageBitmap(bitmap);
                }
            });

        }

    }

    @Override
    public void uploadSucess(String key, JSONObject res) {
        try {
            String resKey = res.getString("key");
            LogUtils.e("======", "======uploadSucess:" + key + "---res:" + qinuDomain + resKey);
            // Plain concatenation with no separator added: a domain "d/" and a key "k.jpg" give
            // "d/k.jpg". A response without a "key" field is only logged and nothing is posted.
            String picUrl = qinuDomain + resKey;
            uploadDataToServer(picUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void upLoadFail(String key, JSONObject res) {

        LogUtils.e("======", "======res:" + res);
        try {
            // getString throws when "pic_err" is absent, so that case and a null res fall to the
            // catch block, which appends the exception text to the message.
            String picErr = res.getString("pic_err");

            if (TextUtils.isEmpty(picErr)) {
                MessageUtils.show(ShopManagerActivity.this, "图片上传失败，请稍后重试");
            } else {
                MessageUtils.show(ShopManagerActivity.this, "图片上传失败，请稍后重试," + picErr);
            }

        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.show(ShopManagerActivity.this, "图片上传失败，请稍后重试" + e);
        }

        // Hides the overlay on every failure path.
        mProgressbarRl.setVisibility(View.GONE);
    }


    private void uploadDataToServer(final String logo) {
        mProgressbarRl.setVisibility(View.VISIBLE);
        // The contact name and phone are read untrimmed here, although submit checked their
        // trimmed forms.
        final String shopContactStr = userinfoView.getUserName();
        final String shopPhoneStr = userinfoView.getUserPhone();

        JsonArray jsonArray = new JsonArray();
        if (userinfoViewLL.getChildCount() >= 1) {
            // the first child is the main contact view, extra contacts follow it
            for (int i = 1; i < userinfoViewLL.getChildCount(); i++) {
                View childAt = userinfoViewLL.getChildAt(i);
                SimpleUserIinfoView simpleUserIinfoView = (SimpleUserIinfoView) childAt;
                String userName = simpleUserIinfoView.getUserName();
                String userPhone = simpleUserIinfoView.getUserPhone();
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPhone)){
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("contactName", userName);
                    jsonObject.addProperty("phone", userPhone);
                    jsonObject.addProperty("distributorId", distributorId);
                    jsonArray.add(jsonObject);
                }
            }
        }

        // Sets the field that onBackPressed sends back to MainActivity.
        shopNameStr = activityShopManagerShopnameEt.getText().toString().trim();
        final String shopIntroduceStr = shopMangerIntroduceEt.getText().toString().trim();
        final String shopNoticeStr = shopMangerNoticeEt.getText().toString().trim();
        // Repeats the submit check because this method is also reached from uploadSucess; on
        // failure it hides the overlay itself.
        if (TextUtils.isEmpty(shopNameStr) || TextUtils.isEmpty(shopContactStr) || TextUtils.isEmpty(shopPhoneStr)) {
            MessageUtils.show(getApplicationContext(), "请将信息填写完整后再点击确认！");
            mProgressbarRl.setVisibility(View.GONE);
            return;
        }

        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {

                // The contact array is fully built before the worker starts, so the thread only
                // reads it.
                ServerResult baseBeanServerResult = NetApiUtil.postShopManger(distributorId,
                        logo, shopNameStr, shopContactStr, shopPhoneStr, shopNoticeStr, shopIntroduceStr, jsonArray);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (baseBeanServerResult != null && baseBeanServerResult.isRequestSuccess()){
                            // Storing the posted logo lets a later submit without a new picture
                            // repost the same URL.
                            logoStr = logo;
                            if (isEdit){
                                MessageUtils.show(getApplicationContext(), "修改成功");
                            } else {
                                MessageUtils.show(getApplicationContext(), "操作成功");
                                // A first-time save opens MainActivity and closes this screen; an
                                // edit stays on this screen.
                                isEdit = true;
                                startActivity(new Intent(ShopManagerActivity.this, MainActivity.class));
                                finish();
                            }
                        } else {
                            MessageUtils.show(ShopManagerActivity.this, "网络异常请稍后重试");
                        }

                        mProgressbarRl.setVisibility(View.GONE);

                    }
                });

            }
        });
    }

    /**
     * Passes the current name and logo back to MainActivity. shopNameStr is null unless a submit
     * reached uploadDataToServer, and logoStr is the logo loaded at start or the last one posted.
     */
    @Override
    public void onBackPressed() {
        try {
            // Opens MainActivity with the name and logo extras and finishes before super runs;
            // either extra may be null if nothing was loaded or submitted.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("shopNameStr", shopNameStr);
            intent.putExtra("shopLogoStr", logoStr);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        try {
            // Deletes the whole photo directory, including any camera shots taken here; failures
            // are only logged.
            FileUtil.deleteFile(new File(BaseConfig.MAIN_PHOTO_BASE_DIR));
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onClickCallBack(Object... classModels) {

        try {
            boolean isAdd = (boolean) classModels[0];
            if (isAdd) {
                SimpleUserIinfoView simpleUserIinfoView = new SimpleUserIinfoView(ShopManagerActivity.this);
                // The new row gets the current child count as its index, and the updated count is
                // pushed to the main contact view.
                simpleUserIinfoView.setAddReduceIv(false, userinfoViewLL.getChildCount());
                simpleUserIinfoView.onClickCallBack(ShopManagerActivity.this);
                userinfoViewLL.addView(simpleUserIinfoView);
                userinfoViewCount++;
                userinfoView.setChildCount(userinfoViewCount);
            } else {
                SimpleUserIinfoView view = (SimpleUserIinfoView) classModels[1];
                if (view != null) {
                    userinfoViewLL.removeView(view);
                }
                // The count goes down even when the row passed in is null.
                userinfoViewCount--;
                userinfoView.setChildCount(userinfoViewCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
