package com.zalritor.tak;

public final class R {
  private R() {}
}
