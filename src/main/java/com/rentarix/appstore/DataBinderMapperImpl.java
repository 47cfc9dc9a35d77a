/*
 * Maps the app's data-binding layouts to their generated binding classes, and maps layout tags and
 * BR ids to and from their names. A layout resource id is first turned into a local case number (1
 * to 3) through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks that the root view's tag
 * matches the expected "layout/<name>_0" string before it builds the binding. getLayoutId runs the
 * other way, from tag to layout resource. convertBrIdToString and collectDependencies draw on the
 * two nested lookup tables and on the library's own mapper.
 */
package com.rentarix.appstore;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {

  /**
   * Maps layout resource id to a local case number starting at 1. Any id not in the table reads
   * back as 0 from SparseIntArray.get, and that 0 is what sends unknown layouts to the null
   * return.
   */
  private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentarix.appstore.R.layout.frag_getbackpwd, 1);
  
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentarix.appstore.R.layout.frag_login, 2);
  
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.rentarix.appstore.R.layout.frag_regist, 3);
  
  }

  @Override
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    // For example, R.layout.frag_login gives 2, while a layout from another module gives 0, so
    // this method returns null for it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the only thing that tells which layout variant was inflated, so a missing tag
      // on a known layout is an error and not a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/frag_getbackpwd_0".equals(tag)) {
            // The binding class names do not follow the layout names, so frag_getbackpwd builds
            // ActivityGetbackPwdBindingImpl.
            return new com.rentarix.appstore.databinding.ActivityGetbackPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_getbackpwd is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/frag_login_0".equals(tag)) {
            return new com.rentarix.appstore.databinding.ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_login is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/frag_regist_0".equals(tag)) {
            return new com.rentarix.appstore.databinding.RegisterActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_regist is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, or one not in InnerLayoutIdLookup, gives 0, which means "no layout".
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0 or 1.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public java.util.List<android.databinding.DataBinderMapper> collectDependencies() {
    java.util.ArrayList<android.databinding.DataBinderMapper> result = new java.util.ArrayList<android.databinding.DataBinderMapper>(1);
    // The library's base-adapters mapper is returned as the only dependency.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps BR ids to the names of bindable properties: 0 is "_all" and 1 is "presenter".
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
    sKeys.put(1, "presenter");
    }
  }

  /**
   * The reverse of the tag checks in getDataBinder: it maps each "layout/<name>_0" tag to its
   * layout resource id.
   */
  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/frag_getbackpwd_0", com.rentarix.appstore.R.layout.frag_getbackpwd);
    sKeys.put("layout/frag_login_0", com.rentarix.appstore.R.layout.frag_login);
    sKeys.put("layout/frag_regist_0", com.rentarix.appstore.R.layout.frag_regist);
    }
  }
}
