package android.databinding;

/**
 * The app's binding component. The data binding compiler writes this per app, with one getter per
 * class that holds instance binding adapters; the app has none, so it declares nothing.
 */
public interface DataBindingComponent {
}
