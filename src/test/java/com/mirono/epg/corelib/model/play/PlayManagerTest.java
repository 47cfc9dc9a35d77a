/*
 * Checks PlayManager's order state against the PortalStandIn's order and balance data. Orders are
 * placed through AccountManager and, where needed, marked paid or funded on the PortalStandIn,
 * then read back through getPlayInfo.
 */
package com.mirono.epg.corelib.model.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mirono.epg.corelib.PortalTestBase;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.account.Product;

import org.junit.Test;

public class PlayManagerTest extends PortalTestBase {

    /**
     * Asks for episode mid + "F1" with the other arguments fixed, and keeps only the order state.
     */
    private PlayManager.OrderInfo check(String mid) {
        return PlayManager.GetInstance().getPlayInfo(mid, mid + "F1", "1", "0", null, null).getOrderInfo();
    }

    @Test
    public void freeFilmPlaysAndChargedFilmStaysChargedWhileUnpaid() {
        assertEquals(PlayManager.OrderInfo.FREE, check("M1002"));
        assertEquals(PlayManager.OrderInfo.CHARGE, check("M1001"));
        // The order is only created here. It is never marked paid, so the film still reads as
        // charged afterwards.
        GetOrderResult order = AccountManager.GetInstance().getFilmOrderNo("M1001", "1", "M1001F1", "P1", "0", "15", "1", "", null);
        assertEquals("0", order.getStatus());
        assertEquals(PlayManager.OrderInfo.CHARGE, check("M1001"));
    }

    @Test
    public void paidFilmOrderIsViewedUntilItsEndTime() {
        GetOrderResult order = AccountManager.GetInstance().getFilmOrderNo("M1003", "1", "M1003F1", "P1", "0", "15", "1", "", null);
        // Paying one film's order leaves other charged films charged, as the last assertion
        // confirms.
        portal.markPaid(order.getOrderid());
        PlayInfo info = PlayManager.GetInstance().getPlayInfo("M1003", "M1003F1", "1", "0", null, null);
        assertEquals(PlayManager.OrderInfo.VIEWED, info.getOrderInfo());
        assertNotNull(info.getEndTime());
        assertEquals(PlayManager.OrderInfo.CHARGE, check("M1001"));
    }

    @Test
    public void packageOrderedFromBalanceCoversItsFilms() {
        Product monthly = AccountManager.GetInstance().getUserProduct().getProductList().get(2);
        // With the seeded balance the package order returns status "1". After the balance is set
        // to 5000 the same order returns "0", and M1004 then plays as ordered under product P2.
        assertEquals("1", AccountManager.GetInstance().order(monthly).getStatus());
        portal.setBalance(5000);
        assertEquals("0", AccountManager.GetInstance().order(monthly).getStatus());
        PlayInfo info = PlayManager.GetInstance().getPlayInfo("M1004", "M1004F1", "1", "1", null, null);
        assertEquals(PlayManager.OrderInfo.ORDERED, info.getOrderInfo());
        assertEquals("P2", info.getCurrentProduct().getPid());
    }
}
