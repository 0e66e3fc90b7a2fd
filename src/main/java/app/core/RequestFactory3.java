package app.core;

/**
 * Every factory method returns a ButtonItem; two of them take parameter objects.
 */
public interface RequestFactory3 {
    ButtonItem forEvent(EventSpec eventSpec);

    ButtonItem forTarget();

    ButtonItem forSession();

    ButtonItem forUser();

    ButtonItem forRecord(PersonalRiskDetailsParams paramsPersonalRiskDetails);

    ButtonItem forQuery(HealthIndexDetailsParams params);

    ButtonItem forAll();
}
