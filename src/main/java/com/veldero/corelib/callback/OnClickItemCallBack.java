/*
 * Single-method callback taking any number of untyped arguments, whose order implementers must
 * know.
 */
package com.veldero.corelib.callback;

public interface OnClickItemCallBack {
    void onClickCallBack(Object... objects);
}
