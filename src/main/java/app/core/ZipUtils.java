package app.core;

import android.text.TextUtils;

import f9.d_2$a;

import m8.Unit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {

    public static final Pattern ILLEGAL_FILE_NAME_CHARS;

    static {
        Pattern pattern = Pattern.compile("[\\\\/:*?\"<>|]");
        ILLEGAL_FILE_NAME_CHARS = pattern;
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public static boolean unzip(String sourceFile, String destinationFolder) {
        File file = new File(destinationFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            ZipFile zipFile = new ZipFile(sourceFile);
            Throwable zipCause = null;
            try {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();

                // Pairs each entry with its target file inside the destination folder
                final class EntryToFile extends z8.Lambda implements y8.Function1 {
                    EntryToFile() {
                        super(1);
                    }

                    @Override
                    public final Object invoke(Object obj) {
                        ZipEntry entry = (ZipEntry) obj;
                        File target = new File(file.getAbsolutePath() + File.separator + entry.getName());
                        return new m8.Pair<>(entry, target);
                    }
                }

                f9.i_2 sequence = f9.h_2.G(f9.h_2.G(f9.f_2.F(new n8.f_2(entries)), new EntryToFile()), EnsureParentDirAction.INSTANCE);
                d_2$a iterator = new d_2$a(new f9.d_2<>(sequence, IsFileEntryFilter.INSTANCE));
                String destinationPath = file.getCanonicalPath() + File.separator;
                while (iterator.hasNext()) {
                    m8.Pair pair = (m8.Pair) iterator.next();
                    ZipEntry zipEntry = (ZipEntry) pair.first;
                    File file2 = (File) pair.second;
                    // Skip entries whose path would leave the destination folder
                    if (!file2.getCanonicalPath().startsWith(destinationPath)) {
                        continue;
                    }
                    InputStream inputStream = zipFile.getInputStream(zipEntry);
                    Throwable inputCause = null;
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file2);
                        Throwable outputCause = null;
                        try {
                            a0.m_2.G(inputStream, fileOutputStream, 8192);
                        } catch (Throwable th) {
                            outputCause = th;
                            throw th;
                        } finally {
                            t4.g_2.l(fileOutputStream, outputCause);
                        }
                    } catch (Throwable th) {
                        inputCause = th;
                        throw th;
                    } finally {
                        t4.g_2.l(inputStream, inputCause);
                    }
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
                zipCause = th;
                throw th;
            } finally {
                t4.g_2.l(zipFile, zipCause);
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static final class EnsureParentDirAction extends z8.Lambda implements y8.Function1 {
        public static final EnsureParentDirAction INSTANCE = new EnsureParentDirAction(1);

        public EnsureParentDirAction(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke(Object obj) {
            m8.Pair pair = (m8.Pair) obj;
            File file = (File) pair.second;
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            return pair;
        }
    }

    public static final class IsFileEntryFilter extends z8.Lambda implements y8.Function1 {
        public static final IsFileEntryFilter INSTANCE = new IsFileEntryFilter(1);

        public IsFileEntryFilter(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke(Object obj) {
            m8.Pair pair = (m8.Pair) obj;
            return Boolean.valueOf(!((ZipEntry) pair.first).isDirectory());
        }
    }
}
