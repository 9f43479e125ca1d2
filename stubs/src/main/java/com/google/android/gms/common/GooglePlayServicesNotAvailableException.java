// Stand-in for Google Play services: the error of a device without it (this stand-in never throws it).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
