// Stand-in for RxPermissions: asks for runtime permissions through a headless fragment and emits whether all were granted.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            Observable.just(true)
        } else {
            // A new headless fragment is added per request here; the library finds and reuses a
            // single one by its tag.
            val fragment = PermissionsFragment()
            activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
            fragment.requestPermissions(permissions, REQUEST_CODE)
            fragment.result.take(1)
        }
    }

    class PermissionsFragment : Fragment() {
        val result = PublishSubject.create<Boolean>()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode == REQUEST_CODE) {
                result.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            }
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
