/*
 * Activity base class that checks a set of runtime permissions and reports the outcome through one
 * stored callback. requestPermissions stores the callback and calls granted at once if nothing is
 * denied; otherwise it asks the system. onRequestPermissionsResult then matches the request code
 * and calls denied if any result is not granted, else granted. Each call replaces the stored
 * callback, so only the latest caller is answered.
 */
package com.veldero.corelib.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * Tags this class's permission dialog so results carrying any other request code are ignored.
     */
    private final int mRequestCode = 0x400;
    private RequestPermissionCallBack mRequestPermissionCallBack;

    public void requestPermissions(Context context, String[] permissions, RequestPermissionCallBack requestPermissionCallBack) {
        mRequestPermissionCallBack = requestPermissionCallBack;
        // An empty permissions array leaves this true, so granted is called right away.
        boolean isAllGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                isAllGranted = false;
                // The whole array is requested, not just the denied entry, and context must be an
                // Activity for this cast to succeed.
                ActivityCompat.requestPermissions((Activity) context, permissions, mRequestCode);
                break;
            }
        }
        if (isAllGranted) {
            // 所有的权限都授予了
            mRequestPermissionCallBack.granted();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != mRequestCode || mRequestPermissionCallBack == null) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mRequestPermissionCallBack.denied();
                return;
            }
        }
        mRequestPermissionCallBack.granted();
    }

    public interface RequestPermissionCallBack {
        void granted();

        void denied();
    }

}
