/*
 * RecyclerView adapter for a row of picked images followed by an add tile. Positions below the
 * list size are photo tiles, and the slot right after them is the add tile; clicks on either are
 * forwarded by position to the registered listener. The list is held by reference, so setData and
 * getPhotoPaths share it with the caller, and setData does not notify the RecyclerView.
 */
package com.veldero.corelib.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.veldero.corelib.R;
import com.veldero.corelib.config.BaseConfig;
import com.veldero.corelib.imagepicker.entry.Image;
import com.veldero.corelib.imagepicker.utils.VersionUtils;
import com.veldero.corelib.util.LogUtils;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private ArrayList<Image> photoPaths = new ArrayList<>();
    private Context mContext;
    /**
     * Upper bound used by getItemCount and getItemViewType.
     */
    static final int MAX = 9;
    private LayoutInflater inflater;

    private onCommonPicAdapterClickListerner onCommonPicAdapterClickListerner;
    public final static int TYPE_ADD = 1;
    public final static int TYPE_PHOTO = 2;

    /**
     * Stores the caller's list itself, replacing the empty list the field starts with.
     */
    public PhotoAdapter(Context mContext, ArrayList<Image> paths) {
        photoPaths = paths;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case TYPE_ADD:
                itemView = inflater.inflate(R.layout.corelib_common_pic_adapter_default, parent, false);
                break;
            case TYPE_PHOTO:
                itemView = inflater.inflate(R.layout.corelib_common_pic_adapter, parent, false);
                break;
            default:
                break;
        }
        PhotoViewHolder viewHolder = new PhotoViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        // Photo tiles load their image and wire preview and delete clicks; the add tile only wires
        // camera clicks.
        if (getItemViewType(position) == TYPE_PHOTO) {
            Image imageItem = photoPaths.get(position);
            String picStr = imageItem.getPicStr();
            LogUtils.e("======", "======picStr:" + picStr);
            // A picStr containing the app's photo base directory or the storage host is loaded
            // directly; anything else loads the Uri when VersionUtils.isAndroidQ() is true, else
            // the file path. Every branch turns off Glide's disk cache.
            if (!TextUtils.isEmpty(picStr) && picStr.contains(BaseConfig.MAIN_PHOTO_BASE_DIR)) {
                Glide.with(mContext).
                        load(picStr)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(holder.ivPhoto);
            } else if (!TextUtils.isEmpty(picStr) && picStr.contains("qiniu.storefront.example")) {
                Glide.with(mContext).
                        load(picStr)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(holder.ivPhoto);
            } else {
                Glide.with(mContext)
                        .load(VersionUtils.isAndroidQ() ? (Object) imageItem.getUri() : (Object) imageItem.getPath())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(holder.ivPhoto);
            }
            // The listener is null-checked at click time, so one registered after binding still
            // receives clicks.
            holder.picRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCommonPicAdapterClickListerner != null) {
                        onCommonPicAdapterClickListerner.onPickClick(position);
                    }
                }
            });
            holder.deleteRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCommonPicAdapterClickListerner != null) {
                        onCommonPicAdapterClickListerner.onPicDelete(position);
                    }
                }
            });
        } else {
            holder.cameraRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCommonPicAdapterClickListerner != null) {
                        onCommonPicAdapterClickListerner.onCameraClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Five or more images cap the count at 5 with no add tile, so 7 images show only the first
        // 5. Below that, one extra slot holds the add tile: 3 images give 4 items, with position 3
        // as the add tile.
        if (photoPaths.size() >= 5) {
            return 5;
        }
        int count = photoPaths.size() + 1;
        if (count > MAX) {
            count = MAX;
        }
        return count;

    }

    @Override
    public int getItemViewType(int position) {
        // The slot equal to the image count is the add tile unless it equals MAX: with 2 images,
        // position 2 is TYPE_ADD and positions 0 and 1 are TYPE_PHOTO.
        return (position == photoPaths.size() && position != MAX) ? TYPE_ADD : TYPE_PHOTO;
    }

    /**
     * Only swaps the list reference; the view changes once the caller notifies the adapter.
     */
    public void setData(ArrayList<Image> photoPaths) {
        this.photoPaths = photoPaths;
    }


    /**
     * Returns the live list, so the caller's edits change what the adapter shows.
     */
    public ArrayList<Image> getPhotoPaths() {
        return photoPaths;
    }

    /**
     * Looks up all four views for both tile types; any view missing from the inflated layout comes
     * back from findViewById as null.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private RelativeLayout cameraRl;
        private RelativeLayout picRl, deleteRl;

        public PhotoViewHolder(View convertView) {
            super(convertView);
            cameraRl = (RelativeLayout) convertView.findViewById(R.id.common_pic_camerra_rl);
            picRl = (RelativeLayout) convertView.findViewById(R.id.common_pic_local_rl);
            ivPhoto = (ImageView) convertView.findViewById(R.id.common_pic_local_iv);
            deleteRl = (RelativeLayout) convertView.findViewById(R.id.common_pic_delete_rl);
        }
    }

    public void setOnCommonPicAdapterClickListerner(onCommonPicAdapterClickListerner listerner) {
        this.onCommonPicAdapterClickListerner = listerner;
    }

    /**
     * Each callback receives the adapter position captured when the tile was bound.
     */
    public interface onCommonPicAdapterClickListerner {

        void onCameraClick(int position);

        void onPickClick(int position);

        void onPicDelete(int position);

    }
}
