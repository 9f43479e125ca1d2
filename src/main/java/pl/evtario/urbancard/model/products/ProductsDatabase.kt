/*
 * Stores user products and per-transaction inspection data as JSON files in the app's private
 * storage, using the injected Jackson ObjectMapper. Acquired products sit in one fixed file. Each
 * inspection sits in a file named from a prefix plus its transaction id, so the delete and purge
 * methods find inspections by listing files and matching that prefix. Load and save methods log
 * and swallow every exception, so callers get null or nothing instead of an error.
 */
package pl.evtario.urbancard.model.products

import android.content.Context
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import javax.inject.Inject
import javax.inject.Singleton
import pl.evtario.urbancard.api.products.ProductInspectionData
import pl.evtario.urbancard.api.products.UserProduct
import timber.log.Timber

@Singleton
class ProductsDatabase @Inject constructor(
    val context: Context,
    val objectMapper: ObjectMapper
) {

    companion object {
        var ACQUIRED_PRODUCTS_FILE = "acquired_products"
            private set
        var PRODUCT_INSPECTION_FILE = "insp_"
            private set
    }

    fun loadAcquiredProducts(): List<UserProduct>? {
        return try {
            val istream = context.openFileInput(ACQUIRED_PRODUCTS_FILE)
            // The anonymous TypeReference keeps the List element type, so Jackson builds
            // UserProduct items rather than generic maps.
            objectMapper.readValue(istream, object : TypeReference<List<UserProduct>>() {
            })
        } catch (ex: Exception) {
            Timber.d("Can't load acquired products", ex)
            // A missing file, as before the first save, also ends here and yields null.
            null
        }
    }

    fun saveAcquiredProducts(products: List<UserProduct>) {
        try {
            // MODE_PRIVATE overwrites any previous content instead of appending, so each save
            // replaces the whole list.
            objectMapper.writeValue(context.openFileOutput(ACQUIRED_PRODUCTS_FILE, Context.MODE_PRIVATE), products)
        } catch (ex: Exception) {
            Timber.e(ex, "Can't save acquired products")
        }
    }

    fun deleteAcquiredProducts() {
        context.deleteFile(ACQUIRED_PRODUCTS_FILE)
    }

    /**
     * Removes every prefixed inspection file regardless of transaction id, unlike
     * purgeInspections, which keeps the current ones.
     */
    fun deleteInspections() {
        val toPurge = context.fileList().filter {
            Timber.d("file: $it")
            it.startsWith(PRODUCT_INSPECTION_FILE)
        }
        toPurge.map { context.deleteFile(it) }
    }

    private fun getInspectionFile(transactionId: String): String {
        // Transaction id abc gives the file name insp_abc.
        return PRODUCT_INSPECTION_FILE + transactionId
    }

    fun loadInspection(transactionId: String): ProductInspectionData? {
        return try {
            val istream = context.openFileInput(getInspectionFile(transactionId))
            objectMapper.readValue(istream, object : TypeReference<ProductInspectionData>() {
            })
        } catch (ex: Exception) {
            Timber.e(ex, "Can't load inspection $transactionId")
            null
        }
    }

    fun saveInspection(transactionId: String, data: ProductInspectionData) {
        try {
            objectMapper.writeValue(context.openFileOutput(getInspectionFile(transactionId), Context.MODE_PRIVATE), data)
            Timber.d("Saved inspection $transactionId")
        } catch (ex: Exception) {
            Timber.e(ex, "Can't save inspection $transactionId")
        }
    }

    fun purgeInspections(currentTransactionIds: List<String>) {
        Timber.d("purge inspections")
        val existingTs = context.fileList().filter {
            Timber.d("file: $it")
            it.startsWith(PRODUCT_INSPECTION_FILE)
        }
        // file names are "<prefix>_<transactionId>"
        val existingTransactionIds = existingTs.map{
            // Cuts at the first underscore, which belongs to the prefix: insp_abc gives abc, and
            // insp_a_b gives a_b.
            it.substringAfter("_")
        }
        // Ids found in currentTransactionIds are kept, and every other one is deleted, so an empty
        // list removes all inspection files.
        val toPurge = existingTransactionIds.filterNot {
            Timber.d("filterNot: $it")
            currentTransactionIds.contains(it)
        }
        toPurge.map{
            Timber.d("purge $it")
            // Adds the prefix back to the id to rebuild the exact file name found in the listing.
            context.deleteFile(getInspectionFile(it))
        }
    }

}
