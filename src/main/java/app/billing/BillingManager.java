/*
 * Keeps one app-wide connection to the Play Billing client, caches the details of one subscription
 * product and one one-time product, launches purchase flows for them, and mirrors what the user
 * owns into AppPreferences. init has to run first: it builds the client, starts the connection and
 * hooks activity resumes. A successful setup fills both product caches and queries both purchase
 * types. Each purchase response sets the matching preference flag, acknowledges owned purchases
 * not yet acknowledged and sends a BillingRefreshFinishEvent. Lost or failed connections are
 * retried on the main thread with a doubling delay, and the billingInProcess flag holds back
 * resume-time rechecks while a launched flow is open.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import billing.BillingRefreshFinishEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.welteno.ledscroller.ledbanner.launcher.LauncherActivity;
import com.welteno.ledscroller.ledbanner.main.MainActivity;
import com.welteno.ledscroller.ledbanner.pro.ProActivity;

import app.util.AppPreferences;
import app.util.CrashReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered both as the purchases listener and as the connection-state listener of the same
 * client, so purchase results and connection changes arrive here.
 */
public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Progress hooks for the launch methods; every call site checks for null, so passing no
     * callback is allowed. onProductDetailsLoadStart fires only when details must be fetched
     * first, and each response to that fetch then produces one success or one failed call.
     */
    public interface ProductDetailsCallback {

        void onProductDetailsLoadStart();
        void onProductDetailsLoadSuccess();
        void onProductDetailsLoadFailed();

        /**
         * Called instead of any loading hook while setup has not succeeded, including after a
         * disconnect while a reconnect is pending.
         */
        void onUnableToConnectGooglePlay();

    }

    /**
     * Created on first use by getInstance, which takes the class lock only while it is still null.
     */
    private static BillingManager instance;

    /**
     * Bound to the main looper, so the delayed attempts posted by scheduleReconnect start the
     * connection on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Built in init; the other paths that use it are reached only through connection callbacks or
     * after billingSetupComplete checks, so init has to run first.
     */
    private BillingClient billingClient;
    /**
     * True only between a successful setup and the next disconnect; launches report
     * onUnableToConnectGooglePlay and resume rechecks stop while it is false.
     */
    private boolean billingSetupComplete = false;
    /**
     * Wait before the next reconnect attempt: it doubles after each attempt up to 900000 ms and
     * returns to 1000 after a successful setup.
     */
    private long reconnectDelayMs = 1000;

    /**
     * True from a launch the library accepted until onPurchasesUpdated reports. init writes it
     * with setValue, which LiveData allows only on the main thread, while the launch and result
     * paths use postValue.
     */
    private MutableLiveData<Boolean> billingInProcess = new MutableLiveData<>();
    /**
     * First result of a subscription details query; null until a query returns a non-empty list,
     * and later empty or failed responses never reset it.
     */
    private ProductDetails subscriptionDetails;
    /**
     * One-time product counterpart of subscriptionDetails, with the same rules.
     */
    private ProductDetails inappDetails;

    private BillingManager() {
    }

    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Meant to run before any other method, with the application. It starts with no flow in
     * process, listens for resumes, and builds the client with this object as the purchase
     * listener.
     */
    public void init(Application application) {
        Log.i("myc", "BillingManager, init.");
        billingInProcess.setValue(false);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i("myc", "BillingManager, onActivityResumed, activity = " + activity);
                // Only resumes of the launcher, main and pro screens recheck purchases; other
                // activities are ignored.
                if ((activity instanceof LauncherActivity) || (activity instanceof MainActivity)
                        || (activity instanceof ProActivity)) {
                    recheckPurchasesOnResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Lets pending purchases be delivered for one-time products; subscriptions are not covered
        // by this setting.
        PendingPurchasesParams pendingParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();
        billingClient = BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases(pendingParams)
                .build();
        // The outcome comes back through onBillingSetupFinished or onBillingServiceDisconnected on
        // this object.
        billingClient.startConnection(this);
    }

    /**
     * Run by the delayed task from scheduleReconnect; it reuses the client built in init.
     */
    private void connectBillingClient() {
        billingClient.startConnection(this);
    }

    /**
     * Refreshes ownership on resume only when setup has succeeded and no launched flow is still
     * awaiting onPurchasesUpdated; a null flag counts as not in process. The refresh runs through
     * queryPurchases into the purchase listeners and then the preferences.
     */
    private void recheckPurchasesOnResume() {
        Boolean billingProcess = billingInProcess.getValue();
        Log.i("myc", "BillingManager, onResume, billingSetupComplete = " + billingSetupComplete);
        Log.i("myc", "BillingManager, onResume, billingInProcess = " + billingProcess);
        if (!billingSetupComplete) return;
        if (billingProcess != null && billingProcess) return;
        queryPurchases();
    }

    /**
     * Builds a one-product flow with the first subscription offer's token and launches it. Only a
     * response code of 0 marks a flow in process. If the offer list is null or empty an exception
     * is thrown, and any exception is passed to CrashReporter with the flag left unchanged.
     */
    private void launchSubscriptionFlow(Activity activity, ProductDetails productDetails) {
        try {
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            // Always index 0, so when several offers exist, the order returned by the library
            // decides which one is offered.
            String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            );
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
            Log.i("myc", "BillingManager, launchBillingFlow, start, billingResult.getResponseCode() = " + billingResult.getResponseCode());
            // Any other code falls through with the flag still false, so resume rechecks keep
            // running.
            if (billingResult.getResponseCode() == 0) {
                billingInProcess.postValue(true);
                return;
            }
        } catch (Exception e) {
            CrashReporter.crash(e);
        }
    }

    /**
     * One-time counterpart of launchSubscriptionFlow: no offer token is set, and the rules for the
     * response code and for exceptions are the same.
     */
    private void launchInappFlow(Activity activity, ProductDetails productDetails) {
        try {
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            );
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
            Log.i("myc", "BillingManager, launchBillingFlow, start, billingResult.getResponseCode() = " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == 0) {
                billingInProcess.postValue(true);
                return;
            }
        } catch (Exception e) {
            CrashReporter.crash(e);
        }
    }

    /**
     * Launches the subscription purchase and fetches its details first if the cache is empty.
     * Without setup it reports onUnableToConnectGooglePlay. With cached details it launches at
     * once and calls no hook. Otherwise it reports start, queries the details, and the response
     * leads either to success followed by the launch or to failed.
     */
    public void launchBillingFlowForSubscription(Activity activity, ProductDetailsCallback callback) {
        Log.i("myc", "BillingManager, launchBillingFlowForSubscription, billingSetupComplete = " + billingSetupComplete);
        if (!billingSetupComplete) {
            if (callback != null) callback.onUnableToConnectGooglePlay();
            return;
        }

        Log.i("myc", "BillingManager, launchBillingFlowForSubscription, subscriptionProductDetails = " + subscriptionDetails);
        if (subscriptionDetails != null) {
            launchSubscriptionFlow(activity, subscriptionDetails);
            return;
        }

        Log.i("myc", "BillingManager, launchBillingFlowForSubscription, queryProductDetailsAsync.");
        if (callback != null) callback.onProductDetailsLoadStart();
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("sun_fire_led_banner_subs_1")
                .setProductType("subs")
                .build()
        );
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                Log.i("myc", "BillingManager, launchBillingFlowForSubscription, onProductDetailsResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
                // A non-zero code reports failure and leaves the cache empty, so the next call
                // queries again.
                if (billingResult.getResponseCode() != 0) {
                    if (callback != null) callback.onProductDetailsLoadFailed();
                    return;
                }
                List<ProductDetails> subscriptionProductDetailsList = productDetailsResult.getProductDetailsList();
                Log.i("myc", "BillingManager, launchBillingFlowForSubscription, onProductDetailsResponse, subscriptionProductDetailsList = " + subscriptionProductDetailsList);
                if (subscriptionProductDetailsList != null && subscriptionProductDetailsList.size() > 0) {
                    // Caches the first result, so later calls skip the query; success is reported
                    // before the flow opens.
                    subscriptionDetails = subscriptionProductDetailsList.get(0);
                    if (subscriptionDetails != null) {
                        if (callback != null) callback.onProductDetailsLoadSuccess();
                        launchSubscriptionFlow(activity, subscriptionDetails);
                    } else {
                        if (callback != null) callback.onProductDetailsLoadFailed();
                    }
                }
                else {
                    if (callback != null) callback.onProductDetailsLoadFailed();
                }
            }
        });
    }

    /**
     * Mirror of launchBillingFlowForSubscription for the one-time product, using inappDetails and
     * launchInappFlow.
     */
    public void launchBillingFlowForInapp(Activity activity, ProductDetailsCallback callback) {
        Log.i("myc", "BillingManager, launchBillingFlowForInapp, billingSetupComplete = " + billingSetupComplete);
        if (!billingSetupComplete) {
            if (callback != null) callback.onUnableToConnectGooglePlay();
            return;
        }

        Log.i("myc", "BillingManager, launchBillingFlowForInapp, inappProductDetails = " + inappDetails);
        if (inappDetails != null) {
            launchInappFlow(activity, inappDetails);
            return;
        }

        Log.i("myc", "BillingManager, launchBillingFlowForInapp, queryProductDetailsAsync.");
        if (callback != null) callback.onProductDetailsLoadStart();
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId("sun_fire_led_banner_inapp_1")
                .setProductType("inapp")
                .build()
        );
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                Log.i("myc", "BillingManager, launchBillingFlowForInapp, onProductDetailsResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() != 0) {
                    if (callback != null) callback.onProductDetailsLoadFailed();
                    return;
                }
                List<ProductDetails> inappProductDetailsList = productDetailsResult.getProductDetailsList();
                Log.i("myc", "BillingManager, launchBillingFlowForInapp, onProductDetailsResponse, inappProductDetailsList = " + inappProductDetailsList);
                if (inappProductDetailsList != null && inappProductDetailsList.size() > 0) {
                    inappDetails = inappProductDetailsList.get(0);
                    if (inappDetails != null) {
                        if (callback != null) callback.onProductDetailsLoadSuccess();
                        launchInappFlow(activity, inappDetails);
                    } else {
                        if (callback != null) callback.onProductDetailsLoadFailed();
                    }
                }
                else {
                    if (callback != null) callback.onProductDetailsLoadFailed();
                }
            }
        });
    }

    /**
     * Fires two independent detail queries at setup, one for the subscription and one for the
     * one-time product. Each has its own listener that fills the matching cache. They may finish
     * in either order, and a failed one leaves its cache for the launch methods to fill on demand.
     */
    private void queryProductDetails() {
        Log.i("myc", "BillingManager, queryProductDetailsAsync.");
        {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("sun_fire_led_banner_subs_1")
                    .setProductType("subs")
                    .build()
            );
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, subscriptionDetailsListener);
        }

        {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("sun_fire_led_banner_inapp_1")
                    .setProductType("inapp")
                    .build()
            );
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, inappDetailsListener);
        }
    }

    /**
     * Asks the client for owned subscriptions and one-time purchases in two separate calls; each
     * response updates only its own preference flag, so a failure in one leaves the other's flag
     * alone.
     */
    private void queryPurchases() {
        Log.i("myc", "BillingManager, refreshPurchasesAsync.");
        {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType("subs")
                    .build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, subscriptionPurchasesListener);
        }
        {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType("inapp")
                    .build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, inappPurchasesListener);
        }
    }

    /**
     * Posts a connection attempt after the current delay, then doubles the delay for the next one.
     * Starting from 1000 ms the waits run 1000, 2000, 4000 and so on up to 512000. The next
     * doubling, 1024000, is capped to 900000, which stays until a successful setup resets it.
     */
    private void scheduleReconnect() {
        Log.i("myc", "BillingManager, retryBillingServiceConnectionWithExponentialBackoff, reconnectMilliseconds = " + reconnectDelayMs);
        mainHandler.postDelayed(() -> connectBillingClient(), reconnectDelayMs);
        reconnectDelayMs = Math.min(reconnectDelayMs * 2, 15 * 60000L); // Exponential backoff, up to 15 minutes
    }

    /**
     * Setup-time listener for the subscription query; it ignores non-zero responses, leaving any
     * earlier cached details in place.
     */
    private ProductDetailsResponseListener subscriptionDetailsListener = new ProductDetailsResponseListener() {

        @Override
        public void onProductDetailsResponse(BillingResult billingResult,
                                             QueryProductDetailsResult productDetailsResult) {
            Log.i("myc", "BillingManager, queryProductDetailsAsync, Subscription, onProductDetailsResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() != 0) {
                return;
            }
            List<ProductDetails> subscriptionProductDetailsList = productDetailsResult.getProductDetailsList();
            processSubscriptionDetails(subscriptionProductDetailsList);
        }
    };

    /**
     * Keeps the first entry of a non-empty list; a null or empty list leaves subscriptionDetails
     * as it was.
     */
    private void processSubscriptionDetails(List<ProductDetails> subscriptionProductDetailsList) {
        Log.i("myc", "BillingManager, queryProductDetailsAsync, Subscription, onProductDetailsResponse, processSubscriptionProductDetailsList, subscriptionProductDetailsList = " + subscriptionProductDetailsList);
        if (subscriptionProductDetailsList != null) {
            Log.i("myc", "BillingManager, queryProductDetailsAsync, Subscription, onProductDetailsResponse, processSubscriptionProductDetailsList, subscriptionProductDetailsList.size() = " + subscriptionProductDetailsList.size());
        }
        if (subscriptionProductDetailsList != null && subscriptionProductDetailsList.size() > 0) {
            subscriptionDetails = subscriptionProductDetailsList.get(0);
        }
        Log.i("myc", "BillingManager, queryProductDetailsAsync, Subscription, onProductDetailsResponse, processSubscriptionProductDetailsList, subscriptionProductDetails = " + subscriptionDetails);
    }

    /**
     * Setup-time listener for the one-time product query, with the same rules as the subscription
     * one.
     */
    private ProductDetailsResponseListener inappDetailsListener = new ProductDetailsResponseListener() {

        @Override
        public void onProductDetailsResponse(BillingResult billingResult,
                                             QueryProductDetailsResult productDetailsResult) {
            Log.i("myc", "BillingManager, queryProductDetailsAsync, Inapp, onProductDetailsResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() != 0) {
                return;
            }
            List<ProductDetails> inappProductDetailsList = productDetailsResult.getProductDetailsList();
            processInappDetails(inappProductDetailsList);
        }
    };

    private void processInappDetails(List<ProductDetails> inappProductDetailsList) {
        Log.i("myc", "BillingManager, queryProductDetailsAsync, Inapp, onProductDetailsResponse, processInappProductDetailsList, inappProductDetailsList = " + inappProductDetailsList);
        if (inappProductDetailsList != null) {
            Log.i("myc", "BillingManager, queryProductDetailsAsync, Inapp, onProductDetailsResponse, processInappProductDetailsList, inappProductDetailsList.size() = " + inappProductDetailsList.size());
        }
        if (inappProductDetailsList != null && inappProductDetailsList.size() > 0) {
            inappDetails = inappProductDetailsList.get(0);
        }
        Log.i("myc", "BillingManager, queryProductDetailsAsync, Inapp, onProductDetailsResponse, processInappProductDetailsList, inappProductDetails = " + inappDetails);
    }

    /**
     * Handles the subscription half of queryPurchases; a non-zero code skips processing and leaves
     * the stored subscription flag untouched.
     */
    private PurchasesResponseListener subscriptionPurchasesListener = new PurchasesResponseListener() {

        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
            Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == 0) {
                processSubscriptionPurchases(purchaseList);
            }
            // The event is sent after every response, including failures, which means twice per
            // queryPurchases call.
            new BillingRefreshFinishEvent().send();
        }
    };

    /**
     * Sets the subscription flag true if any purchase has state 1, and false otherwise, including
     * for a null or empty list. Each state-1 purchase not yet acknowledged is acknowledged on the
     * way, and that result is only logged. Example: one acknowledged purchase in state 1 and one
     * in another state give hasPurchase true and no acknowledge call.
     */
    private void processSubscriptionPurchases(List<Purchase> subscriptionPurchaseList) {
        Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, subscriptionPurchaseList = " + subscriptionPurchaseList);
        if (subscriptionPurchaseList != null) {
            Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, subscriptionPurchaseList.size() = " + subscriptionPurchaseList.size());
        }
        if (subscriptionPurchaseList != null && subscriptionPurchaseList.size() > 0) {
            boolean hasPurchase = false;
            for (Purchase subscriptionPurchase : subscriptionPurchaseList) {
                Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, subscriptionPurchase.getPurchaseState() = " + subscriptionPurchase.getPurchaseState());
                if (subscriptionPurchase.getPurchaseState() == 1) {
                    Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, subscriptionPurchase.isAcknowledged() = " + subscriptionPurchase.isAcknowledged());
                    hasPurchase = true;
                    // The acknowledge call is asynchronous and does not affect hasPurchase, so the
                    // flag becomes true even if acknowledging fails.
                    if (!subscriptionPurchase.isAcknowledged()) {
                        Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, acknowledgePurchase.");
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(subscriptionPurchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {

                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, onAcknowledgePurchaseResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
                            }
                        });
                    }
                }
            }
            Log.i("myc", "BillingManager, refreshPurchasesAsync, Subscription, onQueryPurchasesResponse, processSubscriptionPurchaseList, hasPurchase = " + hasPurchase);
            if (hasPurchase) {
                AppPreferences.getInstance().setSubscription(true);
            } else {
                AppPreferences.getInstance().setSubscription(false);
            }
        }
        else {
            AppPreferences.getInstance().setSubscription(false);
        }
    }

    /**
     * One-time half of queryPurchases; like the subscription listener, it skips processing on a
     * non-zero code and leaves the inapp flag unchanged.
     */
    private PurchasesResponseListener inappPurchasesListener = new PurchasesResponseListener() {

        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
            Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == 0) {
                processInappPurchases(purchaseList);
            }
            new BillingRefreshFinishEvent().send();
        }
    };

    /**
     * Same scan as processSubscriptionPurchases, writing the inapp flag. Any state-1 purchase sets
     * it true and is acknowledged if needed; none, a null list or an empty list sets it false.
     */
    private void processInappPurchases(List<Purchase> inappPurchaseList) {
        Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, inappPurchaseList = " + inappPurchaseList);
        if (inappPurchaseList != null) {
            Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, inappPurchaseList.size() = " + inappPurchaseList.size());
        }
        if (inappPurchaseList != null && inappPurchaseList.size() > 0) {
            boolean hasPurchase = false;
            for (Purchase inappPurchase : inappPurchaseList) {
                Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, inappPurchase.getPurchaseState() = " + inappPurchase.getPurchaseState());
                if (inappPurchase.getPurchaseState() == 1) {
                    Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, inappPurchase.isAcknowledged() = " + inappPurchase.isAcknowledged());
                    hasPurchase = true;
                    if (!inappPurchase.isAcknowledged()) {
                        Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, acknowledgePurchase.");
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(inappPurchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {

                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, onAcknowledgePurchaseResponse, billingResult.getResponseCode() = " + billingResult.getResponseCode());
                            }
                        });
                    }
                }
            }
            Log.i("myc", "BillingManager, refreshPurchasesAsync, Inapp, onQueryPurchasesResponse, processInappPurchaseList, hasPurchase = " + hasPurchase);
            if (hasPurchase) {
                AppPreferences.getInstance().setInapp(true);
            } else {
                AppPreferences.getInstance().setInapp(false);
            }
        }
        else {
            AppPreferences.getInstance().setInapp(false);
        }
    }

    /**
     * Marks the client unusable, so launches report onUnableToConnectGooglePlay and resumes skip
     * rechecks, then schedules a reconnect with the current delay.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.i("myc", "BillingManager, onBillingServiceDisconnected.");
        billingSetupComplete = false;
        scheduleReconnect();
    }

    /**
     * On code 0 it resets the backoff, marks setup done and loads both product caches and both
     * purchase states. Any other code retries later without touching billingSetupComplete.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.i("myc", "BillingManager, onBillingSetupFinished, billingResult.getResponseCode() = " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() != 0) {
            scheduleReconnect();
            return;
        }
        reconnectDelayMs = 1000;
        billingSetupComplete = true;
        queryProductDetails();
        queryPurchases();
    }

    /**
     * Cached details; null until a details query has returned a non-empty list.
     */
    public ProductDetails getInappDetails() {
        return inappDetails;
    }

    /**
     * Same nullability as getInappDetails.
     */
    public ProductDetails getSubscriptionDetails() {
        return subscriptionDetails;
    }

    /**
     * Result of a launched flow. The passed list is not read: on code 0 both purchase types are
     * queried again, so the preferences are written by one path only. The in-process flag is
     * cleared for every code, so a cancelled or failed flow also lets resume rechecks run again.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.i("myc", "BillingManager, onPurchasesUpdated, billingResult.getResponseCode() = " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == 0) {
            queryPurchases();
        }
        billingInProcess.postValue(false);
    }
}
