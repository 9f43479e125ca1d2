/*
 * Wallet record whose points are split into hundreds and a remainder.
 */
package pl.evtario.urbancard.api.login

data class WalletInfoData(
    val userId: Int,
    val points: Int
) {
    /**
     * Integer division and remainder split the points: 1234 points gives zl 12 and gr 34.
     */
    val zl get() = points / 100
    val gr get() = points % 100
}
