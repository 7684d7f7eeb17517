/*
 * Holds typed references for the home app bar layout, whose coordinator root includes two nested
 * bindings: the app bar and the home content. Both nested bindings are registered as observed
 * local fields 0 and 1, so a change in either sets its own bit in mDirtyFlags. invalidateAll,
 * hasPendingBindings and executeBindings each handle this binding's flags first and then forward
 * to both children, the app bar before the content. Every static inflate and bind path reaches the
 * constructor only with a view tagged for app_bar_home.
 */
package com.synelix.lovestar.databinding;

import android.support.annotation.Nullable;

public class AppBarHomeBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root, 1 the app bar and 2 the home content.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        // Both layouts are included directly under the root, slot 0, and take slots 1 and 2 in the
        // order listed.
        sIncludes.setIncludes(0,
            new String[] {"appbar","content_home"},
            new int[] {1,2},
            new int[] {com.synelix.lovestar.R.layout.appbar,com.synelix.lovestar.R.layout.content_home});
        // No views are picked out by id; every slot other than the root comes from the includes.
        sViewsWithIds = null;
    }
    // views
    @android.support.annotation.Nullable
    public final AppbarBinding appBar;
    @android.support.annotation.Nullable
    public final ContentHomeBinding contentHome;
    @android.support.annotation.NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    // dirty flags: bit 0 = appBar, bit 1 = contentHome, bit 2 = invalidate all
    private long mDirtyFlags = -1L;

    public AppBarHomeBinding(android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull android.view.View root) {
        // Two observed local fields, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.appBar = (AppbarBinding) bindings[1];
        setContainedBinding(this.appBar);
        this.contentHome = (ContentHomeBinding) bindings[2];
        // Each included binding is registered so that it rebinds as part of this one.
        setContainedBinding(this.contentHome);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only bit 2, the invalidate-all bit, before forwarding to both children. Both
            // children must already be assigned when this runs.
            mDirtyFlags = 0x4L;
        }
        appBar.invalidateAll();
        contentHome.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any bit of its own is set, or else if either child reports
        // pending work. The app bar is asked first.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appBar.hasPendingBindings()) {
            return true;
        }
        if (contentHome.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the app bar and 1 is the content; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((AppbarBinding) object, fieldId);
            case 1 :
                return onChangeContentHome((ContentHomeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBar(AppbarBinding AppBar, int fieldId) {
        // Only field id 0, meaning the whole binding changed, sets bit 0. Other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContentHome(ContentHomeBinding ContentHome, int fieldId) {
        // The content follows the same rule with bit 1. For example, a full change with nothing
        // else pending leaves the flags at 0x2, and hasPendingBindings then reports true.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock keeps any change that lands mid-pass for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // There are no expressions of its own, so the pass only flushes the two children.
        executeBindingsOn(appBar);
        executeBindingsOn(contentHome);
    }
    @android.support.annotation.NonNull
    public static AppBarHomeBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static AppBarHomeBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AppBarHomeBinding>inflate(inflater, com.synelix.lovestar.R.layout.app_bar_home, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static AppBarHomeBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static AppBarHomeBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then validates the result through bind.
        return bind(inflater.inflate(com.synelix.lovestar.R.layout.app_bar_home, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static AppBarHomeBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static AppBarHomeBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null or foreign tag throws, so only this layout's root is accepted.
        if (!"layout/app_bar_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppBarHomeBinding(bindingComponent, view);
    }

}
