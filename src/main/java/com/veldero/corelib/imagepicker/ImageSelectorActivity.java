/*
 * Lists the device's images in a four-column grid, newest first, with an optional camera tile at
 * the start. Selection state lives in the selected list, which the adapter reads to show check
 * marks. Both the confirm button and a finished camera shot send selected back through
 * returnImages. images is filled once in onCreate, before the adapter is attached. The adapter
 * maps grid positions to images by subtracting offset().
 */
package com.veldero.corelib.imagepicker;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.veldero.corelib.R;
import com.veldero.corelib.base.BaseActivity;
import com.veldero.corelib.config.BaseConfig;
import com.veldero.corelib.imagepicker.entry.Image;
import com.veldero.corelib.imagepicker.utils.ImageSelector;
import com.veldero.corelib.util.MessageUtils;
import com.veldero.corelib.util.PhotoUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the device's images (MediaStore), newest first, led by a camera tile when asked. A tap
 * selects or unselects a picture, a long tap previews it when asked; 确定 returns the selection as
 * {@link ImageSelector#SELECT_RESULT}. A photo taken with the camera tile is returned together with
 * the selection.
 */
public class ImageSelectorActivity extends BaseActivity {

    /**
     * The request code for the camera intent. onActivityResult only handles a result with this
     * code.
     */
    private static final int REQUEST_CAMERA = 1;
    private final ArrayList<Image> images = new ArrayList<>();
    private final ArrayList<Image> selected = new ArrayList<>();
    private boolean useCamera;
    private boolean canPreview;
    private int maxCount;
    /**
     * Set by takePhoto just before the camera starts. onActivityResult reads it to find the photo
     * that was taken.
     */
    private File cameraFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corelib_image_selector_activity);
        useCamera = getIntent().getBooleanExtra(ImageSelector.USE_CAMERA, false);
        canPreview = getIntent().getBooleanExtra(ImageSelector.CAN_PREVIEW, false);
        // Defaults to 0 when the extra is missing. With 0, isFull is true from the start, so every
        // tap only shows the limit toast.
        maxCount = getIntent().getIntExtra(ImageSelector.MAX_SELECT_COUNT, 0);
        findViewById(R.id.image_selector_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing selected still returns RESULT_OK, with an empty list.
                returnImages(selected);
            }
        });
        loadImages();
        RecyclerView recyclerView = findViewById(R.id.image_selector_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new ImageAdapter());
    }

    private void loadImages() {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] proj = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Asks only for the row id and the file path, sorted by DATE_ADDED descending so the
        // newest pictures come first.
        Cursor cursor = getContentResolver().query(mediaUri, proj, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // If the query gives no cursor, images stays empty and the grid shows only the camera
        // tile, if that is on.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Column 0 is the row id, turned into a content uri under the media uri. Column 1 is
            // the file path, kept as path. picStr is null because these pictures are not uploaded
            // yet.
            images.add(new Image(null, cursor.getString(1), ContentUris.withAppendedId(mediaUri, cursor.getLong(0))));
        }
        cursor.close();
    }

    private boolean isFull() {
        // Checked before each add. For example, with maxCount 3 and three pictures chosen, a
        // fourth tap or the camera tile shows the toast and nothing is added.
        if (selected.size() >= maxCount) {
            MessageUtils.show(this, "最多只能选择" + maxCount + "张图片");
            return true;
        }
        return false;
    }

    private void returnImages(ArrayList<Image> list) {
        Intent intent = new Intent();
        intent.putExtra(ImageSelector.SELECT_RESULT, list);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void takePhoto() {
        if (isFull()) {
            return;
        }
        // The file name carries the current time in milliseconds, so each shot gets its own file.
        // mkdirs creates the photo folder if it is missing.
        cameraFile = new File(BaseConfig.MAIN_PHOTO_BASE_DIR, "goods_" + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        Uri uri = Uri.fromFile(cameraFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        }
        PhotoUtils.takePicture(this, uri, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, or a camera that wrote no file, leaves the picker open with the
        // selection unchanged.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            // A photo under MAIN_PHOTO_BASE_DIR is shown and uploaded through its picture string.
            String path = cameraFile.getAbsolutePath();
            // The path is used both as picStr and as path, with no uri. The photo is added without
            // a new isFull check, because takePhoto already checked before the camera opened.
            selected.add(new Image(path, path, null));
            returnImages(selected);
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * When the camera tile is on, it takes grid position 0 and every picture moves one place
         * later.
         */
        private int offset() {
            return useCamera ? 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 0 is the camera tile and type 1 is a picture cell. onCreateViewHolder uses
            // this to pick the layout.
            return position < offset() ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return images.size() + offset();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.corelib_image_selector_camera : R.layout.corelib_image_selector_item;
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (position < offset()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                });
                return;
            }
            // Maps the grid position to the list index. For example, with the camera tile on,
            // position 3 shows images.get(2).
            final int index = position - offset();
            final Image image = images.get(index);
            Glide.with(ImageSelectorActivity.this).load(image.getUri()).into((ImageView) holder.itemView.findViewById(R.id.image_selector_item_iv));
            // The check mark is shown when the picture is in selected. It is updated by rebinding
            // the cell after each tap.
            holder.itemView.findViewById(R.id.image_selector_item_check).setVisibility(selected.contains(image) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns true when the picture was selected, so a second tap unselects
                    // it. Otherwise the picture is added only if the limit is not reached. Each
                    // change rebinds the cell at its current adapter position so the check mark
                    // updates.
                    if (selected.remove(image)) {
                        notifyItemChanged(holder.getAdapterPosition());
                    } else if (!isFull()) {
                        selected.add(image);
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (canPreview) {
                        // Passes index, not the grid position, because the preview pages over
                        // images, which has no camera tile.
                        ImagePreviewActivity.openActivity(ImageSelectorActivity.this, images, selected, false, maxCount, index);
                    }
                    // The long tap is consumed only when preview is on. Otherwise it is left
                    // unhandled.
                    return canPreview;
                }
            });
        }
    }
}
