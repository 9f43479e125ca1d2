package pl.syvelia.paymentsmobile.dotpay.presenter;

/**
 * Holds the view a presenter talks to between takeView and dropView.
 */
public class BasePresenter<V> {

    protected V view;

    public void takeView(V view) {
        this.view = view;
        onLoad();
    }

    public void dropView() {
        view = null;
    }

    protected boolean hasView() {
        return view != null;
    }

    /**
     * Called when a view is taken.
     */
    public void onLoad() {
    }
}
