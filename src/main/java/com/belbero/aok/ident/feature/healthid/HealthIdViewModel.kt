/*
 * Fetches the user's health ID expiry once per view model instance. The state flow starts as
 * loading with no date, and a coroutine launched in init replaces it after waas.getUserInfo
 * returns. Factory builds the view model from creation extras, and those must come from setExtras
 * because both use the same private key.
 */
package com.belbero.aok.ident.feature.healthid

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.belbero.aok.ident.Waas
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class HealthIdViewModel(
    private val waas: Waas,
) : ViewModel() {
    data class State(
        val loading: Boolean = true,
        val healthIdExpirationDate: LocalDate? = null,
    )

    private val _state = MutableStateFlow(State())
    val state = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val userInfo = waas.getUserInfo()
            // copy keeps the other fields and clears loading even when expiration is null.
            _state.value = _state.value.copy(
                loading = false,
                healthIdExpirationDate = userInfo.expiration
            )
        }
    }

    companion object {
        private val WAAS_KEY = object : CreationExtras.Key<Waas> {}

        fun setExtras(waas: Waas) = MutableCreationExtras().apply {
            set(WAAS_KEY, waas)
        }

        val Factory = viewModelFactory {
            initializer {
                // The cast fails when the extras hold no Waas under this key.
                val waas = this[WAAS_KEY] as Waas

                HealthIdViewModel(waas)
            }
        }
    }
}
