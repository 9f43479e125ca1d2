/*
 * Wraps an optional list of history entries so that it can be parcelled.
 */
package pl.evtario.urbancard.api.products

import android.annotation.SuppressLint
import io.mironov.smuggler.AutoParcelable

@SuppressLint("ParcelCreator")
data class ProductHistoryData(
		val products: List<ProductHistoryDetail>?
) : AutoParcelable
