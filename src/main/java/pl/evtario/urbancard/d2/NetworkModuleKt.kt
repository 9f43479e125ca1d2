/*
 * Qualifier name for the authorized client, plus the disk cache size.
 */
@file:JvmName("NetworkModuleKt")

package pl.evtario.urbancard.d2

const val AUTH_HTTP_CLIENT = "AUTH_HTTP_CLIENT"

val CACHE_SIZE = 50L * 1024 * 1024
