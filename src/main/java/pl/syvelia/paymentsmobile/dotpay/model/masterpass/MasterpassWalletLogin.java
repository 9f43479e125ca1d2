/*
 * Holds the values for a wallet login request: merchant name, request token, password and type,
 * each readable and replaceable through its accessors. Each shorter constructor fills fewer of
 * these, and any field it omits stays null until its setter runs.
 */
package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

public class MasterpassWalletLogin {
    private String merchantName;
    private String requestToken;
    private String password;
    private String type;

    public MasterpassWalletLogin(String merchantName, String requestToken, String password, String type) {
        this.merchantName = merchantName;
        this.requestToken = requestToken;
        this.password = password;
        this.type = type;
    }

    public MasterpassWalletLogin(String merchantName, String requestToken, String password) {
        this.merchantName = merchantName;
        this.requestToken = requestToken;
        this.password = password;
    }

    public MasterpassWalletLogin(String requestToken, String password) {
        this.requestToken = requestToken;
        this.password = password;
    }

    /**
     * Sets merchantName to the literal text "merchantName", and leaves password and type null.
     */
    public MasterpassWalletLogin(String requestToken) {
        this.merchantName = "merchantName";
        this.requestToken = requestToken;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
