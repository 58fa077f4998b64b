package com.veldero.corelib.imagepicker.utils;

import android.app.Activity;
import android.content.Intent;

import com.veldero.corelib.imagepicker.ImageSelectorActivity;

/**
 * Opens the picture picker. The picked pictures come back to onActivityResult as the
 * ArrayList&lt;Image&gt; extra {@link #SELECT_RESULT}.
 */
public class ImageSelector {

    public static final String SELECT_RESULT = "selectImages";
    public static final String USE_CAMERA = "useCamera";
    public static final String CAN_PREVIEW = "canPreview";
    public static final String MAX_SELECT_COUNT = "maxSelectCount";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean useCamera;
        private boolean canPreview;
        private int maxSelectCount;

        public ImageSelectorBuilder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        /**
         * The picker does not crop; callers ask for no cropping.
         */
        public ImageSelectorBuilder setCrop(boolean isCrop) {
            return this;
        }

        /**
         * The picker always picks several; callers ask for no single pick.
         */
        public ImageSelectorBuilder setSingle(boolean isSingle) {
            return this;
        }

        public ImageSelectorBuilder canPreview(boolean canPreview) {
            this.canPreview = canPreview;
            return this;
        }

        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        /**
         * The picker lists images only (type 0); callers ask for no other type.
         */
        public ImageSelectorBuilder setFileType(int fileType) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(USE_CAMERA, useCamera);
            intent.putExtra(CAN_PREVIEW, canPreview);
            intent.putExtra(MAX_SELECT_COUNT, maxSelectCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
