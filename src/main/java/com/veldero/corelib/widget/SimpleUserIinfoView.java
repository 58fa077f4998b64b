package com.veldero.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldero.corelib.R;
import com.veldero.corelib.callback.OnClickItemCallBack;

/**
 * One contact row of the shop form: a name field, a phone field and an icon. The main row shows
 * the add icon and reports (true) on a click; every other row shows the remove icon and reports
 * (false, thisRow), so the owner can add or remove rows.
 */
public class SimpleUserIinfoView extends LinearLayout implements View.OnClickListener {

    private EditText nameEt;
    private EditText phoneEt;
    private ImageView addReduceIv;

    private boolean isMain;
    private int childCount;
    private OnClickItemCallBack onClickItemCallBack;

    public SimpleUserIinfoView(Context context) {
        this(context, null);
    }

    public SimpleUserIinfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleUserIinfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.corelib_simple_user_info_view, this);
        nameEt = findViewById(R.id.simple_user_info_name_et);
        phoneEt = findViewById(R.id.simple_user_info_phone_et);
        addReduceIv = findViewById(R.id.simple_user_info_add_reduce_iv);
        addReduceIv.setOnClickListener(this);
    }

    /**
     * The main row gets the add icon and word, the others the remove ones. index is the row's
     * place in its list.
     */
    public void setAddReduceIv(boolean isMain, int index) {
        this.isMain = isMain;
        addReduceIv.setImageResource(isMain ? R.drawable.corelib_user_info_add : R.drawable.corelib_user_info_reduce);
        ((TextView) findViewById(R.id.simple_user_info_add_reduce_tv)).setText(isMain ? R.string.shop_contact_add : R.string.shop_contact_remove);
    }

    public void onClickCallBack(OnClickItemCallBack onClickItemCallBack) {
        this.onClickItemCallBack = onClickItemCallBack;
    }

    public void setNameAndPhone(String name, String phone) {
        nameEt.setText(name);
        phoneEt.setText(phone);
    }

    public void setUserInfo(String name, String phone) {
        setNameAndPhone(name, phone);
    }

    public String getUserName() {
        return nameEt.getText().toString();
    }

    public String getUserPhone() {
        return phoneEt.getText().toString();
    }

    /**
     * Number of contact rows the form holds, this one included.
     */
    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    @Override
    public void onClick(View v) {
        if (onClickItemCallBack == null) {
            return;
        }
        if (isMain) {
            onClickItemCallBack.onClickCallBack(true);
        } else {
            onClickItemCallBack.onClickCallBack(false, this);
        }
    }
}
