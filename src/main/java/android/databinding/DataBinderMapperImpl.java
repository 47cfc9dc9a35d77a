/*
 * Routes every layout-to-binding lookup through the merged mapper, which the constructor fills
 * with the app's own generated mapper.
 */
package android.databinding;

/**
 * The mapper DataBindingUtil creates. The data binding compiler writes this per app: it hands every
 * layout lookup on to the app's own mapper (com.rentarix.appstore.DataBinderMapperImpl), which in
 * turn adds the base adapters' mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.rentarix.appstore.DataBinderMapperImpl());
    }
}
