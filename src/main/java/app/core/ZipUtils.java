/*
 * Extracts zip archives and checks whether paths exist. unzip maps each entry to a target file
 * under the destination and drops directory entries. It also skips any entry whose canonical path
 * leaves the destination, creates parent folders and copies the bytes. Directories are created
 * only as parents of files, so empty folders in the archive are not recreated. Failures come back
 * as false and may leave a partly extracted folder.
 */
package app.core;

import android.text.TextUtils;

import kotlin.Unit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {

    /**
     * Matches a single backslash, slash, colon, asterisk, question mark, double quote, angle
     * bracket or pipe.
     */
    public static final Pattern ILLEGAL_FILE_NAME_CHARS;

    static {
        Pattern pattern = Pattern.compile("[\\\\/:*?\"<>|]");
        ILLEGAL_FILE_NAME_CHARS = pattern;
    }

    public static boolean fileExists(String path) {
        // Null or empty paths return false without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public static boolean unzip(String sourceFile, String destinationFolder) {
        File file = new File(destinationFolder);
        // The result of mkdirs is not checked. A folder that cannot be made shows up later as an
        // exception and a false return.
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            ZipFile zipFile = new ZipFile(sourceFile);
            Throwable zipCause = null;
            try {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();

                // Pairs each entry with its target file inside the destination folder
                final class EntryToFile extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                    EntryToFile() {
                        super(1);
                    }

                    @Override
                    public final Object invoke(Object obj) {
                        ZipEntry entry = (ZipEntry) obj;
                        // Joins the raw entry name onto the absolute destination path. Names
                        // containing ".." are resolved later by the canonical check.
                        File target = new File(file.getAbsolutePath() + File.separator + entry.getName());
                        return new kotlin.Pair<>(entry, target);
                    }
                }

                // The sequence is lazy, so pairs are built one at a time as the loop pulls them.
                kotlin.sequences.Sequence sequence = kotlin.sequences.SequencesKt.map(kotlin.sequences.SequencesKt.asSequence(kotlin.collections.CollectionsKt.iterator(entries)), new EntryToFile());
                java.util.Iterator iterator = kotlin.sequences.SequencesKt.filter(sequence, IsFileEntryFilter.INSTANCE).iterator();
                // The trailing separator stops a sibling such as /data/out2 from passing as inside
                // /data/out.
                String destinationPath = file.getCanonicalPath() + File.separator;
                while (iterator.hasNext()) {
                    kotlin.Pair pair = (kotlin.Pair) iterator.next();
                    ZipEntry zipEntry = (ZipEntry) pair.getFirst();
                    // For example, destination /data/out and entry "../x.txt" give the canonical
                    // path /data/x.txt. That path lacks the prefix /data/out/, so the entry is
                    // skipped.
                    File file2 = (File) pair.getSecond();
                    // Skip entries whose path would leave the destination folder
                    if (!file2.getCanonicalPath().startsWith(destinationPath)) {
                        continue;
                    }
                    // Called directly to create the missing parent folders before the file is
                    // opened.
                    EnsureParentDirAction.INSTANCE.invoke(pair);
                    InputStream inputStream = zipFile.getInputStream(zipEntry);
                    Throwable inputCause = null;
                    try {
                        // An existing file at the target is overwritten.
                        FileOutputStream fileOutputStream = new FileOutputStream(file2);
                        Throwable outputCause = null;
                        try {
                            kotlin.io.ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8192);
                        } catch (Throwable th) {
                            outputCause = th;
                            throw th;
                        } finally {
                            kotlin.io.CloseableKt.closeFinally(fileOutputStream, outputCause);
                        }
                    } catch (Throwable th) {
                        inputCause = th;
                        throw th;
                    } finally {
                        // Each entry's input stream is closed before the next entry starts.
                        kotlin.io.CloseableKt.closeFinally(inputStream, inputCause);
                    }
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
                zipCause = th;
                throw th;
            } finally {
                // The ZipFile is closed last, and this also happens when an entry fails midway.
                kotlin.io.CloseableKt.closeFinally(zipFile, zipCause);
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Creates the parent folders of a pair's target file and passes the pair back unchanged.
     */
    public static final class EnsureParentDirAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        public static final EnsureParentDirAction INSTANCE = new EnsureParentDirAction(1);

        public EnsureParentDirAction(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke(Object obj) {
            kotlin.Pair pair = (kotlin.Pair) obj;
            File file = (File) pair.getSecond();
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            return pair;
        }
    }

    /**
     * Keeps pairs whose entry is not a directory; zip directory entries are those whose names end
     * in a slash.
     */
    public static final class IsFileEntryFilter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        public static final IsFileEntryFilter INSTANCE = new IsFileEntryFilter(1);

        public IsFileEntryFilter(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke(Object obj) {
            kotlin.Pair pair = (kotlin.Pair) obj;
            return Boolean.valueOf(!((ZipEntry) pair.getFirst()).isDirectory());
        }
    }
}
