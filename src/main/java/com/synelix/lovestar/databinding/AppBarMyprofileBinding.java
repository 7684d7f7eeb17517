/*
 * Holds typed references for the my-profile app bar layout: a coordinator root, an included app
 * bar binding and a plain content view found by id. Only the app bar is observed, as local field
 * 0. Bit 0 of mDirtyFlags marks a change in it, and bit 1 marks a full invalidation. Flag changes
 * happen under the instance lock; executeBindings clears them and forwards the pass to the app
 * bar. Every inflate and bind path ends in the constructor once the root's tag matches
 * app_bar_myprofile.
 */
package com.synelix.lovestar.databinding;

import android.support.annotation.Nullable;

public class AppBarMyprofileBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root at 0, the content view at 1 and the app bar at 2.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        // The app bar sits directly under the root and takes slot 2, after the content view, which
        // is mapped by id to slot 1.
        sIncludes.setIncludes(0,
            new String[] {"appbar"},
            new int[] {2},
            new int[] {com.synelix.lovestar.R.layout.appbar});
        sViewsWithIds = new android.util.SparseIntArray();
        // The content view is reached by its id rather than as an include, so it is stored as a
        // plain View with no binding of its own.
        sViewsWithIds.put(com.synelix.lovestar.R.id.content_myprofile, 1);
    }
    // views
    @android.support.annotation.Nullable
    public final AppbarBinding appBar;
    @android.support.annotation.Nullable
    public final android.view.View contentMyprofile;
    @android.support.annotation.NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    // dirty flags: bit 0 = appBar changed, bit 1 = invalidate all
    private long mDirtyFlags = -1L;

    public AppBarMyprofileBinding(android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull android.view.View root) {
        // One observed local field: the app bar.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.appBar = (AppbarBinding) bindings[2];
        setContainedBinding(this.appBar);
        // The content view is not registered as a contained binding, so it takes no part in
        // invalidation or pending checks.
        this.contentMyprofile = (android.view.View) bindings[1];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the starting -1 with only the invalidate-all bit, and then the app bar is
            // invalidated as well.
            mDirtyFlags = 0x2L;
        }
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit of its own is set, including bit 1 right after construction.
        // Otherwise it defers to the app bar.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appBar.hasPendingBindings()) {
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
        // Only the app bar is observed; other local ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((AppbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBar(AppbarBinding AppBar, int fieldId) {
        // Field id 0 marks the whole app bar as changed. It sets bit 0, so flags of 0 become 0x1,
        // and returning true triggers a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset in one locked step so that a concurrent change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The pass only runs the app bar's pending bindings.
        executeBindingsOn(appBar);
    }
    @android.support.annotation.NonNull
    public static AppBarMyprofileBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static AppBarMyprofileBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AppBarMyprofileBinding>inflate(inflater, com.synelix.lovestar.R.layout.app_bar_myprofile, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static AppBarMyprofileBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static AppBarMyprofileBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then hands the new root to bind for the tag check.
        return bind(inflater.inflate(com.synelix.lovestar.R.layout.app_bar_myprofile, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static AppBarMyprofileBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static AppBarMyprofileBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws when the tag is not this layout's marker; the message shows the tag that was
        // found.
        if (!"layout/app_bar_myprofile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppBarMyprofileBinding(bindingComponent, view);
    }

}
