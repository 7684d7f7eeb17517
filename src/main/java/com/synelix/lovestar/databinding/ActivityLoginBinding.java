/*
 * Turns an inflated activity_login tree into typed fields for the login screen's number and
 * password inputs, login button, the two image views named google and fb, and the sign-up text.
 * The constructor maps the tree into an 8-slot array and casts each slot, with the root at slot 0
 * and the appbar include at slot 1. Binding is guarded by the root's layout tag. Rebinding only
 * drives the included appbar binding, tracked through mDirtyFlags.
 */
package com.synelix.lovestar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.synelix.lovestar.R;

/**
 * Binding for activity_login: 8 view slots, no variables, and one included appbar binding.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The included appbar binding from slot 1; as observed local field 0, its changes reach
     * onFieldChange.
     */
    @Nullable
    public final AppbarBinding appBar;
    @NonNull
    public final AppCompatButton btnLogin;
    @NonNull
    public final AppCompatEditText etMob;
    @NonNull
    public final AppCompatEditText etPassword;
    @NonNull
    public final AppCompatImageView fb;
    @NonNull
    public final AppCompatImageView google;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final AppCompatTextView tvSignUp;
    /**
     * Bit 0 (value 1) is set by a change in the appbar include, and bit 1 (value 2) by
     * invalidateAll; 0 means nothing is pending.
     */
    private long mDirtyFlags;

    static {
        IncludedLayouts includes = new IncludedLayouts(8);
        sIncludes = includes;
        // The appbar include sits inside the root at slot 0, and its binding is placed in slot 1.
        includes.setIncludes(0, new String[] {"appbar"}, new int[] {1}, new int[] {R.layout.appbar});
        // Maps view ids to slots 2 to 7; the constructor reads the same indices, so both lists
        // must change together.
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        viewsWithIds.put(R.id.et_login_mob, 2);
        viewsWithIds.put(R.id.et_login_password, 3);
        viewsWithIds.put(R.id.btn_login, 4);
        viewsWithIds.put(R.id.iv_login_google, 5);
        viewsWithIds.put(R.id.iv_login_fb, 6);
        viewsWithIds.put(R.id.tv_sign_up, 7);
    }

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field: the appbar include.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Slot 0 is the root LinearLayout, and slots 2 to 7 hold the views listed in the static
        // block.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.appBar = (AppbarBinding) bindings[1];
        // Routes the include's rebind requests through this binding.
        this.setContainedBinding(this.appBar);
        this.btnLogin = (AppCompatButton) bindings[4];
        this.etMob = (AppCompatEditText) bindings[2];
        this.etPassword = (AppCompatEditText) bindings[3];
        this.fb = (AppCompatImageView) bindings[6];
        this.google = (AppCompatImageView) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag bind checked, so a second bind on this root fails and throws.
        this.mboundView0.setTag(null);
        this.tvSignUp = (AppCompatTextView) bindings[7];
        // Lets DataBindingUtil find this binding from the root view.
        this.setRootTag(root);
        // Flags start with all bits set; this call replaces them with 2 and schedules a pass.
        this.invalidateAll();
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still carrying the activity_login tag is accepted.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ActivityLoginBinding(bindingComponent, view);
        }
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent before the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil
                .inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    protected void executeBindings() {
        synchronized (this) {
            // The flags are reset under the lock, so a change flagged afterwards sets bits again
            // for the next pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Runs the appbar's pending bindings within this pass.
        executeBindingsOn(this.appBar);
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // With its own flags clear, the answer is whatever the include reports.
        return this.appBar.hasPendingBindings();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        // A full rebind here invalidates the appbar include as well.
        this.appBar.invalidateAll();
        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeAppBar((AppbarBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAppBar(AppbarBinding appBarBinding, int fieldId) {
        // Field id 0 ORs in bit 0: flags of 0 become 1, and flags of 2 become 3.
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
     * No variables are declared, so any id is accepted and nothing is stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
