package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Masterpass wallet session: sent with the refresh token, received with both tokens.
 */
public class Token {
    private String refreshToken;
    private String sessionToken;
    private boolean loggedIn;

    public Token(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
