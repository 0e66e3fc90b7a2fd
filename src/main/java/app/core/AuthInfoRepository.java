package app.core;

/**
 * The SDK's copy of the session: the tokens and user id that its own calls and pages use. Kotlin
 * callers read the getters as properties too ({@code userId}).
 */
public interface AuthInfoRepository {
    String getAccessToken();

    void setAccessToken(String token);

    String getRefreshToken();

    void setRefreshToken(String token);

    String getUserId();

    void setUserId(String userId);

    default String userId() {
        return getUserId();
    }

    default void updateRefreshToken(String token) {
        setRefreshToken(token);
    }
}
