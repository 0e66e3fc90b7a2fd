package app.core

import java.io.Serializable

/**
 * The arguments a fragment is opened with. Stored in its arguments bundle with putSerializable
 * under the fragment's class name (see setInitParams and ArgsFragmentFactory), so every field must
 * be serializable too.
 */
interface InitParams : Serializable

typealias InitParams5 = InitParams
