// Stand-in for loadingviewfinal (cn.finalteam.loadingviewfinal), which no registry serves: the load-more
// listener. Callers implement it under either name, a() (obfuscated) or loadMore(); each leads to the other.
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener extends e {

    @Override
    default void a() {
        loadMore();
    }

    default void loadMore() {
        a();
    }
}
