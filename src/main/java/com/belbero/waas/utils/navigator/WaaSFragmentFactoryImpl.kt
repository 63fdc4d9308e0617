/*
 * Builds Fragments through the given lambda: init registers a FragmentFactory wrapping it on the
 * FragmentManager, and create(type, args) goes through that same factory, then sets args.
 */
package com.belbero.waas.utils.navigator

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager

internal class WaaSFragmentFactoryImpl(
    fragmentManager: FragmentManager,
    private val context: Context,
    private val create: (Class<out Fragment>) -> Fragment
) : WaaSFragmentFactory {

    private val factory: FragmentFactory

    init {
        factory = object : FragmentFactory(){
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                val cls = loadFragmentClass(classLoader, className)
                return create(cls)
            }
        }
        // The FragmentManager then also uses the lambda when it recreates Fragments from saved
        // state.
        fragmentManager.fragmentFactory = factory
    }

    /**
     * Instantiate a fragment of type F with the optional **args**
     */
    override fun <F : Fragment> create(type: Class<F>, args: Bundle?): F {
        // Class.cast throws ClassCastException if the lambda returns a Fragment of another class.
        return requireNotNull(
            type.cast(
                factory.instantiate(
                    context.classLoader,
                    type.name
                )
            )
        ) {
            "Could not instantiate Fragment instance for $type"
        }.apply {
            // A null args replaces any arguments the lambda set.
            arguments = args
        }
    }
}
