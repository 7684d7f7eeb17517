/*
 * Turns an inflated content_home tree into typed fields for the nearby RecyclerView and the like
 * and view count texts. bind first checks the root's layout tag; mapBindings then fills a 4-slot
 * array, which the constructor casts. No field is observed and no expression is bound, so
 * mDirtyFlags only records whether a pass is owed, and a pass just clears it.
 */
package com.synelix.lovestar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelix.lovestar.R;

/**
 * Binding for content_home: 4 view slots, no variables and no includes; the nearby grid and the
 * like and view counters.
 */
public class ContentHomeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rvNearBy;
    @NonNull
    public final TextView tvLikeCount;
    @NonNull
    public final TextView tvViewCount;
    /**
     * Only bit 0 is used: it is 1 after invalidateAll and 0 after a pass.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Slot 0 is the LinearLayout root, slots 1 to 3 the views found by id; the constructor
        // reads the same indices, so both lists must change together.
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        viewsWithIds.put(R.id.tv_like_count, 1);
        viewsWithIds.put(R.id.tv_view_count, 2);
        viewsWithIds.put(R.id.rv_near_by, 3);
    }

    public ContentHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed local fields: the layout has no variables and no includes.
        super(bindingComponent, root, 0);
        // All bits are set until invalidateAll below replaces the value with 1.
        this.mDirtyFlags = -1L;
        // Walks the tree under root and places the root and each id-matched view at its slot in a
        // 4-entry array.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag bind checked, so a second bind on this root fails and throws.
        this.mboundView0.setTag(null);
        this.rvNearBy = (RecyclerView) bindings[3];
        this.tvLikeCount = (TextView) bindings[1];
        this.tvViewCount = (TextView) bindings[2];
        // Keeps this binding on the root for DataBindingUtil lookups.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static ContentHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContentHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still carrying the content_home tag is accepted.
        if (!"layout/content_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ContentHomeBinding(bindingComponent, view);
        }
    }

    @NonNull
    public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the tag in bind.
        return bind(inflater.inflate(R.layout.content_home, null, false), bindingComponent);
    }

    @NonNull
    public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates against the given parent and returns the binding DataBindingUtil builds.
        return DataBindingUtil
                .inflate(inflater, R.layout.content_home, root, attachToRoot, bindingComponent);
    }

    protected void executeBindings() {
        synchronized (this) {
            // The flags are reset under the lock, so a later invalidateAll sets the bit again for
            // the next pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // No expressions: a pass only clears the flags.
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // A pass is pending exactly while the bit is set.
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
