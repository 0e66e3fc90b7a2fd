/*
 * Holds a Ktor AttributeKey named EngineCapabilities whose TypeInfo describes a Map, and the set
 * of capabilities supported by default. Both fields are filled once in the static initializer,
 * when the class is first loaded. The key's type information always includes the Map KClass; the
 * full generic KType is added only if building it succeeds.
 */
package app.core;

import java.util.Map;
import java.util.Set;

import io.ktor.util.reflect.TypeInfo;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

public abstract class EngineCapabilitiesHolder {
    public static final AttributeKey EngineCapabilities;
    public static final Set supportedTypes;

    static {
        KClass orCreateKotlinClass = Reflection.getOrCreateKotlinClass(Map.class);
        KType type = null;
        // The full map type is optional; the key falls back to the raw class without it.
        try {
            Class<EngineCapability> capabilityClass = EngineCapability.class;
            Class<Map> mapClass = Map.class;
            KTypeProjection.Companion companion = KTypeProjection.Companion;
            // Describes a mutable Map whose keys are EngineCapability with a star-projected
            // argument and whose values are Object.
            type = Reflection.mutableCollectionType(Reflection.typeOf(mapClass,
                    companion.invariant(Reflection.typeOf(capabilityClass, companion.getSTAR())),
                    companion.invariant(Reflection.typeOf(Object.class))));
        } catch (Throwable e) {}
        // type is still null here if the try block threw, so the TypeInfo then carries only the
        // raw Map class.
        TypeInfo typeInfo = new TypeInfo(orCreateKotlinClass, type);
        EngineCapabilities = new AttributeKey("EngineCapabilities", typeInfo);
        // The default set has exactly one element, DefaultCapability.INSTANCE.
        supportedTypes = SetsKt.setOf(DefaultCapability.INSTANCE);
    }

    public static final AttributeKey getEngineCapabilities() {
        return EngineCapabilities;
    }
}
