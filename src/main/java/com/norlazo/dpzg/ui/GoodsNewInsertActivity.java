/*
 * Drives a form screen that creates a new goods item or edits an existing one. In edit mode it
 * fetches the goods detail from the server and fills the form; in create mode it requires a
 * category id from the intent. On submit it validates the fields, makes sure a Qiniu upload token
 * is present, uploads local pictures through QnUploadHelper, and once every picture has a remote
 * URL posts one JSON body through NetApiUtil.postCreateGoods. The unit choice lives in three flags
 * (jianBoolean, baoBoolean, definedBoolean) plus baseUnitName, which the click handler, the detail
 * filler and the JSON builder all read and write.
 */
package com.norlazo.dpzg.ui;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldero.baselib.base.ServerResult;
import com.veldero.corelib.base.BaseActivity;
import com.veldero.corelib.base.adapter.PhotoAdapter;
import com.veldero.corelib.bean.DataIntBean;
import com.veldero.corelib.bean.GoodsBean;
import com.veldero.corelib.bean.GoodsDetailBean;
import com.veldero.corelib.bean.QiniuSettingBean;
import com.veldero.corelib.config.ApiUrlManager;
import com.veldero.corelib.config.BaseConfig;
import com.veldero.corelib.config.BaseConfigPreferences;
import com.veldero.corelib.imagepicker.ImagePreviewActivity;
import com.veldero.corelib.imagepicker.entry.Image;
import com.veldero.corelib.imagepicker.utils.ImageSelector;
import com.veldero.corelib.imagepicker.utils.VersionUtils;
import com.veldero.corelib.uplode.QnUploadHelper;
import com.veldero.corelib.util.CommonUtils;
import com.veldero.corelib.util.EventBusUtil;
import com.veldero.corelib.util.FileUtil;
import com.veldero.corelib.util.LogUtils;
import com.veldero.corelib.util.MessageUtils;
import com.veldero.corelib.util.NetApiUtil;
import com.veldero.corelib.util.ThreadUtil;
import com.veldero.corelib.util.UriParseUtil;
import com.veldero.corelib.widget.dialog.GoodsInsertDialog;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.listener.ItemClickListener;
import com.norlazo.dpzg.util.IntentUtil;
import com.norlazo.dpzg.widget.UnitPopup;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the per-file Qiniu callbacks: uploadSucess and upLoadFail are invoked by the
 * QnUploadHelper that uploadAction creates and registers with this activity.
 */
public class GoodsNewInsertActivity extends BaseActivity implements QnUploadHelper.upLoadFileSucessCallback {
    @BindView(R.id.common_back_rl)
    RelativeLayout commonBackRl;
    @BindView(R.id.activity_progressbar_rl)
    RelativeLayout progressBarRl;
    @BindView(R.id.common_toolbar_rl)
    RelativeLayout commonToolbarRl;
    @BindView(R.id.common_title_tv)
    TextView commonTitleTv;
    @BindView(R.id.goods_new_insert_goodpic_rv)
    RecyclerView goodsNewInsertGoodpicRv;
    @BindView(R.id.goods_new_insert_goods_name)
    EditText goodsNewInsertGoodsName;
    @BindView(R.id.goods_new_insert_goods_code_et)
    EditText goodsNewInsertGoodsCodeEt;
    @BindView(R.id.goods_new_insert_specification_et)
    EditText goodsNewInsertSpecificationEt;
    @BindView(R.id.goods_new_insert_size_length_et)
    EditText goodsNewInsertSizeLengthEt;
    @BindView(R.id.goods_new_insert_size_width_et)
    EditText goodsNewInsertSizeWidthEt;
    @BindView(R.id.goods_new_insert_size_heigh_et)
    EditText goodsNewInsertSizeHeighEt;
    @BindView(R.id.goods_new_insert_qgp_et)
    EditText goodsNewInsertQgpEt;
    @BindView(R.id.goods_new_insert_unit_size)
    EditText goodsNewInsertUnitSize;
    @BindView(R.id.goods_new_insert_product)
    EditText goodsNewInsertProduct;
    @BindView(R.id.goods_new_insert_manufactor)
    EditText goodsNewInsertManufactor;
    @BindView(R.id.goods_new_insert_handle)
    EditText goodsNewInsertHandle;
    @BindView(R.id.goods_new_insert_store)
    EditText goodsNewInsertStore;
    @BindView(R.id.goods_new_insert_barcode)
    EditText goodsNewInsertBarcode;
    @BindView(R.id.goods_new_insert_qs_number)
    EditText goodsNewInsertQsNumber;
    @BindView(R.id.goods_new_insert_licence)
    EditText goodsNewInsertLicence;
    @BindView(R.id.goods_new_insert_brand_name)
    EditText goodsNewInsertBrandName;
    @BindView(R.id.goods_new_insert_goods_desc)
    EditText goodsNewInsertGoodsDesc;
    @BindView(R.id.activity_goods_insert_submit)
    TextView activityGoodsInsertSubmit;
    @BindView(R.id.common_more_add_tv)
    TextView moreAddTv;
    @BindView(R.id.goods_new_insert_goods_type_tv)
    TextView activityGoodsInsertTypeTv;
    @BindView(R.id.goods_new_insert_unit_tip)
    TextView activityGoodsInsertUnitTip;
    @BindView(R.id.activity_goods_insert_unit_jian)
    ImageView activityGoodsInsertUnitJian;
    @BindView(R.id.activity_goods_insert_unit_bao)
    ImageView activityGoodsInsertUnitBao;
    @BindView(R.id.iv_defined)
    ImageView iv_defined;
    @BindView(R.id.et_defined)
    EditText et_defined;
    @BindView(R.id.goods_new_insert_detail)
    EditText goodsNewInsertDetailEt;
    @BindView(R.id.goods_new_insert_grossweight_et)
    EditText goodsNewInsertGrossweightEt;
    @BindView(R.id.goods_new_insert_specification_kg_tv)
    TextView specificationKgTv;
    @BindView(R.id.status_bar_view)
    View statusBarView;
    /**
     * Sent as goodsCategoryId; taken from the intent (-1 when absent) and replaced by the detail's
     * category id when that id is positive.
     */
    private int categoryId;
    private String categoryName;
    private String goodsBeanJsonStr = null; // 商品要编辑或者是保存的时候的jsonstr
    private PhotoAdapter commonPicAdapter;
    /**
     * Shared by reference with the PhotoAdapter; holds server pictures marked uploaded and newly
     * picked local images, and every change is followed by setData plus notifyDataSetChanged.
     */
    private ArrayList<Image> goodsNewInsertPicBeansList = new ArrayList<>();
    private List<String> picStrList = new ArrayList<>();
    private UnitPopup mPopup;
    /**
     * Each unit button click leaves exactly one of these three true; the form starts with the
     * piece unit selected.
     */
    private boolean jianBoolean = true;
    private boolean baoBoolean = false;
    private boolean definedBoolean = false;
    /**
     * Null until getQiniuDataParams succeeds; submit checks it to decide between uploading at once
     * and fetching the settings first.
     */
    private String qinuToken;
    private String qinuDomain;
    /**
     * Remote picture URLs in list order, rebuilt from scratch on every upload attempt and sent as
     * pics.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Read from the isEditModel extra; it hides the import entry, adds the id to the posted body
     * and changes what happens after a successful post.
     */
    private boolean isEditModel = false;
    /**
     * Parsed from the goods object of the data extra; it stays 0 if parsing fails, which skips the
     * detail fetch.
     */
    private int goodId;
    private boolean isERP = false;
    /**
     * Unit name sent as baseUnitName. It is set to 件 or 包 by the unit buttons and by a filled-in
     * goods, or replaced by the custom text at submit.
     */
    private String baseUnitName = "件";

    /**
     * Counts pictures that have a remote URL in the current attempt; the post starts only when it
     * equals the list size.
     */
    private int uploadCountScuccess = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_new_insert);
        ButterKnife.bind(this);

        // Default title and import entry; a non-empty title extra replaces the title just below.
        commonTitleTv.setText("新增商品");
        moreAddTv.setText("+ 商品导入");
        moreAddTv.setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            isEditModel = getIntent().getBooleanExtra("isEditModel", false);
            categoryId = getIntent().getIntExtra("categoryId", -1);
            categoryName = getIntent().getStringExtra("categoryName");
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                commonTitleTv.setText(title);
            }
            if (!TextUtils.isEmpty(categoryName)) {
                activityGoodsInsertTypeTv.setText((categoryName == null) ? "" : categoryName);
            }
            // Edit mode takes goodId and category name from the JSON in the data extra;
            // getJSONObject throws when goods is missing, the exception is caught and goodId stays
            // 0.
            if (isEditModel) {// 是否是修改商品
                moreAddTv.setVisibility(View.GONE);
                String data = getIntent().getStringExtra("data");
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject goJson = jsonObject.getJSONObject("goods");
                        goodId = goJson.optInt("id");
                        categoryName = goJson.optString("goodsCategoryName");
                        activityGoodsInsertTypeTv.setText((categoryName == null) ? "" : categoryName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Create mode without a category id closes the screen and returns before the
                // adapter, token fetch or listeners are set up.
                if (categoryId == -1) {
                    finish();
                    return;
                }
            }
        }

        // ERP mode is on only when the stored ERP_STATUS value is exactly the string true; it
        // later locks the code and unit controls while editing.
        String erpStatus = BaseConfigPreferences.getInstance(this).getParamsKeyAndValue("ERP_STATUS");
        if (!TextUtils.isEmpty(erpStatus)) {
            if ("true".equals(erpStatus)) {
                isERP = true;
            }
        }
        // Four columns, laid out vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        goodsNewInsertGoodpicRv.setLayoutManager(gridLayoutManager);
        // The adapter is built on the same list instance that the delete, pick and detail code
        // edit.
        commonPicAdapter = new PhotoAdapter(this, goodsNewInsertPicBeansList);
        goodsNewInsertGoodpicRv.setAdapter(commonPicAdapter);
        commonPicAdapter.setOnCommonPicAdapterClickListerner(new PhotoAdapter.onCommonPicAdapterClickListerner() {
            @Override
            public void onPicDelete(int posion) {
                try {
                    // Deletes by adapter position; the non-empty check plus the catch keep an
                    // out-of-range index from crashing the screen.
                    if (goodsNewInsertPicBeansList != null && goodsNewInsertPicBeansList.size() > 0) {
                        goodsNewInsertPicBeansList.remove(posion);
                        commonPicAdapter.setData(goodsNewInsertPicBeansList);
                        commonPicAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCameraClick(int postion) {
                requestPermissions(GoodsNewInsertActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new RequestPermissionCallBack() {
                    @Override
                    public void granted() {
                        // Caps the picker so the form holds at most five pictures by this path:
                        // with 2 already chosen the limit is 3; with 5 or more it is set to 0.
                        int maxSelectCount = 5 - goodsNewInsertPicBeansList.size();
                        int selectCount = 0;
                        if (maxSelectCount > 0) {
                            selectCount = maxSelectCount;
                        }
                        ImageSelector.builder()
                                .useCamera(true) // 设置是否使用拍照
                                .setCrop(false)  // 设置是否使用裁剪功能
                                .setSingle(false)  //设置是否单选
                                .canPreview(true) //是否可以预览图片
                                .setMaxSelectCount(selectCount) // 图片的最大选择数量
                                .setFileType(0)
                                .start(GoodsNewInsertActivity.this, 3000); // 打开相册
                    }

                    @Override
                    public void denied() {

                    }
                });


            }

            @Override
            public void onPickClick(int postion) {
                // Opens the preview on the adapter's photo list starting at the tapped position;
                // nothing opens when the list is empty.
                ArrayList<Image> imagPaths = commonPicAdapter.getPhotoPaths();
                if (imagPaths != null && !imagPaths.isEmpty()) {
                    ImagePreviewActivity.openActivity(GoodsNewInsertActivity.this, imagPaths, imagPaths,true,imagPaths.size(),postion);
                }
            }
        });


        // Fetched up front with isInit true, so a later submit usually finds the token already set
        // and uploads without another request.
        getQiniuDataParams(true);
        if (isEditModel) {
            // The detail is loaded only when an id was parsed from the data extra.
            if (goodId > 0) {
                getGoodDetail();
            }
        }

        et_defined.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the weight label in step with the custom unit text, e.g. typing 箱 shows
                // kg/箱; an empty field leaves the previous label.
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                specificationKgTv.setText("kg/" + str);
            }
        });

    }

    /**
     * Runs the network call on a worker thread, then returns to the UI thread; success fills the
     * form through initGoodDetailView, otherwise the server message is shown and the screen
     * closes.
     */
    private void getGoodDetail() {
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                final ServerResult detailServerResult = NetApiUtil.getGoodsDetail(goodId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (detailServerResult != null && detailServerResult.isRequestSuccess() && detailServerResult.getResultBean() != null) {
                            GoodsDetailBean goodsDetailBean = (GoodsDetailBean) detailServerResult.getResultBean();
                            initGoodDetailView(goodsDetailBean);
                        } else {
                            MessageUtils.show(GoodsNewInsertActivity.this, detailServerResult.getCsResult().getResultMessage());
                            finish();
                        }

                    }
                });
            }
        });
    }

    /**
     * Loads the Qiniu domain and upload token on a worker thread and stores them on the UI thread.
     * With isInit true a success only enables submit; with isInit false it continues straight into
     * uploadAction. A missing data bean or failed request hides the progress bar and re-enables
     * submit.
     */
    private void getQiniuDataParams(final boolean isInit) {
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                final ServerResult settingServerResult = NetApiUtil.getQiniuSetting();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (settingServerResult != null && settingServerResult.isRequestSuccess() && settingServerResult.getResultBean() != null) {
                            QiniuSettingBean qiniuSettingBean = (QiniuSettingBean) settingServerResult.getResultBean();
                            QiniuSettingBean.DataBean dataBean = qiniuSettingBean.getData();
                            if (null != dataBean) {
                                qinuDomain = dataBean.getDomain();
                                qinuToken = dataBean.getToken();
                                if (!isInit) {//用户主动提交的时候，这里需要在获取到七牛Token以后执行上传商品
                                    LogUtils.e("====", "====qinuToken9999");
                                    uploadAction();
                                } else {
                                    activityGoodsInsertSubmit.setEnabled(true);
                                }
                            } else {
                                // Settings came back without a data bean: drop the progress state
                                // so the user can try again.
                                progressBarRl.setVisibility(View.GONE);
                                activityGoodsInsertSubmit.setEnabled(true);
                            }

                        } else {
                            // Failed settings request: the same reset, so the form can be sent again.
                            progressBarRl.setVisibility(View.GONE);
                            activityGoodsInsertSubmit.setEnabled(true);
                        }
                    }
                });
            }
        });
    }


    /**
     * Opens the system picker for JPEG images and reports back under the given request code.
     */
    private void choosePhoto(int code) {
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        startActivityForResult(openAlbumIntent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the image selector (request 3000) is handled; the selected images
        // are appended, so earlier pictures stay in the list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3000:
                    ArrayList<Image> list = (ArrayList<Image>) data.getSerializableExtra("selectImages");

                    goodsNewInsertPicBeansList.addAll(list);
                    commonPicAdapter.setData(goodsNewInsertPicBeansList);
                    commonPicAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }

    /**
     * Removes the base photo directory before super.onDestroy; a failure there is swallowed so
     * destruction continues, then the in-memory lists are emptied.
     */
    @Override
    protected void onDestroy() {
        try {
            File file = new File(BaseConfig.MAIN_PHOTO_BASE_DIR);
            FileUtil.deleteFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        if (goodsNewInsertPicBeansList != null)
            goodsNewInsertPicBeansList.clear();

        jsonArray = null;
        picStrList.clear();
    }

    /**
     * Fills the form from a GoodsDetailBean passed as the goodsInsertBean extra when this activity
     * receives a new intent; a null bean is ignored by initGoodDetailView.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GoodsDetailBean goodsDetailBean = (GoodsDetailBean) intent.getSerializableExtra("goodsInsertBean");
        initGoodDetailView(goodsDetailBean);
    }

    /**
     * Copies one goods record into every form field, the picture list and the unit flags. It
     * returns without changes when the bean or its data is null.
     */
    private void initGoodDetailView(GoodsDetailBean goodsDetailBean) {
        if (goodsDetailBean == null) {
            return;
        }
        if (goodsDetailBean.getData() == null) {
            return;
        }

        // The picture list is cleared before refilling, so pictures picked earlier are dropped
        // even when the record has none.
        goodsNewInsertPicBeansList.clear();
        GoodsBean commodityBean = goodsDetailBean.getData();
        if (commodityBean.getGoodsCategoryId() > 0) {
            categoryId = commodityBean.getGoodsCategoryId();
        }

        List<String> commodityPicsUrls = commodityBean.getPics();
        if (commodityPicsUrls != null && commodityPicsUrls.size() > 0) {
            if (commonPicAdapter != null) {
                for (int i = 0; i < commodityPicsUrls.size(); i++) {
                    // Server pictures are flagged uploaded so uploadAction counts them instead of
                    // sending them to Qiniu again.
                    Image picBean = new Image(commodityPicsUrls.get(i));
                    picBean.setUploaded(true);
                    goodsNewInsertPicBeansList.add(picBean);
                }
                commonPicAdapter.setData(goodsNewInsertPicBeansList);
                commonPicAdapter.notifyDataSetChanged();
            }
        }
        goodsNewInsertGoodsName.setText((commodityBean.getName() == null) ? "" : commodityBean.getName());
        goodsNewInsertBrandName.setText((commodityBean.getBrandName() == null) ? "" : commodityBean.getBrandName());
        goodsNewInsertDetailEt.setText((commodityBean.getDetail() == null) ? "" : commodityBean.getDetail());
        if (isEditModel && isERP) {//erp企业编辑时，商品代码不能修改
            // The code field is filled only in this ERP edit branch; otherwise it keeps its
            // current text.
            goodsNewInsertGoodsCodeEt.setText((commodityBean.getCodeX() == null) ? "" : commodityBean.getCodeX());
            activityGoodsInsertUnitJian.setEnabled(false);
            activityGoodsInsertUnitBao.setEnabled(false);
            iv_defined.setEnabled(false);
            goodsNewInsertUnitSize.setEnabled(false);
        }

        // rate picks the unit mode: rate 1 with unitType 1 checks the piece unit; rate 1 with any
        // other type shows the stored custom unit name; rate 12 checks the pack unit and shows 12
        // as the count.
        int unitSize = commodityBean.getRate();
        if (unitSize == 1) {//单位数量为1：件或自定义单位
            jianBoolean = commodityBean.getUnitType() == 1;
            definedBoolean = !jianBoolean;
            baoBoolean = false;
            if (commodityBean.getUnitType() == 1) {
                activityGoodsInsertUnitJian.setBackgroundResource(R.drawable.common_checked);
            } else {
                et_defined.setText(commodityBean.getBaseUnitName());
                iv_defined.setBackgroundResource(R.drawable.common_checked);
                activityGoodsInsertUnitJian.setBackgroundResource(R.drawable.common_uncheck);
            }
            activityGoodsInsertUnitBao.setBackgroundResource(R.drawable.common_uncheck);
            activityGoodsInsertUnitTip.setText("该商品最小单位为件，只能按件销售");
            specificationKgTv.setText("kg/" + (jianBoolean ? "件" : commodityBean.getBaseUnitName()));
            goodsNewInsertUnitSize.setText("");
            goodsNewInsertUnitSize.setEnabled(false);
        } else {//类型是包
            jianBoolean = false;
            baoBoolean = true;
            goodsNewInsertUnitSize.setEnabled(false);
            goodsNewInsertUnitSize.setText(unitSize + "");
            activityGoodsInsertUnitJian.setBackgroundResource(R.drawable.common_uncheck);
            activityGoodsInsertUnitBao.setBackgroundResource(R.drawable.common_checked);
            activityGoodsInsertUnitTip.setText("该商品最小单位为包，可按包和件进行销售");
            specificationKgTv.setText("kg/包");
        }
        // Stays 件 in the custom-unit case; the JSON builder replaces it with the custom text when
        // definedBoolean is set.
        baseUnitName = baoBoolean ? "包" : "件";
        // The spec number goes through CommonUtils.stripZeros before display; the other numeric
        // fields are shown with plain string concatenation.
        goodsNewInsertSpecificationEt.setText(CommonUtils.stripZeros(commodityBean.getSpecNum() + ""));
        goodsNewInsertGrossweightEt.setText(commodityBean.getWeight() + "");
        goodsNewInsertSizeHeighEt.setText(commodityBean.getSizeHeight() + "");
        goodsNewInsertSizeLengthEt.setText(commodityBean.getSizeLength() + "");
        goodsNewInsertSizeWidthEt.setText(commodityBean.getSizeWidth() + "");
        goodsNewInsertQgpEt.setText(commodityBean.getShelfLife() + "");
        goodsNewInsertProduct.setText((commodityBean.getOriginArea() == null) ? "" : commodityBean.getOriginArea());
        goodsNewInsertManufactor.setText((commodityBean.getFactory() == null) ? "" : commodityBean.getFactory());
        goodsNewInsertHandle.setText((commodityBean.getProcessMethod() == null) ? "" : commodityBean.getProcessMethod());
        goodsNewInsertStore.setText((commodityBean.getStore() == null) ? "" : commodityBean.getStore());
        goodsNewInsertBarcode.setText((commodityBean.getBarCode() == null) ? "" : commodityBean.getBarCode());
        goodsNewInsertQsNumber.setText((commodityBean.getQs() == null) ? "" : commodityBean.getQs());
        goodsNewInsertLicence.setText((commodityBean.getFlowLicense() == null) ? "" : commodityBean.getFlowLicense());
        goodsNewInsertGoodsDesc.setText((commodityBean.getMemo() == null) ? "" : commodityBean.getMemo());
    }


    /**
     * One handler for back, submit, goods import and the three unit selectors.
     */
    @OnClick({R.id.common_back_rl, R.id.activity_goods_insert_submit, R.id.common_more_add_tv, R.id.activity_goods_insert_unit_jian, R.id.activity_goods_insert_unit_bao, R.id.iv_defined})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_back_rl:
                finish();
                break;
            case R.id.activity_goods_insert_submit:// 上传数据

                // isNoPrice ends true only in pack mode with an empty unit count: piece or custom
                // mode leaves it false, and pack mode replaces it with the emptiness of the count
                // field.
                boolean isNoPrice = false;
                if (!jianBoolean && !definedBoolean) {
                    isNoPrice = true;
                }
                if (baoBoolean) {
                    isNoPrice = TextUtils.isEmpty(goodsNewInsertUnitSize.getText().toString());
                }
                // Checks run in order (pictures, name, brand, unit, shelf life, spec, weight), and
                // the first failure shows a toast and returns without sending anything.
                if (goodsNewInsertPicBeansList.size() == 0) {
                    MessageUtils.show(getApplicationContext(), "商品图片不能为空");
                    return;
                }
                // Name and brand must contain something other than whitespace; a value of only
                // spaces is rejected.
                if (TextUtils.isEmpty(goodsNewInsertGoodsName.getText()) || TextUtils.isEmpty(goodsNewInsertGoodsName.getText().toString().trim())) {
                    MessageUtils.show(getApplicationContext(), "商品名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(goodsNewInsertBrandName.getText()) || TextUtils.isEmpty(goodsNewInsertBrandName.getText().toString().trim())) {
                    MessageUtils.show(getApplicationContext(), "品牌不能为空");
                    return;
                }
                if (isNoPrice) {
                    // An empty count gets the pack-count message; the other message is shown when
                    // isNoPrice holds with the count filled.
                    if (TextUtils.isEmpty(goodsNewInsertUnitSize.getText().toString())) {
                        MessageUtils.show(getApplicationContext(), "选择商品最小单位为包时，输入的单位数量必须大于1");
                    } else {
                        MessageUtils.show(getApplicationContext(), "单位不能为空");
                    }
                    return;
                }
                if (TextUtils.isEmpty(goodsNewInsertQgpEt.getText()) || TextUtils.isEmpty(goodsNewInsertQgpEt.getText().toString().trim())) {
                    MessageUtils.show(getApplicationContext(), "保质期不能为空");
                    return;
                }
                // 若是填写的是小数 则需要判断小数位是否超过4位
                if (goodsNewInsertSpecificationEt.getText().toString().contains(".")) {
                    // Example: 1234567.5 fails the six-digit integer rule and 12.34567 fails the
                    // four-digit decimal rule; a value without a dot is not length-checked here.
                    String strArr[] = goodsNewInsertSpecificationEt.getText().toString().split("\\.");
                    String leftIntegerStr = strArr.length > 0 ? strArr[0] : "";
                    String rightIntegerStr = strArr.length > 1 ? strArr[1] : "";
                    if (leftIntegerStr.length() > 6) {
                        MessageUtils.show(getApplicationContext(), "规格的值不能大于6位整数");
                        return;
                    } else if (rightIntegerStr.length() > 4) {
                        MessageUtils.show(getApplicationContext(), "规格的值不能大于4位小数");
                        return;
                    }
                }
                // Gross weight is optional; only a non-empty value containing a dot goes through
                // the same digit limits.
                if (!TextUtils.isEmpty(goodsNewInsertGrossweightEt.getText().toString())){
                    if (goodsNewInsertGrossweightEt.getText().toString().contains(".")) {
                        String strArr[] = goodsNewInsertGrossweightEt.getText().toString().split("\\.");
                        String leftIntegerStr = strArr.length > 0 ? strArr[0] : "";
                        String rightIntegerStr = strArr.length > 1 ? strArr[1] : "";
                        if (leftIntegerStr.length() > 6) {
                            MessageUtils.show(getApplicationContext(), "毛重的值不能大于6位整数");
                            return;
                        } else if (rightIntegerStr.length() > 4) {
                            MessageUtils.show(getApplicationContext(), "毛重的值不能大于4位小数");
                            return;
                        }
                    }
                }
                LogUtils.e("======", "======submit0000：" + goodsNewInsertPicBeansList.size());
                // Disabling submit and showing progress stop a second tap from starting a parallel
                // upload; the settings, upload-failure and post callbacks turn both back.
                activityGoodsInsertSubmit.setEnabled(false);
                progressBarRl.setVisibility(View.VISIBLE);
                // Without a token the settings are fetched again with isInit false, and that
                // callback then runs uploadAction.
                if (!TextUtils.isEmpty(qinuToken)) {
                    uploadAction();
                } else {
                    getQiniuDataParams(false);
                }
                break;
            case R.id.common_more_add_tv:
                try {
                    // Opens the goods import web page with the category id and the UTF-8
                    // URL-encoded category name; any exception here is caught and nothing opens.
                    String url = ApiUrlManager.getWebUrl(ApiUrlManager.WEB_GOODS_SELECT);
                    String encodeCname = URLEncoder.encode(categoryName, "UTF-8");
                    IntentUtil.JumpToWebActivity(this, url + "&id=" + categoryId + "&name=" + encodeCname, UriParseUtil.getCommonJson(), "商品选择", null, null, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Selecting the piece unit clears the pack count, spec and gross weight, since the
            // weight label is kilograms per the chosen unit, and sets baseUnitName to 件.
            case R.id.activity_goods_insert_unit_jian://件
                definedBoolean = false;
                jianBoolean = true;
                baoBoolean = false;
                goodsNewInsertUnitSize.setEnabled(true);
                activityGoodsInsertUnitJian.setBackgroundResource(R.drawable.common_checked);
                activityGoodsInsertUnitBao.setBackgroundResource(R.drawable.common_uncheck);
                iv_defined.setBackgroundResource(R.drawable.common_uncheck);
                et_defined.setEnabled(false);
                goodsNewInsertUnitSize.setText("");
                goodsNewInsertUnitSize.setEnabled(false);
                activityGoodsInsertUnitTip.setText("该商品最小单位为件，只能按件销售");
                goodsNewInsertSpecificationEt.setText("");
                goodsNewInsertGrossweightEt.setText("");
                specificationKgTv.setText("kg/件");
                baseUnitName = "件";
                break;
            // The pack unit leaves the count field editable, because submit requires a count in
            // this mode.
            case R.id.activity_goods_insert_unit_bao://包
                definedBoolean = false;
                jianBoolean = false;
                baoBoolean = true;
                goodsNewInsertUnitSize.setEnabled(true);
                activityGoodsInsertUnitBao.setBackgroundResource(R.drawable.common_checked);
                activityGoodsInsertUnitJian.setBackgroundResource(R.drawable.common_uncheck);
                iv_defined.setBackgroundResource(R.drawable.common_uncheck);
                et_defined.setEnabled(false);
                activityGoodsInsertUnitTip.setText("该商品最小单位为包，可按包和件进行销售");
                goodsNewInsertSpecificationEt.setText("");
                goodsNewInsertGrossweightEt.setText("");
                specificationKgTv.setText("kg/包");
                baseUnitName = "包";
                break;
            // The custom unit enables its text field, defaulting to 斤 when empty, and opens the
            // unit popup so a preset name can be picked.
            case R.id.iv_defined:
                definedBoolean = true;
                jianBoolean = false;
                baoBoolean = false;
                goodsNewInsertUnitSize.setText("");
                goodsNewInsertUnitSize.setEnabled(false);
                et_defined.setEnabled(true);
                iv_defined.setBackgroundResource(R.drawable.common_checked);
                activityGoodsInsertUnitJian.setBackgroundResource(R.drawable.common_uncheck);
                activityGoodsInsertUnitBao.setBackgroundResource(R.drawable.common_uncheck);
                goodsNewInsertSpecificationEt.setText("");
                goodsNewInsertGrossweightEt.setText("");
                if (TextUtils.isEmpty(et_defined.getText().toString())){
                    specificationKgTv.setText("kg/斤");
                    et_defined.setText("斤");
                }else {
                    specificationKgTv.setText("kg/"+et_defined.getText().toString());
                }


                showPopup();
                break;
        }
    }


    /**
     * The popup is created once and reused; a picked item fills the custom unit field and the
     * weight label.
     */
    private void showPopup() {
        if (mPopup == null) {
            mPopup = new UnitPopup(this, new ItemClickListener() {
                @Override
                public void onItemClick(View v, Object item) {
                    String unitName = (String) item;
                    et_defined.setText(unitName);
                    specificationKgTv.setText("kg/"+unitName);
                }
            });
        }
        mPopup.showPopupWindow(et_defined);
    }


    /**
     * Called by QnUploadHelper once per finished file. The returned key is prefixed with the
     * stored domain to form the picture URL, and the post starts only after every picture has one.
     */
    @Override
    public void uploadSucess(String path, JSONObject res) {
        try {
            LogUtils.e("======", "======res111:--filePath:" + path + "--size:" + goodsNewInsertPicBeansList.size());
            // A picture matches when the returned path equals its picStr, or, on Android Q, the
            // file path resolved from its uri, otherwise its path; this mirrors the strings
            // uploadAction passed to uploadFile.
            for (int i = 0; i < goodsNewInsertPicBeansList.size(); i++) {
                if ((goodsNewInsertPicBeansList.get(i).getPicStr() != null && goodsNewInsertPicBeansList.get(i).getPicStr().equals(path))
                        || (VersionUtils.isAndroidQ() ?
                        (goodsNewInsertPicBeansList.get(i).getUri() != null && getRealPathFromURI(goodsNewInsertPicBeansList.get(i).getUri()).equals(path))
                        : (goodsNewInsertPicBeansList.get(i).getPath() != null && goodsNewInsertPicBeansList.get(i).getPath().equals(path)))) {//七牛地址请求成功
                    uploadCountScuccess++;
                    String resPath = res.getString("key");
                    goodsNewInsertPicBeansList.get(i).setUploadStr(qinuDomain + resPath);
                }
            }
            // Example: three pictures, one already uploaded and two local; the count starts at 1,
            // the two callbacks raise it to 3, and only then is the URL list rebuilt in list order
            // and posted.
            if (uploadCountScuccess == goodsNewInsertPicBeansList.size()) {//当七牛成功的数量和原来相等的时候，在调用自己服务器接口上传数据。
                picStrList.clear();
                jsonArray = new JSONArray();
                for (int j = 0; j < goodsNewInsertPicBeansList.size(); j++) {
                    String picStr = goodsNewInsertPicBeansList.get(j).getUploadStr();
                    LogUtils.e("======", "======res111:" + picStr + "--uploadCountScuccess:" + uploadCountScuccess);
                    picStrList.add(picStr);
                    jsonArray.put(picStr);
                }
                if (jsonArray.length() == goodsNewInsertPicBeansList.size()) {
                    uploadDataToServer(jsonArray);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one submit attempt: counts pictures already uploaded and collects their URLs, then
     * either posts at once or hands the remaining local files to Qiniu.
     */
    private void uploadAction() {
        picStrList.clear();
        jsonArray = new JSONArray();
        uploadCountScuccess = 0;
        QnUploadHelper qnUploadHelper = new QnUploadHelper();
        qnUploadHelper.setUpLoadFileSucessCallback(this);
        for (int m = 0; m < goodsNewInsertPicBeansList.size(); m++) {
            if (goodsNewInsertPicBeansList.get(m).isUploaded()) {
                uploadCountScuccess++;
                jsonArray.put(goodsNewInsertPicBeansList.get(m).getUploadStr());
            }
        }
        // When every picture is already uploaded, such as an edit that adds no new pictures, the
        // post starts without any Qiniu call.
        if (uploadCountScuccess == goodsNewInsertPicBeansList.size()) {
            uploadDataToServer(jsonArray);
        } else {//调用七牛服务器上传图片
            for (int i = 0; i < goodsNewInsertPicBeansList.size(); i++) {
                // picStr is used first, then path; strings containing images.shop.example are not
                // sent to uploadFile.
                if (goodsNewInsertPicBeansList.get(i).getPicStr() != null && !goodsNewInsertPicBeansList.get(i).getPicStr().contains("images.shop.example")) {
                    qnUploadHelper.uploadFile(goodsNewInsertPicBeansList.get(i).getPicStr(), qinuToken);
                } else if (goodsNewInsertPicBeansList.get(i).getPath() != null && !goodsNewInsertPicBeansList.get(i).getPath().contains("images.shop.example")) {
                    // On Android Q the file path is read from the image uri through the media
                    // store rather than from path.
                    if (VersionUtils.isAndroidQ()) {
                        qnUploadHelper.uploadFile(getRealPathFromURI(goodsNewInsertPicBeansList.get(i).getUri()), qinuToken);
                    } else {
                        qnUploadHelper.uploadFile(goodsNewInsertPicBeansList.get(i).getPath(), qinuToken);
                    }
                }
            }
        }
    }

    /**
     * Shows the pic_err text from the failure JSON when present; if reading it throws, the
     * exception text is shown instead. Submit is re-enabled and progress hidden in every case.
     */
    @Override
    public void upLoadFail(String res, JSONObject resJsonObject) {
        LogUtils.e("======", "======res:" + resJsonObject);
        try {
            String picERR = resJsonObject.getString("pic_err");
            if (TextUtils.isEmpty(picERR)) {
                MessageUtils.show(this, "图片上传失败，请稍后重试");
            } else {
                MessageUtils.show(this, "图片上传失败，请稍后重试," + picERR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.show(this, "图片上传失败，请稍后重试" + e);
        }
        activityGoodsInsertSubmit.setEnabled(true);
        progressBarRl.setVisibility(View.GONE);
    }

    /**
     * Resolves a content uri to its file path by reading the media store DATA column of the first
     * row; loadInBackground runs synchronously here and the cursor is closed in finally.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = new String[]{MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }


    /**
     * Builds the goods JSON from the form on a worker thread, posts it, then handles the reply on
     * the UI thread. It returns without posting when the URL array is empty.
     */
    private void uploadDataToServer(final JSONArray jsonArray) {
        if (jsonArray.length() == 0) {
            return;
        }
        ThreadUtil.executeMore(new Runnable() {
            @Override
            public void run() {
                String jsonParams = "";
                // rate is 1 except in pack mode with a filled count, where the count is parsed,
                // e.g. 12 sends rate 12.
                int unitSize = 1;
                // 处理商品单位  1-件;2-包
                if (!jianBoolean && !definedBoolean) {
                    unitSize = 1;
                }
                if (baoBoolean) {//选择的是包
                    unitSize = 1;
                    if (!TextUtils.isEmpty(goodsNewInsertUnitSize.getText())) {
                        unitSize = Integer.parseInt(goodsNewInsertUnitSize.getText().toString());
                    }
                }

                JSONObject jsonObject = new JSONObject();
                String brandName = goodsNewInsertBrandName.getText().toString();
                String goodsName = goodsNewInsertGoodsName.getText().toString();
                String spec = goodsNewInsertSpecificationEt.getText().toString();
                String detail=goodsNewInsertDetailEt.getText().toString();
                try {
                    if (isEditModel) {
                        jsonObject.put("id", goodId);
                    }
                    jsonObject.put("barCode", goodsNewInsertBarcode.getText().toString());
                    jsonObject.put("brandName", brandName);
                    jsonObject.put("code", goodsNewInsertGoodsCodeEt.getText().toString());
                    jsonObject.put("factory", goodsNewInsertManufactor.getText().toString());
                    jsonObject.put("flowLicense", goodsNewInsertLicence.getText().toString());
                    jsonObject.put("goodsCategoryId", categoryId);
                    jsonObject.put("memo", goodsNewInsertGoodsDesc.getText().toString());
                    jsonObject.put("name", goodsName);
                    jsonObject.put("detail", detail);
                    jsonObject.put("originArea", goodsNewInsertProduct.getText().toString());
                    jsonObject.put("pics", jsonArray);
                    jsonObject.put("processMethod", goodsNewInsertHandle.getText().toString());
                    jsonObject.put("qs", goodsNewInsertQsNumber.getText().toString());
                    jsonObject.put("rate", unitSize);

                    // For a custom unit the typed text replaces baseUnitName before it is sent; an
                    // empty value leaves baseUnitName out of the body.
                    if (definedBoolean){
                        baseUnitName=et_defined.getText().toString();
                    }

                    if (!TextUtils.isEmpty(baseUnitName)){
                        jsonObject.put("baseUnitName", baseUnitName);
                    }
                    // unitType is 1 for piece, 2 for pack and 3 for custom; if no flag is set it
                    // stays 1.
                    int unitType = 1;
                    if (!jianBoolean) {
                        if (baoBoolean) {
                            unitType = 2;
                        }else if (definedBoolean){
                            unitType =3;
                        }
                    }
                    jsonObject.put("unitType", unitType);

                    // Shelf life and the three size fields go through CommonUtils.StringToInteger,
                    // while spec and weight are sent as the raw strings.
                    jsonObject.put("shelfLife", CommonUtils.StringToInteger(goodsNewInsertQgpEt.getText().toString())); // 保质期
                    jsonObject.put("sizeHeight", CommonUtils.StringToInteger(goodsNewInsertSizeHeighEt.getText().toString()));
                    jsonObject.put("sizeLength", CommonUtils.StringToInteger(goodsNewInsertSizeLengthEt.getText().toString()));
                    jsonObject.put("sizeWidth", CommonUtils.StringToInteger(goodsNewInsertSizeWidthEt.getText().toString()));
                    jsonObject.put("specNum", spec);
                    jsonObject.put("store", goodsNewInsertStore.getText().toString());
                    jsonObject.put("weight", goodsNewInsertGrossweightEt.getText().toString());

                    jsonParams = jsonObject.toString();
                    LogUtils.e("======", "======res111:--jsonParams:" + jsonParams);
                    // Edit mode keeps the sent JSON so it can be returned to the caller on
                    // success.
                    if (isEditModel) {
                        goodsBeanJsonStr = jsonParams;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The edit flag is passed with the body, so the same call serves both create and
                // edit.
                final ServerResult baseBeanServerResult = NetApiUtil.postCreateGoods(jsonParams, isEditModel);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (baseBeanServerResult != null && baseBeanServerResult.isRequestSuccess() && baseBeanServerResult.getResultBean() != null) {
                            // The reply's integer data is used as the new goods id in the
                            // price-setting link.
                            DataIntBean dataIntBean = (DataIntBean) baseBeanServerResult.getResultBean();
                            final int newGoodsId = dataIntBean.getData();
                            activityGoodsInsertSubmit.setEnabled(true);
                            // Edit success returns RESULT_OK with a msg extra holding localRefresh
                            // and the sent goods JSON, then closes the screen.
                            if (isEditModel) {
                                MessageUtils.show(getApplicationContext(), "编辑商品成功");
                                if (!TextUtils.isEmpty(goodsBeanJsonStr)) {
                                    JSONObject returnDataJSON = new JSONObject();
                                    try {
                                        returnDataJSON.put("localRefresh", true);
                                        returnDataJSON.putOpt("goodBeanJson", goodsBeanJsonStr);
                                        Intent returnDataIntent = new Intent();
                                        returnDataIntent.putExtra("msg", returnDataJSON.toString());
                                        setResult(RESULT_OK, returnDataIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        setResult(RESULT_OK);
                                    }
                                } else {
                                    setResult(RESULT_OK);
                                }
                                finish();
                                return;
                            } else {
                                // 发送事件通知
                                EventBusUtil.notifyEvent(1000, 1);
                                // After a create, the dialog offers price setting or a reminder
                                // that the goods can be shelved later from the unshelved list.
                                GoodsInsertDialog msgDia = new GoodsInsertDialog(GoodsNewInsertActivity.this);
                                msgDia.show();
                                msgDia.setOnGnClickListener(new GoodsInsertDialog.OnTakePhotoClickListener() {
                                    @Override
                                    public void onSubmit(View v) {
                                        // Name and brand pass through
                                        // CommonUtils.replaceSpecialStr, then all query values are
                                        // URI-encoded; spec gets kg appended, e.g. 2.5 becomes
                                        // 2.5kg.
                                        String encodeName = Uri.encode(CommonUtils.replaceSpecialStr(goodsName));
                                        String encodeBranName = Uri.encode(CommonUtils.replaceSpecialStr(brandName));
                                        String encodeSpec = Uri.encode(spec + "kg");
                                        String priceUrl = ApiUrlManager.getWebUrl(ApiUrlManager.WEB_PRICE_SETTING + "&name=" + encodeName + "&brandName=" + encodeBranName + "&spec=" + encodeSpec + "&goodsId=" + newGoodsId + "&immediately=1");
                                        IntentUtil.JumpToWebActivity(GoodsNewInsertActivity.this, priceUrl, UriParseUtil.getCommonJson(), "价格设置", null, null, 0, 1);
                                    }

                                    @Override
                                    public void onCancleClick(View v) {
                                        MessageUtils.show(getApplicationContext(), "可至未上架/下架商品列表中去完成上架");
                                    }
                                });
                            }
                        } else {
                            // A failed post resets the success counter and shows the server
                            // message; the lines after this restore the submit button and hide
                            // progress.
                            uploadCountScuccess = 0;
                            MessageUtils.show(getApplicationContext(), baseBeanServerResult.getCsResult().getResultMessage());
                        }
                        activityGoodsInsertSubmit.setEnabled(true);
                        progressBarRl.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
