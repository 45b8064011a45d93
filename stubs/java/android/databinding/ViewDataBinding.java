// Stand-in for the data-binding runtime's ViewDataBinding (android.databinding, not served): base type of the bindings.
package android.databinding;

/**
 * Empty here, whereas the library's ViewDataBinding holds the root view and runs pending bindings.
 */
public abstract class ViewDataBinding {
}
