package propresenter;

import com.android.billingclient.api.ProductDetails;
import com.welteno.ledscroller.ledbanner.R;

import java.util.List;

import app.adfree.AdFreeState;
import app.billing.BillingManager;
import proview.ProView;

/**
 * Presenter of the pro screen: shows the prices from BillingManager's product details, keeps one
 * row checked, buys the checked product on continue and closes the screen once the user is
 * ad-free.
 */
public class ProPresenter {
    private final ProView view;

    public ProPresenter(ProView view) {
        this.view = view;
    }

    /**
     * The yearly row starts checked, so continue always has a product to buy.
     */
    public void initData() {
        view.onYearClicked();
        showPrices();
    }

    public void onViewClicked(int id) {
        if (id == R.id.close_view) {
            view.getActivity().finish();
        } else if (id == R.id.continue_view) {
            purchase();
        } else if (id == R.id.year_layout) {
            view.onYearClicked();
        } else if (id == R.id.one_time_layout) {
            view.onOneTimeClicked();
        }
    }

    /**
     * The purchases were queried again: the screen closes once they make the user ad-free, and
     * otherwise shows the prices again, since the details may have arrived after it opened.
     */
    public void onBillingRefreshFinishEvent() {
        if (AdFreeState.isAdFree()) {
            view.getActivity().finish();
            return;
        }
        showPrices();
    }

    private void purchase() {
        if (view.isYearChecked()) {
            BillingManager.getInstance().launchBillingFlowForSubscription(view.getActivity(), null);
        } else if (view.isOneTimeChecked()) {
            BillingManager.getInstance().launchBillingFlowForInapp(view.getActivity(), null);
        }
    }

    /**
     * A price whose details are not loaded yet is left as it is.
     */
    private void showPrices() {
        ProductDetails subscription = BillingManager.getInstance().getSubscriptionDetails();
        if (subscription != null && subscription.getSubscriptionOfferDetails() != null
                && !subscription.getSubscriptionOfferDetails().isEmpty()) {
            // The last pricing phase of the offer is the recurring yearly price (earlier phases
            // are trials or introductory prices).
            List<ProductDetails.PricingPhase> phases = subscription.getSubscriptionOfferDetails().get(0)
                    .getPricingPhases().getPricingPhaseList();
            view.setYearPrice(phases.get(phases.size() - 1).getFormattedPrice());
        }
        ProductDetails inapp = BillingManager.getInstance().getInappDetails();
        if (inapp != null && inapp.getOneTimePurchaseOfferDetails() != null) {
            view.setOneTimePrice(inapp.getOneTimePurchaseOfferDetails().getFormattedPrice());
        }
    }
}
