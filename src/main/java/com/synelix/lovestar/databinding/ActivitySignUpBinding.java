/*
 * Wraps the sign-up screen's inflated view tree so callers get typed references to its text
 * fields, radio buttons, checkbox, buttons and the nested app bar binding. The static tables tell
 * mapBindings which slot each view lands in. The constructor then casts every slot into a final
 * field, clears the tags on the root containers and marks everything dirty. Dirty state lives in
 * mDirtyFlags and is guarded by the instance lock: invalidateAll and onChangeAppBar set bits,
 * hasPendingBindings reads them, and executeBindings clears them before passing the rebind on to
 * the app bar. Every static inflate and bind path ends in the constructor, and bind only gets
 * there when the root view carries the expected layout tag.
 */
package com.synelix.lovestar.databinding;

import android.support.annotation.Nullable;

public class ActivitySignUpBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seventeen slots, indices 0 to 16, one for each view the constructor reads; the count
        // must match the 17 passed to mapBindings.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(17);
        // The appbar layout is included inside slot 1, the LinearLayout, and its binding is stored
        // in slot 2.
        sIncludes.setIncludes(1,
            new String[] {"appbar"},
            new int[] {2},
            new int[] {com.synelix.lovestar.R.layout.appbar});
        // Maps each view id to its slot, so slots 3 to 16 are filled by id. For example,
        // R.id.etName goes to slot 3, and bindings[3] is then cast into etName.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.synelix.lovestar.R.id.etName, 3);
        sViewsWithIds.put(com.synelix.lovestar.R.id.spinCountry, 4);
        sViewsWithIds.put(com.synelix.lovestar.R.id.etMob, 5);
        sViewsWithIds.put(com.synelix.lovestar.R.id.rb_male, 6);
        sViewsWithIds.put(com.synelix.lovestar.R.id.rb_female, 7);
        sViewsWithIds.put(com.synelix.lovestar.R.id.tv_dob, 8);
        sViewsWithIds.put(com.synelix.lovestar.R.id.etPassword, 9);
        sViewsWithIds.put(com.synelix.lovestar.R.id.etConfPassword, 10);
        sViewsWithIds.put(com.synelix.lovestar.R.id.cb_terms, 11);
        sViewsWithIds.put(com.synelix.lovestar.R.id.tvTerms, 12);
        sViewsWithIds.put(com.synelix.lovestar.R.id.btnSignIn, 13);
        sViewsWithIds.put(com.synelix.lovestar.R.id.fb, 14);
        sViewsWithIds.put(com.synelix.lovestar.R.id.google, 15);
        sViewsWithIds.put(com.synelix.lovestar.R.id.tvLogin, 16);
    }
    // views
    @android.support.annotation.Nullable
    public final AppbarBinding appBar;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatTextView btnSignIn;
    @android.support.annotation.NonNull
    public final android.widget.CheckBox cbTerms;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatEditText etConfPassword;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatEditText etMob;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatEditText etName;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatEditText etPassword;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatImageView fb;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatImageView google;
    @android.support.annotation.NonNull
    private final android.widget.ScrollView mboundView0;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView1;
    @android.support.annotation.NonNull
    public final android.widget.RadioButton rbFemale;
    @android.support.annotation.NonNull
    public final android.widget.RadioButton rbMale;
    @android.support.annotation.NonNull
    public final android.widget.AutoCompleteTextView spinCountry;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatTextView tvDob;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatTextView tvLogin;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvTerms;
    // dirty flags: bit 0 = appBar changed, bit 1 = invalidate all
    private long mDirtyFlags = -1L;

    /**
     * Builds the binding around an already inflated root. The root must carry the activity_sign_up
     * tag, which bind checks before it calls here.
     */
    public ActivitySignUpBinding(android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull android.view.View root) {
        // The 1 is the number of observed local fields. Local field 0 is the app bar, which
        // onFieldChange dispatches.
        super(bindingComponent, root, 1);
        // Walks the tree once and returns the views and the included binding at the slot indexes
        // set in the static tables.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.appBar = (AppbarBinding) bindings[2];
        // Registers the included binding so that its changes and rebinds run under this one.
        setContainedBinding(this.appBar);
        this.btnSignIn = (android.support.v7.widget.AppCompatTextView) bindings[13];
        this.cbTerms = (android.widget.CheckBox) bindings[11];
        this.etConfPassword = (android.support.v7.widget.AppCompatEditText) bindings[10];
        this.etMob = (android.support.v7.widget.AppCompatEditText) bindings[5];
        this.etName = (android.support.v7.widget.AppCompatEditText) bindings[3];
        this.etPassword = (android.support.v7.widget.AppCompatEditText) bindings[9];
        this.fb = (android.support.v7.widget.AppCompatImageView) bindings[14];
        this.google = (android.support.v7.widget.AppCompatImageView) bindings[15];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Setting the tag to null removes the layout marker the inflated container carried.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rbFemale = (android.widget.RadioButton) bindings[7];
        this.rbMale = (android.widget.RadioButton) bindings[6];
        this.spinCountry = (android.widget.AutoCompleteTextView) bindings[4];
        this.tvDob = (android.support.v7.widget.AppCompatTextView) bindings[8];
        this.tvLogin = (android.support.v7.widget.AppCompatTextView) bindings[16];
        this.tvTerms = (android.widget.TextView) bindings[12];
        // Stores this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        // This call must come after appBar is assigned, because invalidateAll calls into it. It
        // also queues the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites every bit with the invalidate-all bit, which replaces the starting -1.
            mDirtyFlags = 0x2L;
        }
        // Pushes the invalidation down so the app bar rebinds too, then asks for a pass on this
        // binding.
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the starting -1, counts as pending. Otherwise the answer comes
        // from the app bar.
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
        // This layout declares no variables, so nothing is stored for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the app bar, is observed. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((AppbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppBar(AppbarBinding AppBar, int fieldId) {
        // Field id 0 means the whole included binding changed. It sets bit 0 and returns true so
        // that a rebind follows; other field ids are ignored.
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
            // The snapshot and the reset happen together under the lock, so a flag set during the
            // pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This binding has no expressions of its own to apply, so the pass only runs the app bar's
        // pending bindings.
        executeBindingsOn(appBar);
    }
    /**
     * Inflates with the default binding component.
     */
    @android.support.annotation.NonNull
    public static ActivitySignUpBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ActivitySignUpBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and attaches it to root when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ActivitySignUpBinding>inflate(inflater, com.synelix.lovestar.R.layout.activity_sign_up, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static ActivitySignUpBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ActivitySignUpBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the layout's own root view becomes the binding root, which
        // bind then validates.
        return bind(inflater.inflate(com.synelix.lovestar.R.layout.activity_sign_up, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static ActivitySignUpBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ActivitySignUpBinding bind(@android.support.annotation.NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the sign-up layout marker. A null tag is rejected too,
        // since equals is called on the constant.
        if (!"layout/activity_sign_up_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySignUpBinding(bindingComponent, view);
    }

}
