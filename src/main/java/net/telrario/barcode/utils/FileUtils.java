/*
 * Static file helpers: copying a file through channels, computing a CRC32 over a file's bytes,
 * deleting a file or a directory tree, taking a path's last segment or extension, reporting a
 * regular file's size, and checking a name against an allowed-character pattern. Extension lookups
 * go through getFileName, which cuts at the last File.separator.
 */
package net.telrario.barcode.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class FileUtils {

    /**
     * One or more word characters or any of % + , . / = _ -; a space or other punctuation fails
     * the match.
     */
    private static final Pattern SAFE_FILENAME_PATTERN = Pattern.compile("[\\w%+,./=_-]+");

    /**
     * Copies the whole source in one transferTo call starting at offset 0. Both streams are closed
     * when it ends, whether it succeeds or throws.
     */
    public static void copy(File src, File dst) throws IOException {
        try (FileChannel inChannel = new FileInputStream(src).getChannel();
             FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }

    @SuppressWarnings("unused")
    public static long crc32(File file) throws FileNotFoundException, IOException {
        // The CheckedInputStream updates cksum with every byte read, so draining the stream to end
        // of file leaves the whole file's checksum in cksum.
        CRC32 cksum = new CRC32();
        CheckedInputStream cis = null;

        try {
            cis = new CheckedInputStream(new FileInputStream(file), cksum);
            byte[] buf = new byte[128];
            //noinspection StatementWithEmptyBody
            while (cis.read(buf) >= 0) {
            }
            return cksum.getValue();
        } finally {
            if (cis != null) {
                try {
                    cis.close();
                } catch (IOException e) {
                	//pass
                }
            }
        }
    }

    public static boolean delete(File path) {
        if(path==null) return false;
        // A regular file returns File.delete's result. Anything else, including a missing path,
        // goes to deleteRecursive and reports true.
        if(path.isFile()) return path.delete();
        deleteRecursive(path);
        return true;
    }

    public static boolean delete(String path) {
        if(path==null) return false;
        return delete(new File(path));
    }

    private static void deleteRecursive(File file) {
        if (file == null) return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if(files!=null) {
                for(File childFile : files) {
                    deleteRecursive(childFile);
                }
            }
        }
        // Children are removed first because File.delete only removes an empty directory.
        file.delete();
    }

    /**
     * get file extension
     */
    public static String getFileExtension(String uriString) {
        if (TextUtils.isEmpty(uriString)) return uriString;
        String fileName = getFileName(uriString, true);
        // Takes the text after the last dot of the last path segment: "a/b.tar.gz" gives "gz", and
        // "a/README" gives "".
        int index = fileName.lastIndexOf(".");
        if (index == -1) return "";
        return fileName.substring(index + 1);
    }

    /**
     * get file name
     */
    private static String getFileName(String path) {
        if(TextUtils.isEmpty(path)) return path;
        int index = path.lastIndexOf(File.separator);
        if (index == -1) return path;
        return path.substring(index + 1);
    }

    /**
     * @param nameOnly true: the file name, false: the text after the last dot of the file name
     */
    public static String getFileName(String path, boolean nameOnly) {
        if (nameOnly) return getFileName(path);
        String fileName = getFileName(path);
        // Names under three characters are returned whole, so ".a" stays ".a", while "x.png" gives
        // "png".
        if (TextUtils.isEmpty(fileName) || fileName.length() < 3) return fileName;

        int index = fileName.lastIndexOf(".");
        if (index == -1) return fileName;
        return fileName.substring(index + 1);
    }

    public static long getFileSize(String path) {
        // -1 marks an empty path, a missing path or a directory, so 0 means an existing empty
        // file.
        if(TextUtils.isEmpty(path)) return -1;

        File file = new File(path);
        if(file.exists() && file.isFile()) {
            return file.length();
        }
        return -1;
    }

    public static boolean isFileNameSafe(String filename) {
        return SAFE_FILENAME_PATTERN.matcher(filename).matches();
    }
}
