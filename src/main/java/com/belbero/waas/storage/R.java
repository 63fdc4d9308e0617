package com.belbero.waas.storage;

public final class R {
  private R() {
  }
}
