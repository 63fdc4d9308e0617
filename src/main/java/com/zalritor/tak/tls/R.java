package com.zalritor.tak.tls;

public final class R {
  private R() {}
}
