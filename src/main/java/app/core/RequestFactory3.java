package app.core;

/**
 * Every factory method returns a ButtonItem; two of them take parameter objects.
 */
public interface RequestFactory3 {
    ButtonItem forEvent(RecommendationDetailsInitParams eventSpec);

    ButtonItem forTarget();

    ButtonItem forSession();

    ButtonItem forUser();

    ButtonItem forRecord(PersonalRiskDetailsParams paramsPersonalRiskDetails);

    ButtonItem forQuery(HealthIndexDetailsParams params);

    ButtonItem forAll();

    /** The health tests to take, while the index has no data yet; the same as {@link #forUser}. */
    default ButtonItem testsScreen() {
        return forUser();
    }

    /** The user's health index once it is computed; the same as {@link #forAll}. */
    default ButtonItem indexScreen() {
        return forAll();
    }
}
