/*
 * Wraps whichever call adapter Retrofit would otherwise choose in a ResponseWrapperAdapter, so
 * every service return type goes through that wrapper.
 */
package app.core

import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.CallAdapter.Factory
import retrofit2.Retrofit

class DefaultCallAdapterFactory private constructor() : Factory() {
    
    companion object {
        
        fun createFactory(): Factory {
            return DefaultCallAdapterFactory()
        }
    }
    
    override fun get(
        returnType: Type, annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Skipping past this factory makes Retrofit resume its search at the factories registered
        // after it.
        val adapter = retrofit.nextCallAdapter(
            this, returnType,
            annotations
        ) as CallAdapter<Any, Any>
        return ResponseWrapperAdapter<Any, Any>(retrofit, adapter)
    }
}
