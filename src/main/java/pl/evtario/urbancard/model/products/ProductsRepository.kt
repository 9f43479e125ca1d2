/*
 * Keeps shared, in-memory state for the user's ticket products and exposes it as Flowables. Each
 * list (all products, recommended products, the user's active and past tickets, per-ticket
 * inspection data) lives in a BehaviorSubject. Reload methods fill these subjects from
 * ProductsService, first with a loading state and then with data or an API error. Active tickets
 * and successful inspection replies are also saved through ProductsDatabase, so subscribers see
 * stored data before the network answers. History is paged: reloadMyTickets resets paging, fetches
 * active tickets and then starts getHistoricTickets, which appends further pages as the list is
 * scrolled.
 */
package pl.evtario.urbancard.model.products

import android.content.Context
import android.util.LruCache
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import pl.evtario.commons.kt_ext.ioMain
import pl.evtario.urbancard.api.ErrorType
import pl.evtario.urbancard.api.Status
import pl.evtario.urbancard.api.products.GetHistoricalProdsBody
import pl.evtario.urbancard.api.products.GetHistoricalProductsDetailsBody
import pl.evtario.urbancard.api.products.GetProductsBody
import pl.evtario.urbancard.api.products.ProductHistoryData
import pl.evtario.urbancard.api.products.ProductInspectionBody
import pl.evtario.urbancard.api.products.ProductInspectionData
import pl.evtario.urbancard.api.products.ProductsService
import pl.evtario.urbancard.api.products.ProductsService.Companion.TICKET_TYPE
import pl.evtario.urbancard.api.products.Ticket
import pl.evtario.urbancard.api.products.UserProduct
import pl.evtario.urbancard.api.products.UserRecommendedProductBody
import pl.evtario.urbancard.model.ApiException
import pl.evtario.urbancard.model.Lce
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton, one set of subjects and paging fields is shared by every screen that injects
 * this repository.
 */
@Singleton
class ProductsRepository @Inject constructor(val productsDatabase: ProductsDatabase) {
    /**
     * A BehaviorSubject replays its latest Lce to each new subscriber, so a screen opened later
     * gets the current list at once.
     */
    private val productsSubject = BehaviorSubject.create<Lce<List<Ticket>>>()
    private val recommendedProductsSubject = BehaviorSubject.create<Lce<List<Ticket>>>()
    private val myTicketsSubject = BehaviorSubject.create<Lce<AllMyTickets>>()
    /**
     * productInspectionConfirmRetry moves this off NONE while it waits on confirmed-payment
     * statuses, and resetInspectionStatus sets it back.
     */
    val inspPaymentStatusSubject = BehaviorSubject.createDefault(InspectionPaymentStatus.NONE)
    /**
     * These are field-injected, so they are usable only after injection; the init block touches
     * only the constructor-injected productsDatabase.
     */
    @Inject lateinit var productsService: ProductsService
    @Inject lateinit var context: Context;
    /**
     * Holds at most 10 inspection subjects. An evicted entry is rebuilt from the database the next
     * time its key is requested.
     */
    private val ticketsInspection: LruCache<String, BehaviorSubject<Lce<ProductInspectionData>>?> = LruCache(10)
    /**
     * Both disposables start out disposed, so the first isDisposed check passes and the first
     * dispose calls do nothing.
     */
    private var getHistoricDisposable: Disposable = Disposables.disposed()
    private var reloadDisposable: Disposable = Disposables.disposed()
    private var historyItems = mutableListOf<UserProduct>()
    private var historyLoadingError: Boolean = false
    private var currentHistoryPage: Int = -1;
    private var isLastHistoryPage: Boolean = false;
    /**
     * Holds the status of the latest inspection reply, whether it succeeded or failed;
     * resetInspectionStatus clears it to null.
     */
    var lastInspectionStatus: Status? = null;
    /**
     * Blocks history loading until the active tickets of the current reload are saved.
     */
    private var reloadFinished = false;

    /**
     * Klucz to transactionId, a gdy prodInstanceId != null dopisujemy go na końcu
     */
    fun getOrCreateTicketInspectionSubject(transactionId: String , prodInstanceId: Int?): BehaviorSubject<Lce<ProductInspectionData>> {
        // The key is the transactionId with prodInstanceId appended, e.g. "T1" and 5 give "T15"
        // and "T1" with null gives "T1". productInspection and the purge in reloadMyTickets build
        // keys the same way, so all three must stay in step.
        val keyStr = StringBuilder()
        keyStr.append(transactionId)
        if (prodInstanceId != null) {
            keyStr.append(prodInstanceId)
        }

        var subject = ticketsInspection[keyStr.toString()]
        if (subject == null) {
            subject = BehaviorSubject.create()
            // On a cache miss, the new subject is seeded with the stored inspection, if there is
            // one, so it replays the last saved reply before any network answer.
            val inspData = productsDatabase.loadInspection(keyStr.toString())
            Timber.d("Loaded inspection $inspData");
            if (inspData != null) {
                subject.onNext(Lce.data(inspData))
            }
            ticketsInspection.put(keyStr.toString(), subject)
        }
        return subject!!
    }

    fun ticketInspection(transactionId: String, prodInstanceId: Int?): Flowable<Lce<ProductInspectionData>> {
        val subject = getOrCreateTicketInspectionSubject(transactionId, prodInstanceId)

        // Each call starts a fresh network request; its result reaches the caller later, through
        // the subject returned below.
        reloadProductInspection(transactionId, prodInstanceId)
        return subject.toFlowable(BackpressureStrategy.LATEST).startWith(Lce.loading())
    }

    private fun reloadProductInspection(transactionId: String, prodInstanceId: Int?) {
        productInspection(transactionId, prodInstanceId)
                .map {
                    Lce.data(it)
                }
                .onErrorReturn {
                    Lce.apiError(context, it);
                }.startWith(Lce.loading())
                .subscribe {
                    // The subject is fetched again by key, because the LRU cache may have evicted
                    // and replaced the one returned to the caller.
                    val subject = getOrCreateTicketInspectionSubject(transactionId, prodInstanceId)
                    Timber.d("productInspection reply: " + it)
                    // An emission is pushed unless the subject already holds data and the emission
                    // has none. This way a later loading or error state never hides a stored
                    // inspection, while any new data replaces it.
                    if (subject.value == null || subject.value.data == null || it.data != null) {
                        subject.onNext(it)
                    }
                }
    }

    fun getAllProducts(): Flowable<Lce<List<Ticket>>> {
        return productsSubject.toFlowable(BackpressureStrategy.LATEST).doOnSubscribe {
            val now = System.currentTimeMillis();
            // When productsTimestamp is 0 (never loaded, reset or failed), any now exceeds the
            // one-day expiry and a reload starts. If the last load was one hour ago, 3,600,000 <
            // 86,400,000, so the subscriber just gets the replayed value.
            if (now - productsTimestamp > PRODUCTS_CACHE_EXPIRES) {
                reloadProducts()
            }
        }
    }
    fun getRecommendedProducts(): Flowable<Lce<List<Ticket>>> {
        return recommendedProductsSubject.toFlowable(BackpressureStrategy.LATEST).doOnSubscribe {
            val now = System.currentTimeMillis();
            if (now - recommendedProductsTimestamp > PRODUCTS_CACHE_EXPIRES) {
                reloadRecommendedProducts()
            }
        }
    }

    private var productsTimestamp = 0L;
    private var recommendedProductsTimestamp = 0L;
    fun reloadProducts() {
        // Zeroing the timestamp first means that a subscriber arriving during or after a failed
        // load triggers another fetch. Only a data emission sets it again.
        productsTimestamp = 0;
        productsService.getProducts(GetProductsBody(TICKET_TYPE))
                .ioMain()
                .map {
                    // A missing answers object becomes an error, which onErrorReturn turns into an
                    // apiError Lce rather than ending the stream.
                    it.answers?.ticket ?: throw RuntimeException("server json answers is null")
                }
                .map {
                    Lce.data(it)
                }
                .onErrorReturn {
                    Lce.apiError(context, it);
                }.startWith(Lce.loading()).subscribe {
                    // Loading and error emissions leave the timestamp at 0, so only a successful
                    // list counts as fresh.
                    if (it.data != null) {
                        productsTimestamp = System.currentTimeMillis();
                    }
                    productsSubject.onNext(it);
                }
    }

    fun reloadRecommendedProducts() {
        // The same freshness rule as reloadProducts applies, tracked separately for the
        // recommended list.
        recommendedProductsTimestamp = 0;
        productsService.getRecommendedProducts()
                .ioMain()
                .map {
                    it.answers?.products?.toList() ?: throw RuntimeException("products json is null")
                }
                .map {
                    Lce.data(it)
                }
                .onErrorReturn {
                    Lce.apiError(context, it);
                }
                .startWith(Lce.loading())
                .subscribe {
                    if (it.data != null) {
                        recommendedProductsTimestamp = System.currentTimeMillis();
                    }
                    recommendedProductsSubject.onNext(it);
                }
    }

    /**
     * Puts every list back into loading and zeroes both timestamps, so the next subscriber
     * refetches, then removes stored tickets and inspections.
     */
    fun deleteUserData() {
        productsSubject.onNext(Lce.loading());
        productsTimestamp = 0
        recommendedProductsSubject.onNext(Lce.loading());
        recommendedProductsTimestamp = 0
        myTicketsSubject.onNext(Lce.loading());
        productsDatabase.deleteAcquiredProducts();
        productsDatabase.deleteInspections();
    }

    fun addRecommendedProduct(productId : Int) : Flowable<Boolean> {
        return productsService.addRecommendedProduct(UserRecommendedProductBody(productId, TICKET_TYPE))
                .ioMain()
                .map {
                    // All three lists are reloaded whether or not the server accepted the change.
                    // A non-OK status then fails the returned Flowable, and an OK status emits
                    // true.
                    if (it.responseStatus != Status.OK) {
                        reloadProducts();
                        reloadRecommendedProducts()
                        reloadMyTickets()
                        throw ApiException(it.errorType ?: ErrorType.UNKNOWN);
                    }
                    reloadProducts();
                    reloadRecommendedProducts()
                    reloadMyTickets()
                    true
                }
    }

    fun delRecommendedProduct(productId : Int) : Flowable<Boolean> {
        return productsService.delRecommendedProduct(UserRecommendedProductBody(productId, TICKET_TYPE))
                .ioMain()
                .map {
                    // The same pattern as addRecommendedProduct: refresh all three lists, then
                    // fail on a non-OK status or emit true on OK.
                    if (it.responseStatus != Status.OK) {
                        reloadProducts();
                        reloadRecommendedProducts()
                        reloadMyTickets()
                        throw ApiException(it.errorType ?: ErrorType.UNKNOWN);
                    }
                    reloadProducts();
                    reloadRecommendedProducts()
                    reloadMyTickets()
                    true
                }

    }



    /**
     * Maps each reply status to a result or an exception. OK yields the answers. TS_CONFIRMED and
     * TS_CONFIRMED_PAYMENT throw their own exception types, which productInspectionConfirmRetry
     * retries on. TS_FAILED and any other status throw an ApiException.
     */
    private fun productInspection(transactionId: String, prodInstanceId: Int? = null): Flowable<ProductInspectionData> {
        return productsService.productInspection(ProductInspectionBody(transactionId, prodInstanceId))
            .ioMain()
            .map {
                // The status is recorded before it is checked, so lastInspectionStatus is set even
                // when the mapping throws.
                lastInspectionStatus = it.responseStatus;
                when {
                    it.responseStatus == Status.OK -> {
                        it.answers ?: throw RuntimeException("json products is null");
                    }
                    it.responseStatus == Status.TS_CONFIRMED -> {
                        throw PaymentStatusConfirmed();
                    }
                    it.responseStatus == Status.TS_CONFIRMED_PAYMENT -> {
                        throw PaymentStatusConfirmedPayment();
                    }
                    it.responseStatus == Status.TS_FAILED -> {
                        throw ApiException(ErrorType.TS_FAILED)
                    }
                    else -> {
                        throw ApiException(it.errorType ?: ErrorType.UNKNOWN)
                    }
                }
            } .map {
                val keyStr = StringBuilder()
                keyStr.append(transactionId)
                if (prodInstanceId != null) {
                    keyStr.append(prodInstanceId)
                }

                /* Last response is getting saved */
                productsDatabase.saveInspection(keyStr.toString(), it)
                // Only OK replies reach this step, so only successful inspection data is written
                // to the database.
                it
            }
    }

    /**
     * Queries without a prodInstanceId. While the server answers with a confirmed status, the call
     * publishes that status and retries after a growing delay. Any other error ends the stream,
     * and a successful reply is reduced to SimpleInspectionData.
     */
    fun productInspectionConfirmRetry(transactionId: String): Flowable<SimpleInspectionData> {
        // The counter is captured once per call and shared by all its retries, so the delays keep
        // growing across resubscriptions.
        var retryCount = 0
        return productInspection(transactionId)
            .retryWhen { errs ->
                errs.flatMap{ error ->
                    Timber.d("Retries2 $retryCount $error");
                    // The count is incremented before it is used. The first retry therefore passes
                    // 1 and waits 5000 ms, the second waits 10000 ms and every later one waits
                    // 20000 ms.
                    retryCount++;
                    when (error) {
                        is PaymentStatusConfirmed-> {
                            inspPaymentStatusSubject.onNext(InspectionPaymentStatus.TS_CONFIRMED);
                            // retryWhen resubscribes to productInspection when this timer emits.
                            timerFlowable(retryCount)
                        }
                        is PaymentStatusConfirmedPayment -> {
                            inspPaymentStatusSubject.onNext(InspectionPaymentStatus.TS_CONFIRMED_PAYMENT);
                            timerFlowable(retryCount)
                        } else -> {
                        // Returning an error from the handler stops retrying and passes the error
                        // downstream.
                        Flowable.error(error)
                        }
                    }
                }
            } .map {
                    // Only the first product is used. If products is null, every field of the
                    // result is null.
                    val products = it.products?.get(0);
                    val simpleData = SimpleInspectionData(
                            products?.transactionId,
                            products?.validToString,
                            products?.validFromString,
                            products?.inspection?.saleDate,
                            products?.cryptoCode,
                            products?.additionalMessage,
                            products?.amount
                    )
                    simpleData;
                }
    }


    /**
     * Sets the retry delay from the attempt count: 0 ms for 0, 5 s for 1, 10 s for 2 and 20 s for
     * anything higher, including negatives.
     */
    internal fun timerFlowable(retryCount: Int): Flowable<out Any?> {
        when (retryCount) {
            0 -> {
                return Flowable.timer(0, TimeUnit.MILLISECONDS);
            } 1 -> {
            return Flowable.timer(5000, TimeUnit.MILLISECONDS);
        } 2 -> {
            return Flowable.timer(10000, TimeUnit.MILLISECONDS);
        } else -> {
            return Flowable.timer(20000, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Na samym starcie inicjalizuje nam mytickets z samej bazy
     */
    init {
        // Runs at construction. It seeds myTicketsSubject with the stored active tickets and
        // history LOADING, so getMyTickets has data before any network call.
        productsDatabase.loadAcquiredProducts().let {
            myTicketsSubject.onNext(Lce.data(AllMyTickets(it, null, HistoryStatus.LOADING)));
        }
    }


    fun getMyTickets() : Flowable<Lce<AllMyTickets>> {
        // Subscribers see loading first, followed at once by the replayed current value if the
        // subject holds one.
        return myTicketsSubject.toFlowable(BackpressureStrategy.LATEST).startWith(Lce.loading());
    }

    fun reloadMyTickets() {
        // The current active tickets are re-emitted with history LOADING and no history, which
        // clears the old history pages from the view before paging restarts.
        myTicketsSubject.value?.data?.active?.let {
            myTicketsSubject.onNext(Lce.data(AllMyTickets(it, null, HistoryStatus.LOADING)));
        }
        reloadFinished = false;
        historyItems = mutableListOf();
        isLastHistoryPage = false;
        currentHistoryPage = -1; //zaczynamy od -1 i zawsze pobieramy currentPage + 1
        reloadDisposable.dispose(); getHistoricDisposable.dispose() // a late answer to an earlier reload would undo this one's reset

        reloadDisposable = productsService.getActiveProducts().ioMain()
                .map {
                    val productList = it.answers?.activeProducts?.products ?: throw RuntimeException("active products json is null");
                    productsDatabase.saveAcquiredProducts(productList);

                    // Keeps stored inspections only for the tickets now active, using keys in the
                    // same transactionId plus productInstanceId form.
                    productsDatabase.purgeInspections(productList.map {
                        StringBuilder(it.transactionId).append(it.productInstanceId).toString()
                    })
                    reloadFinished = true;
                    Lce.data(AllMyTickets(productList, null, HistoryStatus.LOADING))
                }
                .onErrorReturn {
                    Lce.apiError(context, it);
                }.startWith(Lce.loading())
                .subscribe {
                    /* jeśli są już bilety, nie ustawiamy błędu */
                        if (myTicketsSubject.value != null && myTicketsSubject.value.data != null && it.data == null) {
                            // When tickets are already shown and the emission has no data, loading
                            // is dropped. An error is replaced by the current active tickets with
                            // the default history status, so the list stays visible.
                            if (it.isError) {
                                myTicketsSubject.value?.data?.active?.let {
                                    myTicketsSubject.onNext(Lce.data(AllMyTickets(it, null)));
                                }
                            }
                        } else {
                            // Any other emission passes through. After each emission
                            // getHistoricTickets(0, true) is called. It returns early until
                            // reloadFinished is set, so only the data emission starts page 0, and
                            // a failed reload loads no history.
                            myTicketsSubject.onNext(it);
                        }
                //zaczytajmy historyczne produkty
                getHistoricTickets(0, true);
            }
    }

    /**
     * Called with the scroll position. force bypasses an earlier history error but never the
     * reloadFinished gate.
     */
    fun getHistoricTickets(lastVisibleItem: Int, force: Boolean) {
    /*
    jeśli nie bylo error ladowania i skonczylo sie pobieranie aktywnych pobierac historie
     */
    if (historyLoadingError && !force || !reloadFinished) {
        // This returns early when a previous page failed and force is false, or when the active
        // tickets are not yet saved, even if force is true.
        return
    }
    // With 20 loaded items, position 10 gives 10 >= 10 and loads the next page, while 9 does not.
    // An empty list always loads, since 0 >= 0.
    val loadAhead = lastVisibleItem >= (historyItems?.size ?: 0) / 2;
    Timber.d("getHistoricTickets $lastVisibleItem $loadAhead ${!isLastHistoryPage}")
    // ladowanie tylko jesli dojdziemy do polowy listy
    if (loadAhead && !isLastHistoryPage && getHistoricDisposable.isDisposed) {
        // The isDisposed check allows one page request at a time; it is true once the previous
        // request has finished or was disposed.
        Timber.d("getHistoricTickets DOWNLOADING")

        // Marks history as loading while keeping both current lists.
        myTicketsSubject.onNext(Lce.data(AllMyTickets(myTicketsSubject.value?.data?.active, myTicketsSubject.value?.data?.history, HistoryStatus.LOADING)));

        getHistoricDisposable = productsService.getHistoricalProducts(GetHistoricalProdsBody(page = currentHistoryPage + 1)).ioMain()
                .map {
                    it.answers?.historicalProducts ?: throw RuntimeException("history products json is null")
                }.subscribe({
                    historyLoadingError = false;
                    // The server's page number and last flag drive paging, so the next request
                    // asks for number + 1.
                    isLastHistoryPage = it.last;
                    currentHistoryPage = it.number;
                    // historyItems is itself the history list that is emitted, and it grows with
                    // each page. The omitted status takes AllMyTickets' default.
                    historyItems.addAll(it.products);
                    myTicketsSubject.onNext(Lce.data(AllMyTickets(myTicketsSubject.value?.data?.active, historyItems)));
                }, {
                    // Once set, scroll-driven calls are ignored until a forced call, such as the
                    // next reloadMyTickets, resets it on success.
                    historyLoadingError = true;
                    Timber.e(it, "error loading history tickets")
                    myTicketsSubject.onNext(Lce.data(AllMyTickets(myTicketsSubject.value?.data?.active, myTicketsSubject.value?.data?.history, HistoryStatus.ERROR)));
                }
            )
        }
    }

    /**
     * Nothing is cached here. Each call is a separate request that emits loading, then data or an
     * apiError.
     */
    fun getHistoricalProductDetails(transactionId : String , prodInstanceId : Int) : Flowable<Lce<ProductHistoryData>> {
        return productsService.getHistoricalProductDetails(GetHistoricalProductsDetailsBody(transactionId, prodInstanceId)).ioMain()
                .map {
                    Lce.data(it.answers ?: throw RuntimeException("answer is null"));
                }.onErrorReturn {
                    Lce.apiError(context, it);
                }.startWith(Lce.loading());
    }

    companion object {
        /**
         * 24*60*60*1000 = 86,400,000 ms, which is one day. Only this class can change it.
         */
        var PRODUCTS_CACHE_EXPIRES = 24*60*60*1000L
            private set
    }

    fun resetInspectionStatus() {
        // Returns the payment status to NONE and forgets the last inspection status, ready for a
        // new inspection flow.
        inspPaymentStatusSubject.onNext(InspectionPaymentStatus.NONE);
        lastInspectionStatus = null;
    }
}
