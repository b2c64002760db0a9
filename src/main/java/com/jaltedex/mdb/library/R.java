package com.jaltedex.mdb.library;

public final class R {
    private R() {
    }
}
