package com.norlazo.dpzg.listener;

import android.view.View;

/**
 * Reports a tapped item; the second argument is whatever the caller hands on for it.
 */
public interface ItemClickListener {

    void onItemClick(View v, Object item);
}
