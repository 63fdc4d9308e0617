/*
 * Defines an enter-PIN message: a title defaulting to TITLE, an optional error, and a required
 * reader whose nested card holds flags and a retry counter, each type marked for its own Moshi
 * adapter.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class EnterPinMessage(
  public override val msg: String = TITLE,

  public val error: String? = null,

  public val reader: Reader
) : EIDMessage {
  @JsonClass(generateAdapter = true)
  public data class Reader(
    public val name: String,
    public val insertable: Boolean,
    public val attached: Boolean,
    public val keypad: Boolean,
    public val card: Card
  ) {
    @JsonClass(generateAdapter = true)
    public data class Card(
      public val inoperative: Boolean,
      public val deactivated: Boolean,
      public val retryCounter: Int
    )
  }

  public companion object {
    public const val TITLE: String = "ENTER_PIN"
  }
}

const val MAX_PIN_RETRY_COUNT = 3
