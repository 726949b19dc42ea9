/*
 * Records a completed in-app purchase. onPurchasesUpdated, for any purchase whose SKU equals
 * InappHandler.SKU, and simulatePurchase both store PREFERENCE_PAID as true in a private
 * preferences file, set the static MainMenuActivity.paid flag and start MainMenuActivity.
 * getContext hands out the activity itself as the IBaseActivity context.
 */
package lanrito.tunneltothementalplane.contexts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.biswagames.libiap.billing.InappHandler;
import com.biswagames.libiap.billing.PurchaseListener;

import java.util.List;

public class InAppActivity extends AppCompatActivity implements PurchaseListener, IBaseActivity {
    InappHandler inappHandler;

    @Override
    public void onPurchasesUpdated(final List<Purchase> purchases) {
        // Returns at once when already paid, so a repeat callback stores nothing and opens no main
        // menu.
        if(MainMenuActivity.paid)
            return;

        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(InappHandler.SKU)) {
                final SharedPreferences prefss =  getSharedPreferences("net.markguerra.android.glwallpaperexample", Context.MODE_PRIVATE);
                final SharedPreferences.Editor tinyDB = prefss.edit();

                tinyDB.putBoolean("PREFERENCE_PAID", true);
                // apply writes the flag in the background; setting MainMenuActivity.paid right
                // after makes the change visible to the running app immediately.
                tinyDB.apply();

                MainMenuActivity.paid = true;

                Intent mainMenu = new Intent(this, MainMenuActivity.class);
                startActivity(mainMenu);
            }
        }
    }

    @Override
    public void simulatePurchase() {
        if(MainMenuActivity.paid)
            return;

        final SharedPreferences prefss =  getSharedPreferences("net.markguerra.android.glwallpaperexample", Context.MODE_PRIVATE);
        final SharedPreferences.Editor tinyDB = prefss.edit();

        tinyDB.putBoolean("PREFERENCE_PAID", true);
        tinyDB.apply();

        MainMenuActivity.paid = true;

        Intent mainMenu = new Intent(this, MainMenuActivity.class);
        startActivity(mainMenu);
    }

    @Override
    public void onBillingClientSetupFinished() {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
