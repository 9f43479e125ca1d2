package com.belmerex.bundle_helper;

public final class R {

}
