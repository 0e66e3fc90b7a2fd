package app.core;

/** Selects ComponentFactory6's token constructors; it carries nothing. */
public final class DoctorCallBuilderToken {
    private DoctorCallBuilderToken() {
    }
}
