/*
 * Checks ImageLookActivity, which pages through picture URLs passed in its intent, and
 * TakePhotoSelectDialog, which offers camera, album or cancel. The viewer test starts at position
 * 1 and follows the one-based counter as the pager moves. The dialog test shows the dialog once
 * per option and collects every callback in one string.
 */
package com.norlazo.dpzg.mypay;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlazo.dpzg.AppTestBase;
import com.norlazo.dpzg.R;
import com.norlazo.dpzg.ui.ImageLookActivity;
import com.veldero.corelib.widget.dialog.TakePhotoSelectDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** The picture viewer and the photo-source dialog. */
public class ImageViewerTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void viewerOpensAtPositionLoadsPictureAndCounterFollowsPaging() {
        // The picture URLs are built on api()'s base URL, so the image loader requests them from
        // that server.
        String cdn = api().baseUrl() + "/qiniu.storefront.example/images.shop.example/goods-";
        ArrayList<String> pics = new ArrayList<>(Arrays.asList(cdn + "1001.png", cdn + "1002.png", cdn + "1003.png"));
        ImageLookActivity look = Robolectric.buildActivity(ImageLookActivity.class,
                new Intent().putStringArrayListExtra("picList", pics).putExtra("position", 1)).setup().get();
        ViewPager pager = look.findViewById(R.id.search_image_look_rv);
        assertEquals(1, pager.getCurrentItem());
        // The counter is one-based: item 1 shows "2" next to "/3" for three pictures.
        assertEquals("2", text(look, R.id.search_image_look_tv));
        assertEquals("/3", text(look, R.id.search_image_look_tv2));
        // Finds the pager fragment whose url argument is the second picture and waits until its
        // image view has a drawable; a page not yet created or not yet loaded keeps the wait
        // going.
        waitUntil(() -> {
            for (Fragment page : look.getSupportFragmentManager().getFragments()) {
                if (pics.get(1).equals(page.getArguments().getString("url"))) {
                    return ((ImageView) page.getView()).getDrawable() != null;
                }
            }
            return false;
        });

        // The counter follows the pager at once, with no wait.
        pager.setCurrentItem(2);
        assertEquals("3", text(look, R.id.search_image_look_tv));
        assertEquals("/3", text(look, R.id.search_image_look_tv2));
        look.findViewById(R.id.common_back_rl).performClick();
        assertTrue(look.isFinishing());
    }

    @Test
    public void photoDialogShowsThreeOptionsAndReportsEach() {
        // A bare Activity is enough to host the dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TakePhotoSelectDialog dialog = new TakePhotoSelectDialog(host);
        StringBuilder reported = new StringBuilder();
        dialog.setOnGnClickListener(new TakePhotoSelectDialog.OnTakePhotoClickListener() {
            @Override
            public void onCameraClick(View v) {
                reported.append("camera ");
            }

            @Override
            public void onAlbumClick(View v) {
                reported.append("album ");
            }

            @Override
            public void onCancleClick(View v) {
                reported.append("cancel");
            }
        });
        int[] options = {R.id.corelib_camare_photo_camera, R.id.corelib_camare_photo_album, R.id.corelib_camare_photo_cancle};
        String[] labels = {"拍照", "从相册选择", "取消"};
        for (int i = 0; i < options.length; i++) {
            // Shown again for each option, because every click also closes it.
            dialog.show();
            TextView option = dialog.findViewById(options[i]);
            assertEquals(labels[i], option.getText().toString());
            option.performClick();
            assertFalse(dialog.isShowing());
        }
        // The order of the text shows each option called its own callback exactly once.
        assertEquals("camera album cancel", reported.toString());
    }
}
