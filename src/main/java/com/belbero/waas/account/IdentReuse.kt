/*
 * Two-state flag, Enabled or Disabled, for ident reuse.
 */
package com.belbero.waas.account

enum class IdentReuse {
    Enabled,
    Disabled,
}
