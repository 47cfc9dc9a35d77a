// Stand-in for classes of the swipe-menu RecyclerView of an older recyclerview-swipe (com.yanzhenjie.recyclerview.swipe)
// than the one the registry serves (1.1.4, which lacks them), under the names the callers use; they hand on to 1.1.4.
// Click on a swipe-menu item (obfuscated name b_2): a(menu, adapter position, menu item position, direction).
package com.yanzhenjie.recyclerview.swipe;

public interface b_2 extends SwipeMenuItemClickListener {
    void a(a_2 menu, int adapterPosition, int menuPosition, int direction);

    @Override
    default void onItemClick(SwipeMenuBridge bridge) {
        a(new a_2(bridge), bridge.getAdapterPosition(), bridge.getPosition(), bridge.getDirection());
    }
}
