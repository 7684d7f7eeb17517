/*
 * Turns an inflated activity_home tree into typed fields for the home screen's drawer, navigation
 * header, menu rows and side list. The static block fixes the array slot of each view id and of
 * the app_bar_home include. The constructor reads those same slots back through mapBindings and
 * casts them. Every bind and inflate factory ends in the constructor once the root's layout tag
 * has passed its check. Rebinding only passes down to the included app bar binding, and
 * mDirtyFlags records whether a pass is owed.
 */
package com.synelix.lovestar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelix.lovestar.R;

/**
 * Binding for activity_home: 17 view slots, no variables, and one included app bar binding.
 */
public class ActivityHomeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * View id to array slot; each number must match the index the constructor casts, or a view
     * lands in the wrong field and the cast fails.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Built from slot 1 and registered as observed local field 0, the only field onFieldChange
     * handles.
     */
    @Nullable
    public final AppBarHomeBinding appBarHome;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final ImageView ivProfileside;
    @NonNull
    public final ImageView ivSettings;
    @NonNull
    public final LinearLayout linBoost;
    @NonNull
    public final LinearLayout linChat;
    @NonNull
    public final LinearLayout linHeader;
    @NonNull
    public final LinearLayout linLikes;
    @NonNull
    public final LinearLayout linList;
    @NonNull
    public final LinearLayout linMeet;
    @NonNull
    public final LinearLayout linMessage;
    @NonNull
    public final LinearLayout linNearby;
    @NonNull
    public final LinearLayout linViews;
    @NonNull
    public final NavigationView navView;
    @NonNull
    public final RecyclerView rvBoostSide;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvRank;
    /**
     * Bit 0 (value 1) is raised when the included binding reports a change, and bit 1 (value 2) by
     * invalidateAll; 0 means no pass is pending.
     */
    private long mDirtyFlags;

    static {
        // Slot 1 holds the app_bar_home include, nested in the root at slot 0.
        IncludedLayouts includes = new IncludedLayouts(17);
        sIncludes = includes;
        includes.setIncludes(0, new String[] {"app_bar_home"}, new int[] {1}, new int[] {R.layout.app_bar_home});
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        viewsWithIds.put(R.id.nav_view, 2);
        viewsWithIds.put(R.id.lin_header, 3);
        viewsWithIds.put(R.id.iv_profileside, 4);
        viewsWithIds.put(R.id.tv_name, 5);
        viewsWithIds.put(R.id.tvRank, 6);
        viewsWithIds.put(R.id.iv_settings, 7);
        viewsWithIds.put(R.id.lin_list, 8);
        viewsWithIds.put(R.id.lin_boost, 9);
        viewsWithIds.put(R.id.lin_nearby, 10);
        viewsWithIds.put(R.id.lin_meet, 11);
        viewsWithIds.put(R.id.lin_chat, 12);
        viewsWithIds.put(R.id.lin_message, 13);
        viewsWithIds.put(R.id.lin_views, 14);
        viewsWithIds.put(R.id.lin_likes, 15);
        viewsWithIds.put(R.id.rv_boost_side, 16);
    }

    public ActivityHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields, here only the included app bar binding.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Fills a 17-entry array from the tree under root: slot 0 is the root, slot 1 the
        // include's binding, and slots 2 to 16 the views matched by id.
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.appBarHome = (AppBarHomeBinding) bindings[1];
        // Makes this binding the include's container, so the include's rebind requests go through
        // this one.
        this.setContainedBinding(this.appBarHome);
        this.drawerLayout = (DrawerLayout) bindings[0];
        // Clears the layout tag that bind checked, so a later bind on this same root fails the
        // check and throws.
        this.drawerLayout.setTag(null);
        this.ivProfileside = (ImageView) bindings[4];
        this.ivSettings = (ImageView) bindings[7];
        this.linBoost = (LinearLayout) bindings[9];
        this.linChat = (LinearLayout) bindings[12];
        this.linHeader = (LinearLayout) bindings[3];
        this.linLikes = (LinearLayout) bindings[15];
        this.linList = (LinearLayout) bindings[8];
        this.linMeet = (LinearLayout) bindings[11];
        this.linMessage = (LinearLayout) bindings[13];
        this.linNearby = (LinearLayout) bindings[10];
        this.linViews = (LinearLayout) bindings[14];
        this.navView = (NavigationView) bindings[2];
        this.rvBoostSide = (RecyclerView) bindings[16];
        this.tvName = (TextView) bindings[5];
        this.tvRank = (TextView) bindings[6];
        // Stores this binding on the root so DataBindingUtil can find it from the view.
        this.setRootTag(root);
        // Replaces the all-ones start value with 2 and schedules the first pass.
        this.invalidateAll();
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still carrying the activity_home tag is accepted.
        if (!"layout/activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ActivityHomeBinding(bindingComponent, view);
        }
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_home, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil
                .inflate(inflater, R.layout.activity_home, root, attachToRoot, bindingComponent);
    }

    protected void executeBindings() {
        synchronized (this) {
            // The flags are reset under the lock, so a change flagged after this point raises the
            // bits again for the next pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The include's pending bindings run as part of this pass.
        executeBindingsOn(this.appBarHome);
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // With its own flags clear, the answer is whatever the include reports.
        return this.appBarHome.hasPendingBindings();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: flags of 3 (a change plus an invalidate) become 2.
            this.mDirtyFlags = 2L;
        }

        // The include is invalidated too, so a full rebind reaches it.
        this.appBarHome.invalidateAll();
        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeAppBarHome((AppBarHomeBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAppBarHome(AppBarHomeBinding appBarHomeBinding, int fieldId) {
        // Only field id 0 marks a change; it ORs in bit 0, so flags of 2 become 3.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    /**
     * With no variables declared, any id is accepted and nothing is stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
