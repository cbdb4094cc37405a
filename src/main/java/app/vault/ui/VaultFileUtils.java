/*
 * Resolves and creates the vault's directories on external storage and moves files between them.
 * The static block creates the base dirs when the class loads. Every getter runs initDirectories
 * again, so a dir deleted in the meantime, or a change of MyApplication.fakeMode, is picked up on
 * the next call. Files are moved by rename where possible, with a byte copy as the fallback.
 */
package app.vault.ui;

import android.os.Environment;

import com.brilalor.musicplayervault.galleryvault.secretvault.Utils.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the vault lives on the external storage: the real and the decoy vault, the share dir
 * for copies handed to other apps and the default unhide dir. Hidden files are plain copies.
 */
public class VaultFileUtils {
    public static String hiddenDir = ".MusicPlayerVault";
    public static File shareDir;
    public static File dataDir;

    static {
        initDirectories();
    }

    public static String getAppRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + hiddenDir;
    }

    // Creates the vault root, the active vault dir, the share dir and the unhide dir.
    public static void initDirectories() {
        shareDir = new File(getAppRootPath(), ".share");
        // dataDir sits beside the hidden root, not inside it, and only getUnhideDir creates it.
        dataDir = new File(Environment.getExternalStorageDirectory(), "MusicPlayerVault");
        shareDir.mkdirs();
        // mkdirs leaves existing dirs alone and just returns false, so repeating it on every call
        // costs only file-system checks.
        new File(getAppRootPath(), MyApplication.fakeMode ? "FakeVault" : "Vault").mkdirs();
    }

    /**
     * The dir whose sub-dirs are the vault folders: the decoy vault while the fake passcode
     * opened it.
     */
    public static File getActiveVaultDir() {
        initDirectories();
        return new File(getAppRootPath(), MyApplication.fakeMode ? "FakeVault" : "Vault");
    }

    public static File getUnhideDir() {
        initDirectories();
        dataDir.mkdirs();
        return dataDir;
    }

    public static void clearShareDir() {
        initDirectories();
        // listFiles returns null when the dir cannot be read, which leaves nothing to delete; only
        // direct children are removed.
        File[] files = shareDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * A copy that fails part way closes both streams, removes what it wrote of dst and throws on,
     * so the caller keeps the source.
     */
    public static void copyFile(String src, String dst) throws IOException {
        InputStream input = new FileInputStream(src);
        OutputStream output = null;
        try {
            output = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream. Each pass writes just the count bytes it
            // read, because the last chunk is usually shorter than 8192.
            for (int count; (count = input.read(buf)) != -1; ) {
                output.write(buf, 0, count);
            }
            output.close();
        } catch (IOException e) {
            // output is null only when dst could not be opened; then nothing was written, so there
            // is nothing to close or remove.
            if (output != null) {
                output.close();
                new File(dst).delete();
            }
            throw e;
        } finally {
            input.close();
        }
    }

    // Vault files are stored as plain copies; nothing decrypts them.
    public static void encryptFile(String src, String dst) throws IOException {
        copyFile(src, dst);
    }

    /**
     * Moves the folder src into the folder dst under its own name, merging with a folder of that
     * name already there.
     */
    public static void moveFolder(String src, String dst) throws IOException {
        File from = new File(src);
        File to = new File(dst, from.getName());
        to.mkdirs();
        File[] files = from.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    moveFolder(file.getAbsolutePath(), to.getAbsolutePath());
                } else if (!file.renameTo(new File(to, file.getName()))) {
                    copyFile(file.getAbsolutePath(), new File(to, file.getName()).getAbsolutePath());
                    file.delete();
                }
            }
        }
        // Deleting the source dir succeeds only once it is empty, so anything left in it keeps the
        // dir in place.
        from.delete();
    }
}
