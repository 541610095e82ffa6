// Stand-in for the Google Play store's in-app billing service (billing API v3, bound by anjlab iab v3 1.0.44), for
// Robolectric tests: a catalog, products a test marks owned, consumption; no one pays, so every buy flow is cancelled.
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayBillingService extends IInAppBillingService.Stub {
    private static final String PLAY_PACKAGE = "com.android.vending";
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String INAPP = "inapp";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;
    private static final String SIGNATURE = ""; // unsigned: no key signs purchases here

    private final Application app;
    private final Map<String, String> catalog = new LinkedHashMap<>(); // productId -> SKU details JSON
    private final Map<String, JSONObject> owned = new LinkedHashMap<>(); // productId -> purchase data
    private Intent buyScreen; // the open buy screen, if any

    private PlayBillingService(Application app) {
        this.app = app;
    }

    /** Makes bindService for the Play billing intent reach a new service, and the intent resolve. */
    public static PlayBillingService install(Application app) {
        PlayBillingService service = new PlayBillingService(app);
        Intent intent = new Intent(BIND_ACTION).setPackage(PLAY_PACKAGE);
        ComponentName component = new ComponentName(PLAY_PACKAGE, PlayBillingService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = new ServiceInfo();
        resolveInfo.serviceInfo.packageName = PLAY_PACKAGE;
        resolveInfo.serviceInfo.name = component.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, resolveInfo);
        return service;
    }

    /** Adds a managed product to the catalog; price as shown to the user, e.g. "₩1,100" or "$0.99". */
    public synchronized void addProduct(String productId, String title, String price) {
        try {
            catalog.put(productId, new JSONObject()
                    .put("productId", productId)
                    .put("type", INAPP)
                    .put("price", price)
                    .put("price_amount_micros", micros(price))
                    .put("price_currency_code", currency(price))
                    .put("title", title)
                    .put("description", title)
                    .toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Makes the user own productId, as an earlier purchase not consumed yet. */
    public synchronized void markOwned(String productId, String purchaseToken) {
        try {
            owned.put(productId, new JSONObject()
                    .put("orderId", "GPA.0000-" + purchaseToken)
                    .put("packageName", app.getPackageName())
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", INAPP + ":" + productId)
                    .put("purchaseToken", purchaseToken));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized boolean isOwned(String productId) {
        return owned.containsKey(productId);
    }

    /**
     * The user leaves the open buy screen with Back: the activity that started it for result gets
     * RESULT_CANCELED with RESPONSE_CODE 1 (user cancelled), as from the Play store.
     */
    public void cancelBuy(Activity activity) {
        Intent screen;
        synchronized (this) {
            screen = buyScreen;
            buyScreen = null;
        }
        if (screen == null) {
            throw new IllegalStateException("no buy screen is open");
        }
        Intent data = new Intent().putExtra("RESPONSE_CODE", USER_CANCELED);
        shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, data);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only one-time products are billed here, so "subs" gets BILLING_UNAVAILABLE, while Play
        // also supports subscriptions.
        return INAPP.equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        List<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (INAPP.equals(type) && asked != null) {
            for (String productId : asked) {
                if (catalog.containsKey(productId)) {
                    details.add(catalog.get(productId));
                }
            }
        }
        Bundle result = response(OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        // developerPayload is not kept. Play returns it inside the purchase data once bought,
        // while purchases here come only from markOwned, with a payload of their own.
        if (!INAPP.equals(type) || !catalog.containsKey(sku)) {
            return response(ITEM_UNAVAILABLE);
        }
        if (owned.containsKey(sku)) {
            return response(ITEM_ALREADY_OWNED);
        }
        buyScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage(PLAY_PACKAGE).putExtra("sku", sku);
        Bundle result = response(OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, buyScreen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // continuationToken is ignored and none is returned: every owned product comes in one
        // answer, whereas Play may split a long list into pages.
        if (INAPP.equals(type)) {
            for (Map.Entry<String, JSONObject> purchase : owned.entrySet()) {
                ids.add(purchase.getKey());
                data.add(purchase.getValue().toString());
                signatures.add(SIGNATURE);
            }
        }
        Bundle result = response(OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, JSONObject> purchase : owned.entrySet()) {
            if (purchase.getValue().optString("purchaseToken").equals(purchaseToken)) {
                owned.remove(purchase.getKey());
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }

    // Parts of the API anjlab does not use for one-time products: not supported here.

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
            String type, String developerPayload) {
        return response(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
            String developerPayload, Bundle extraParams) {
        return response(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
            Bundle extraParams) {
        return response(BILLING_UNAVAILABLE);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return BILLING_UNAVAILABLE;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private static long micros(String price) {
        String number = price.replaceAll("[^0-9.]", "");
        // Play reports the product's own price in micros; here it is read off the shown text by
        // keeping digits and dots, so "₩1,100" gives 1,100,000,000 and "$0.99" gives 990,000.
        return number.isEmpty() ? 0 : new BigDecimal(number).movePointRight(6).longValue();
    }

    private static String currency(String price) {
        // Play gives the product's actual currency code; here the symbol decides, and any price
        // without ₩, € or ¥ is taken as USD.
        if (price.contains("₩")) {
            return "KRW";
        } else if (price.contains("€")) {
            return "EUR";
        } else if (price.contains("¥")) {
            return "JPY";
        }
        return "USD";
    }
}
