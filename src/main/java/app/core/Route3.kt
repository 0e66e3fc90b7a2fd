/*
 * Pairs a path with a map of check parameters and compares routes by value.
 */
package app.core

import java.io.Serializable

/**
 * checkParams defaults to an empty map. Serializing a route requires every map value to be
 * serializable.
 */
class Route3(val path: String, val checkParams: Map<String, *> = mapOf<String, Any>()): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other is Route3) {
            if (path != other.path) return false;
            if (checkParams != other.checkParams) return false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mixes the path hash and the map hash with 31. Map equality ignores insertion order, so two
     * routes with the same path and the same entries are equal and hash alike.
     */
    override fun hashCode(): Int {
        var result = path.hashCode();
        result = 31 * result + checkParams.hashCode();
        return result;
    }

    override fun toString(): String {
        return "Route(path=$path, checkParams=$checkParams)";
    }
}
