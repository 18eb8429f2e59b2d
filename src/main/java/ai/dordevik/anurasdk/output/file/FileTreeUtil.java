/*
 * Static helpers around java.nio paths and file walking; walkFileTree rethrows any failure
 * unchecked, so callers need no throws clause.
 */
package ai.dordevik.anurasdk.output.file;

import java.nio.file.FileSystemException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;

public abstract class FileTreeUtil {
    public static Path parentPath(String[] strArr) {
        // Builds a path that starts with the parent-directory element, followed by the given
        // parts.
        return Paths.get("..", strArr);
    }

    public static FileSystemException createFileSystemException(String str) {
        return new FileSystemException(str);
    }

    public static Path resolvePath(String[] strArr) {
        return Paths.get("", strArr);
    }

    public static void doNothing() {
    }

    public static void walkFileTree(Path path, Set set, FileVisitor fileVisitor) {
        try {
            // Depth 1 visits the start and its direct entries only; deeper directories are not
            // entered.
            Files.walkFileTree(path, set, 1, fileVisitor);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
