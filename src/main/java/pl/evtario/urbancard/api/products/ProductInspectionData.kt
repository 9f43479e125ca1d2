/*
 * Parcelable wrapper around a nullable list of inspected product details.
 */
package pl.evtario.urbancard.api.products

import android.annotation.SuppressLint

import io.mironov.smuggler.AutoParcelable

@SuppressLint("ParcelCreator")
data class ProductInspectionData(
    val products: List<ProductInspectionDetail>?
) : AutoParcelable
