package app.core;

/** Selects DaggerDoctorCallComponent's token constructors; it carries nothing. */
public final class DoctorCallBuilderToken {
    private DoctorCallBuilderToken() {
    }
}
