package com.veldero.corelib.listener;

/**
 * Reports which row of a view was clicked, by position.
 */
public interface OnClickViewListener {
    void OnClickViewclick(int position);
}
