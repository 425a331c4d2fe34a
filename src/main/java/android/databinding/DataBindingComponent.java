package android.databinding;

/**
 * The binding component the data binding compiler generates for an app: one getter per binding
 * adapter class that has instance methods. This app's bindings use only static adapters
 * (TextViewBindingAdapter), so the interface has no members; DataBindingUtil.getDefaultComponent()
 * returns null unless one is set.
 */
public interface DataBindingComponent {
}
