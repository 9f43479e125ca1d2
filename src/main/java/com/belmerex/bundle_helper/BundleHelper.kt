package com.belmerex.bundle_helper

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import java.io.Serializable

/**
 * Puts each pair into this bundle by the type of its value; null is stored as an absent value.
 */
fun Bundle.putExtras(vararg args: Pair<String, Any?>): Bundle {
    for ((key, value) in args) {
        when (value) {
            null -> putString(key, null)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Boolean -> putBoolean(key, value)
            is Parcelable -> putParcelable(key, value)
            is Serializable -> putSerializable(key, value)
            else -> throw IllegalArgumentException("Unsupported argument type for $key: ${value.javaClass}")
        }
    }
    return this
}

fun <T : Fragment> T.withArgs(vararg args: Pair<String, Any?>): T {
    arguments = (arguments ?: Bundle()).putExtras(*args)
    return this
}
