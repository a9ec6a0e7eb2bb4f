/*
 * Binds fragment_pro through DataBinder and sells the one in-app item through a BillingClient that
 * reports back to this activity. Each tap on the buy button opens a new billing connection. When
 * setup succeeds it launches the purchase flow for SKU_PRO, and when setup fails it passes the
 * code to onPurchasesUpdated with no purchases. onPurchasesUpdated either records the premium
 * purchase and closes the screen, or shows the Basic toast. The lock layout opens
 * AuthenticationActivity as a preview.
 */
package com.pritelor.birthdayreminder;

import android.binding.DataBinder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.pritelor.birthdayreminder.databinding.ProFragmentBinding;
import com.pritelor.birthdayreminder.utils.AppPreferences;

import java.util.List;

/**
 * Lists the premium features (fragment_pro) and sells the Pro upgrade through billing.
 */
public class ProActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Used both to launch the flow and to recognise the purchase in the result, so both must name
     * the same store product.
     */
    private static final String SKU_PRO = "pro";
    ProFragmentBinding binding;
    BillingClient billingClient;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ProActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBinder.bindActivity(this, R.layout.fragment_pro);
        setTitle("Pro");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        billingClient = BillingClient.newBuilder(this).setListener(this).build();
        binding.buyProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flow can be launched only after setup reports back, so launchBillingFlow
                // sits inside this callback rather than directly in the click handler.
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(int responseCode) {
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            billingClient.launchBillingFlow(ProActivity.this, BillingFlowParams.newBuilder()
                                    .setSku(SKU_PRO).setType(BillingClient.SkuType.INAPP).build());
                        } else {
                            // A null list makes onPurchasesUpdated skip its loop, so a failed
                            // setup shows the same "not completed" toast as a cancelled purchase.
                            onPurchasesUpdated(responseCode, null);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                });
            }
        });
        // The lock screen feature is tried out here: the credential prompt, without going Home.
        binding.lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthenticationActivity.start(ProActivity.this);
            }
        });
    }

    /**
     * Only a completed purchase of the Pro item makes the user premium; anything else leaves the
     * user on Basic.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // For example, a cancel code, an OK code with a null list, or an OK list holding only
        // other SKUs all fall through to the Basic toast. Only OK with a purchase whose SKU is
        // "pro" makes the user premium.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (SKU_PRO.equals(purchase.getSku())) {
                    AppPreferences appPreferences = AppPreferences.getInstance(this);
                    // The order ID is kept alongside the premium flag.
                    appPreferences.setPurchased();
                    appPreferences.setPurchaseId(purchase.getOrderId());
                    Toast.makeText(this, "Thank you! You are now Pro", Toast.LENGTH_SHORT).show();
                    finish();
                    // Returning here stops the loop, so the failure toast below is not shown after
                    // a success.
                    return;
                }
            }
        }
        Toast.makeText(this, "Purchase not completed. You are still on Basic", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
