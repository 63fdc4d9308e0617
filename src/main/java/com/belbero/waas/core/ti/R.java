package com.belbero.waas.core.ti;

public final class R {
  private R() {}
}
