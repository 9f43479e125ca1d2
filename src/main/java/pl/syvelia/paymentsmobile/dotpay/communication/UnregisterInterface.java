package pl.syvelia.paymentsmobile.dotpay.communication;

import pl.syvelia.paymentsmobile.dotpay.model.Json.UnregisterData;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Card unregistration: a JSON POST to the card's own unregister_url (the base URL itself).
 */
interface UnregisterInterface {

    @POST(".")
    Call<Void> unregisterCard(@Body UnregisterData unregisterData);
}
