// Stand-in for classes of the swipe-menu RecyclerView of an older recyclerview-swipe (com.yanzhenjie.recyclerview.swipe)
// than the one the registry serves (1.1.4, which lacks them), under the names the callers use; they hand on to 1.1.4.
// The menu bridge handed to click listeners (obfuscated name a_2): a() closes the menu.
package com.yanzhenjie.recyclerview.swipe;

public final class a_2 implements Closeable {
    private final SwipeMenuBridge bridge;

    a_2(SwipeMenuBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void a() {
        bridge.closeMenu();
    }
}
