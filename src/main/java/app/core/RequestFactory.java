package app.core;

/**
 * Every method builds a ButtonItem for a different kind of input.
 */
public interface RequestFactory {
    ButtonItem createDefault();

    /** The sign-in, as the chat opens it; the same as {@link #createDefault}. */
    default ButtonItem authScreen() {
        return createDefault();
    }

    ButtonItem createForLocation(AuthSmsInitParams location);

    ButtonItem createForCategory(ButtonModels category);

    ButtonItem createForFilter(PinInitParams filter);

    ButtonItem createForSort(PinInitParams sort);

    ButtonItem createForQuery(DataComponent query);

    ButtonItem createForUser(AuthNumberInitParams user);

    ButtonItem startAuthGate(AuthGateInitParams params);

    /** The sign-in flow that goes on with {@code next} once it ends; the same as {@link #createForCategory}. */
    default ButtonItem start(ButtonModels next) {
        return createForCategory(next);
    }

    /** The same sign-in flow, as the medical card's tabs open it. */
    default ButtonItem createFlow(ButtonModels next) {
        return createForCategory(next);
    }

    /** The same sign-in flow, under the documents tab's name. */
    default ButtonItem createAuthFlow(ButtonModels next) {
        return createForCategory(next);
    }

    /** The sign-in success screen after the PIN is set; the same as {@link #createForFilter}. */
    default ButtonItem createScreen(PinInitParams initParams) {
        return createForFilter(initParams);
    }

    /** The "your data" form after an access code, as the access-code screen opens it; the same as {@link #createForQuery}. */
    default ButtonItem createAuthScreen(DataComponent params) {
        return createForQuery(params);
    }

    /** The phone-number sign-in, as the More tab opens it. */
    default ButtonItem createScreen(AuthNumberInitParams initParams) {
        return createForUser(initParams);
    }

    /** The phone sign-in, as the main screen opens it; the same as {@link #createForUser}. */
    default ButtonItem startSignIn(AuthNumberInitParams initParams) {
        return createForUser(initParams);
    }

    /** The access-code entry, as the main screen opens it; the same as {@link #createForSort}. */
    default ButtonItem startCodeActivation(PinInitParams initParams) {
        return createForSort(initParams);
    }
}
