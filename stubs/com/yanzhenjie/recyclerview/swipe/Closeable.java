// Stand-in for classes of the swipe-menu RecyclerView of an older recyclerview-swipe (com.yanzhenjie.recyclerview.swipe)
// than the one the registry serves (1.1.4, which lacks them), under the names the callers use; they hand on to 1.1.4.
// Closes the swipe menu it came from: a().
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void a();
}
