/*
 * Fetches the home screen's user details once per view model instance. The state flow starts as
 * loading with every field null. A coroutine launched in init fills in name, email and expiration
 * from waas.getUserInfo and clears loading. Factory reads the Waas from creation extras that
 * setExtras builds under the same private key.
 */
package com.belbero.aok.ident.feature.home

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

internal class HomeViewModel(
    waas: Waas,
) : ViewModel() {
    data class State(
        val loading: Boolean = true,
        val name: String? = null,
        val email: String? = null,
        val healthIdExpirationDate: LocalDate? = null,
    )

    private val _state = MutableStateFlow(State())
    val state = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val userInfo = waas.getUserInfo()
            _state.value = _state.value.copy(
                loading = false,
                name = "${userInfo.firstName ?: ""} ${userInfo.lastName ?: ""}",
                email = userInfo.email,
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
                val waas = this[WAAS_KEY] as Waas

                HomeViewModel(waas)
            }
        }
    }
}
