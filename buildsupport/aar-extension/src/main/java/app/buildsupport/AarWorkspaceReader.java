/*
 * findArtifact drives everything: it narrows a request to an AAR, takes the AAR from the local
 * repository or downloads it, and returns the derived jar, rebuilt only when missing or older than
 * the AAR. Downloads use the repository system on a copy of the running Maven session, and extract
 * with copy assemble the jar through one shared set of entry names.
 */
package app.buildsupport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.LegacySupport;
import org.apache.maven.project.MavenProject;
import org.eclipse.aether.DefaultRepositorySystemSession;
import org.eclipse.aether.RepositorySystem;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.resolution.ArtifactRequest;
import org.eclipse.aether.resolution.ArtifactResolutionException;
import org.eclipse.aether.repository.WorkspaceReader;
import org.eclipse.aether.repository.WorkspaceRepository;

/**
 * Answers a request for an AAR with a jar of its classes (classes.jar and libs/*.jar), made once and
 * kept beside the .aar in the local repository as NAME.aar.jar. A POM that names an Android library
 * without its type asks for a jar that doesn't exist: that request is answered with the AAR too.
 */
@Named("aar")
@Singleton
public class AarWorkspaceReader implements WorkspaceReader {
    private final WorkspaceRepository repository = new WorkspaceRepository("aar-classes");
    private final RepositorySystem system;
    /**
     * download takes the running MavenSession from here and returns null when there is none.
     */
    private final LegacySupport legacySupport;

    @Inject
    public AarWorkspaceReader(RepositorySystem system, LegacySupport legacySupport) {
        this.system = system;
        this.legacySupport = legacySupport;
    }

    @Override
    public WorkspaceRepository getRepository() {
        return repository;
    }

    @Override
    public File findArtifact(Artifact artifact) {
        // A plain jar request is taken over only when that jar is absent from the local repository
        // and the POM there declares aar packaging; otherwise null lets normal resolution go on.
        // The request then becomes the AAR with the same coordinates.
        if ("jar".equals(artifact.getExtension()) && artifact.getClassifier().isEmpty()) {
            if (new File(localRepository(), path(artifact)).isFile() || !isAndroidLibrary(artifact)) {
                return null;
            }
            artifact = new DefaultArtifact(artifact.getGroupId(), artifact.getArtifactId(), "", "aar",
                    artifact.getVersion());
        } else if (!"aar".equals(artifact.getExtension())) {
            return null;
        }
        File aar = new File(localRepository(), path(artifact));
        // When the download fails too, null is returned rather than an error.
        if (!aar.isFile()) {
            aar = download(artifact);
            if (aar == null) {
                return null;
            }
        }
        File jar = new File(aar.getPath() + ".jar");
        try {
            // The time check rebuilds the jar after a newer AAR arrives; an I/O failure stops the
            // build instead of looking like a missing artifact.
            if (!jar.isFile() || jar.lastModified() < aar.lastModified()) {
                extract(aar, jar);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + aar, e);
        }
        return jar;
    }

    @Override
    public List<String> findVersions(Artifact artifact) {
        return Collections.emptyList();
    }

    private boolean isAndroidLibrary(Artifact jar) {
        File pom = new File(localRepository(), path(new DefaultArtifact(jar.getGroupId(), jar.getArtifactId(), "",
                "pom", jar.getVersion())));
        try {
            // Only the exact text <packaging>aar</packaging> counts; a missing or unreadable POM
            // means not an Android library.
            return pom.isFile() && Files.readString(pom.toPath()).contains("<packaging>aar</packaging>");
        } catch (IOException e) {
            return false;
        }
    }

    private File download(Artifact aar) {
        MavenSession session = legacySupport.getSession();
        if (session == null) {
            return null;
        }
        MavenProject project = session.getCurrentProject() != null ? session.getCurrentProject()
                : session.getTopLevelProject();
        // The copy has no workspace reader, so this resolution cannot call back into findArtifact;
        // a resolution failure gives null.
        DefaultRepositorySystemSession plain = new DefaultRepositorySystemSession(session.getRepositorySession());
        plain.setWorkspaceReader(null);
        try {
            return system.resolveArtifact(plain, new ArtifactRequest(aar, project.getRemoteProjectRepositories(), null))
                    .getArtifact().getFile();
        } catch (ArtifactResolutionException e) {
            return null;
        }
    }

    private static File localRepository() {
        // A non-empty maven.repo.local wins; otherwise ~/.m2/repository is used.
        String local = System.getProperty("maven.repo.local");
        if (local != null && !local.isEmpty()) {
            return new File(local);
        }
        return new File(System.getProperty("user.home"), ".m2/repository");
    }

    private static String path(Artifact a) {
        // Group g.h, artifact a, version 1.0 and extension aar give g/h/a/1.0/a-1.0.aar; the
        // folder uses the base version, which differs from the version for timestamped snapshots.
        StringBuilder sb = new StringBuilder(a.getGroupId().replace('.', '/'))
                .append('/').append(a.getArtifactId())
                .append('/').append(a.getBaseVersion())
                .append('/').append(a.getArtifactId()).append('-').append(a.getVersion());
        if (!a.getClassifier().isEmpty()) {
            sb.append('-').append(a.getClassifier());
        }
        return sb.append('.').append(a.getExtension()).toString();
    }

    private static void extract(File aar, File jar) throws IOException {
        // Building in a temporary file beside the jar and moving it over at the end keeps a
        // half-written jar from appearing under the final name.
        File tmp = File.createTempFile(jar.getName(), ".tmp", jar.getParentFile());
        Set<String> seen = new HashSet<>();
        try (ZipFile zip = new ZipFile(aar);
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp.toPath()))) {
            // classes.jar goes first, so its entries win over same-named ones from libs.
            ZipEntry classes = zip.getEntry("classes.jar");
            if (classes != null) {
                copy(zip.getInputStream(classes), out, seen);
            }
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                if (e.getName().startsWith("libs/") && e.getName().endsWith(".jar")) {
                    copy(zip.getInputStream(e), out, seen);
                }
            }
            // ZipOutputStream will not finish an archive with no entries, hence the lone META-INF/
            // entry.
            if (seen.isEmpty()) {
                out.putNextEntry(new ZipEntry("META-INF/"));
                out.closeEntry();
            }
        }
        Files.move(tmp.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void copy(InputStream jarStream, ZipOutputStream out, Set<String> seen) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jarStream)) {
            byte[] buf = new byte[65536];
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                // seen spans all nested jars of one extraction; later duplicates are skipped
                // because ZipOutputStream rejects repeated names.
                if (!seen.add(e.getName())) {
                    continue;
                }
                // A new entry carrying only the name lets the output work out size and checksum
                // itself.
                out.putNextEntry(new ZipEntry(e.getName()));
                for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                    out.write(buf, 0, n);
                }
                out.closeEntry();
            }
        }
    }
}
