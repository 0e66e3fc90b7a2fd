package app.core

import fendezo.Dx1
import fendezo.om0

public class HttpHeaders(values: Map<String, List<String>>) : Dx1(true, values), om0 {

    /**
     * The "Headers" prefix labels the entries when printed.
     */
    override fun toString(): String = "Headers ${entries()}"
}
