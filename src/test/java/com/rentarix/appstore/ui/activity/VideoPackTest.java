/*
 * Checks the video package screen against AppHost's backend: the listed videos and prices, the buy
 * button's handoff to BuyOneActivity, and the button's state when already bought or when logged
 * out. Every test opens the same package, category 1, through VideoListsTest.load. The page's
 * bought state comes from the backend's "packagePurchases" array, which one test edits directly.
 */
package com.rentarix.appstore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.rentarix.appstore.AppHost;
import com.rentarix.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A video package (opened from a recommended slot, extra categoryid): its videos, prices and the buy button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class VideoPackTest extends AppHost {

    private static VideoPackActivity openPackage() throws Exception {
        return VideoListsTest.load(VideoPackActivity.class, "categoryid", 1, "titlename", "探险合集");
    }

    @Test
    public void packageShowsItsVideosAndBuyOpensThePaymentUnpaid() throws Exception {
        logIn();
        VideoPackActivity pack = openPackage();
        String screen = VideoListsTest.shown(pack);
        // The regular expression fixes the order on screen: package price 50 before original price
        // 70, then the video count, then each video followed by its own price. Here 30 + 40 = 70
        // matches the original price.
        assertTrue(screen, screen.matches(".*探险合集.*打包价：50VR币.*原价：70VR币.*共2个视频.*深海之旅.*30VR币.*古城探秘.*40VR币.*"));

        pack.findViewById(R.id.tv_pack_buy).performClick();
        Intent buy = shadowOf(pack).getNextStartedActivity();
        assertEquals(BuyOneActivity.class.getName(), buy.getComponent().getClassName());
        // item_type 3 is the package type, the same value WalletScreensTest sends for a package.
        // item_vrcoin is the package price 50, not the original 70, and item_id is the categoryid
        // the page was opened with.
        assertEquals(3, buy.getIntExtra("item_type", 0));
        assertEquals(50, buy.getIntExtra("item_vrcoin", 0));
        assertEquals(1, buy.getIntExtra("item_id", 0));
        assertEquals("购买", ((TextView) pack.findViewById(R.id.tv_pack_buy)).getText().toString()); // still unpaid
    }

    @Test
    public void boughtPackageCannotBeBoughtAgain() throws Exception {
        logIn();
        // The entry joins the logged-in user's id, 10001, and the package id 1 with a colon.
        JsonPrimitive paid = new JsonPrimitive("10001:1");
        backend.data().getAsJsonArray("packagePurchases").add(paid);
        VideoPackActivity pack = openPackage();
        TextView buy = pack.findViewById(R.id.tv_pack_buy);
        // The entry is removed right after the page has loaded, so later tests sharing this
        // backend see the seed again. The button state checked below was read during that load.
        backend.data().getAsJsonArray("packagePurchases").remove(paid);

        assertEquals("已购买", buy.getText().toString());
        assertFalse(buy.isClickable());
    }

    @Test
    public void buyWhenLoggedOutAsksToLogIn() throws Exception {
        // No logIn here, so the page is opened as a guest.
        VideoPackActivity pack = openPackage();
        pack.findViewById(R.id.tv_pack_buy).performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(pack).getNextStartedActivity().getComponent().getClassName());
    }
}
