// Stand-in for android.databinding.DataBindingComponent of the Android data binding runtime
// (com.android.databinding:library), which no registry serves for this build.
package android.databinding;

/**
 * Supplies binding adapters to the generated bindings. This app declares no adapters, so the
 * interface is empty and the bindings receive null.
 */
public interface DataBindingComponent {
}
