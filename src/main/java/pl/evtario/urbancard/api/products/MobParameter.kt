/*
 * Holds one named parameter with a method, a label, an optional pattern and an optional IdValue
 * list; Jackson reads reg_exp into regExp.
 */
package pl.evtario.urbancard.api.products

import android.annotation.SuppressLint
import com.fasterxml.jackson.annotation.JsonProperty
import io.mironov.smuggler.AutoParcelable

@SuppressLint("ParcelCreator")
data class MobParameter (
		val name: String,
		val method: String,
		val label: String,
		@JsonProperty("reg_exp") val regExp: String?,
		val values: List<IdValue>?
) : AutoParcelable
