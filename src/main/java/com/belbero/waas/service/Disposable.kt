/*
 * Contract for releasing a resource or subscription when dispose is called.
 */
package com.belbero.waas.service

interface Disposable {

    fun dispose()
}
