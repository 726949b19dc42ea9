/*
 * Robolectric tests of the main menu's start screen and of how the static MainMenuActivity.paid
 * flag follows what the billing helper reports.
 */
package lanrito.tunneltothementalplane.contexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.biswagames.libiap.billing.InappHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import lanrito.tunneltothementalplane.Device;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void setUp() {
        Device.reset();
    }

    @Test
    public void startShowsTheTwoVisualButtonsUnpaid() {
        MainMenuActivity menu = Device.mainMenu();
        // Expects exactly these two control labels, in this order.
        assertEquals(Arrays.asList("Music visualizer", "Chill"), Device.controls(menu.getWindow().getDecorView()));
        assertFalse(MainMenuActivity.paid);
    }

    @Test
    public void aReportedPurchaseIsKeptWhereTheMainMenuReadsIt() {
        InappHandler.setSkuOwnedForTest(true);
        Device.mainMenu();
        assertTrue(MainMenuActivity.paid);
        InappHandler.setSkuOwnedForTest(false);
        // Both the store and the flag are reset to unpaid, yet a new main menu must set paid
        // again, so the earlier purchase has to be kept somewhere the menu reads it.
        MainMenuActivity.paid = false;
        Device.mainMenu();
        assertTrue(MainMenuActivity.paid);
    }
}
