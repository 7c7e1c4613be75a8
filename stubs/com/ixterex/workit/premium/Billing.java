// Stand-in: no billing service can be had here (the Play Billing library is not served). It answers
// unpaid: nothing is owned and a purchase does not go through. Only a test's own call to setOwned
// records an item as owned, the way a finished purchase would.
package com.ixterex.workit.premium;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Billing {

    /** Told when an item becomes owned. */
    public interface Listener {
        void onOwned(String sku);
    }

    private final SharedPreferences owned;
    private final Listener listener;

    public Billing(Context context, Listener listener) {
        owned = context.getSharedPreferences("billing", Context.MODE_PRIVATE);
        this.listener = listener;
    }

    public boolean isOwned(String sku) {
        return owned.getBoolean(sku, false);
    }

    /**
     * Asks to buy the item; with no billing service the purchase does not go through.
     */
    public boolean purchase(String sku) {
        Log.w("Billing", "No billing service, " + sku + " was not bought");
        return false;
    }

    public void setOwned(String sku) {
        owned.edit().putBoolean(sku, true).apply();
        listener.onOwned(sku);
    }
}
