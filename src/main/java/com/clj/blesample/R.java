package com.clj.blesample;

public final class R {

    private R() {
    }
}
