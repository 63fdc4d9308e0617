package com.belbero.aok.ident

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belbero.aok.ident.network.Network

class MainViewModelFactory(
    private val waas: Waas,
    private val network: Network,
    private val keyValueStorage: KeyValueStorage
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MainViewModel(waas, network, keyValueStorage) as T
}
