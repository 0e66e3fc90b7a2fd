package app.buildsupport;

import javax.inject.Named;
import javax.inject.Singleton;
import org.apache.maven.artifact.handler.DefaultArtifactHandler;

/** Type "aar": an Android library, whose classes belong on the class path. */
@Named("aar")
@Singleton
public class AarArtifactHandler extends DefaultArtifactHandler {
    public AarArtifactHandler() {
        super("aar");
        setExtension("aar");
        setLanguage("java");
        setAddedToClasspath(true);
        setIncludesDependencies(false);
    }
}
