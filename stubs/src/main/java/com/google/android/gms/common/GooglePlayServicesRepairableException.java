// Stand-in for Google Play services: the error of an outdated install (this stand-in never throws it).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
