package com.belbero.waas.logger;

public final class R {
    private R() {
    }
}
