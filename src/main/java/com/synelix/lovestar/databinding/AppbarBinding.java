/*
 * Turns an inflated appbar tree into a binding that exposes its Toolbar; ActivityLoginBinding
 * includes it as appBar and drives its rebinds. With nothing observed and nothing to bind, a pass
 * only clears mDirtyFlags, so its state is just whether a pass is owed.
 */
package com.synelix.lovestar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synelix.lovestar.R;

/**
 * Binding for appbar: 2 view slots, no variables and no includes; it only exposes the toolbar.
 */
public class AppbarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final AppBarLayout mboundView0;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Only bit 0 is used: it is 1 after invalidateAll and 0 after a pass.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Slot 0 is the AppBarLayout root, slot 1 the toolbar found by id.
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        viewsWithIds.put(R.id.toolbar, 1);
    }

    public AppbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed local fields: the layout has no variables and no includes.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // A 2-entry array: slot 0 is the root and slot 1 the toolbar.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (AppBarLayout) bindings[0];
        // Clears the tag bind checked, so a second bind on this root fails and throws.
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        // Stores this binding on the root for DataBindingUtil lookups.
        this.setRootTag(root);
        // Overwrites the starting -1 with 1 and schedules the first pass.
        this.invalidateAll();
    }

    @NonNull
    public static AppbarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppbarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still carrying the appbar tag is accepted.
        if (!"layout/appbar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new AppbarBinding(bindingComponent, view);
        }
    }

    @NonNull
    public static AppbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the tag in bind.
        return bind(inflater.inflate(R.layout.appbar, null, false), bindingComponent);
    }

    @NonNull
    public static AppbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates against the given parent and returns the binding DataBindingUtil builds.
        return DataBindingUtil
                .inflate(inflater, R.layout.appbar, root, attachToRoot, bindingComponent);
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // No expressions: a pass only clears the flags.
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // A pass is pending exactly while bit 0 is set.
            return this.mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 marks a full rebind.
            this.mDirtyFlags = 1L;
        }

        // Schedules the pass rather than running it now.
        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here.
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so any id is accepted and nothing is stored.
        return true;
    }
}
