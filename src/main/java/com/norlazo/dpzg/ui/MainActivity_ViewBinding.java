/*
 * Binding for MainActivity: the constructors look up the bottom bar and the fragment container by
 * id in the given view, the window's decor view by default, and store them in the activity's
 * fields; unbind nulls those fields.
 */
package com.norlazo.dpzg.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldero.corelib.widget.BottomBarView;
import com.norlazo.dpzg.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type.
        target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.app_bottom_bar, "field 'bottomBarView'", BottomBarView.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target here makes a second unbind hit the exception above.
        this.target = null;

        target.bottomBarView = null;
        target.fragmentContainer = null;
    }
}
