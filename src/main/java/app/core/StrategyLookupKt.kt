package app.core

// Fails with a "not registered" error when no strategy is found for the given type name
public fun k0.requireDeserializer(decoder: Mz, typeName: String?): qS =
    h(decoder, typeName) ?: l0.a(typeName, j())

// Fails with a "not registered" error when no strategy is found for the value's class
public fun k0.requireSerializer(encoder: Q50, value: Any): wo1 =
    i(encoder, value) ?: l0.b(value::class, j())
