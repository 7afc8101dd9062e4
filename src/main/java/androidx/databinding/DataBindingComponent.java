package androidx.databinding;

/**
 * The data-binding compiler would generate this; the app's layouts use no binding adapters that
 * need a component, so it declares nothing.
 */
public interface DataBindingComponent {
}
