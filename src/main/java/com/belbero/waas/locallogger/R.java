package com.belbero.waas.locallogger;

public final class R {
    private R() {
    }
}
