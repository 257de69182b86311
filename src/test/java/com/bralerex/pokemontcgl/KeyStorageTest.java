/*
 * Checks the activity's key methods (createNewKeys, saveKey, loadKey, hasKey and deleteKey)
 * against the in-memory key store and RSA cipher that PlayerStart.launch installs. Each test works
 * through a fresh launch and its own alias. The tests check that text saved under an alias reads
 * back, that the file holding it is ciphertext, and that missing, deleted or mismatched keys load
 * as an empty string. They also check that loading leaves no file descriptor open on the saved
 * file.
 */
package com.bralerex.pokemontcgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyStorageTest
{
    @Test
    public void createdKeyIsThere() throws Exception
    {
        UnityPlayerActivity activity = PlayerStart.launch();

        activity.createNewKeys("created");

        assertTrue(activity.hasKey("created"));
    }

    @Test
    public void savedTextLoadsBackAndIsStoredEncrypted() throws Exception
    {
        UnityPlayerActivity activity = PlayerStart.launch();
        activity.createNewKeys("saved");

        activity.saveKey("saved", "token-Ω-42");

        assertEquals("token-Ω-42", activity.loadKey("saved"));
        // ISO-8859-1 maps each byte to exactly one char, so the length is the byte count. 256
        // bytes is one RSA block for a 2048-bit key, and the plaintext must not show through.
        String stored = new String(Files.readAllBytes(new File(activity.getFilesDir(), "secret").toPath()), StandardCharsets.ISO_8859_1);
        assertEquals(256, stored.length());
        assertFalse(stored.contains("token"));
    }

    @Test
    public void creatingAnExistingAliasKeepsItsKeyPair() throws Exception
    {
        UnityPlayerActivity activity = PlayerStart.launch();
        activity.createNewKeys("kept");
        activity.saveKey("kept", "still readable");

        // A second create for an alias that already exists must keep its key pair; otherwise the
        // text saved under the first pair could no longer be decrypted.
        activity.createNewKeys("kept");

        assertEquals("still readable", activity.loadKey("kept"));
    }

    @Test
    public void deletedKeyIsGoneAndLoadsEmpty() throws Exception
    {
        UnityPlayerActivity activity = PlayerStart.launch();
        activity.createNewKeys("deleted");
        activity.saveKey("deleted", "gone");

        activity.deleteKey("deleted");

        assertFalse(activity.hasKey("deleted"));
        // After deletion, loading gives an empty string rather than an exception.
        assertEquals("", activity.loadKey("deleted"));
    }

    @Test
    public void loadClosesTheSavedFileWhetherItDecryptsOrNot() throws Exception
    {
        UnityPlayerActivity activity = PlayerStart.launch();
        activity.createNewKeys("reader");
        // Both aliases share the single file named secret, so "other" ends up trying to decrypt
        // ciphertext made with the public key of "reader".
        activity.createNewKeys("other");
        activity.saveKey("reader", "read once");
        File secret = new File(activity.getFilesDir(), "secret");

        assertEquals("read once", activity.loadKey("reader"));
        assertEquals(0, openHandles(secret));
        // Decryption with the wrong private key fails, and loadKey reports that as an empty
        // string.
        assertEquals("", activity.loadKey("other"));
        assertEquals(0, openHandles(secret));
    }

    /** Counts this process's open file descriptors on the file. */
    private static int openHandles(File file) throws IOException
    {
        // Entries under /proc/self/fd, which exists on Linux, are links to this process's open
        // files; resolving both sides to canonical paths lets equal files compare equal.
        File target = file.getCanonicalFile();
        int count = 0;
        for (File handle : new File("/proc/self/fd").listFiles())
        {
            if (target.equals(handle.getCanonicalFile()))
            {
                count++;
            }
        }
        return count;
    }

    @Test
    public void loadOfNeverCreatedAliasIsEmpty() throws Exception
    {
        UnityPlayerActivity activity = PlayerStart.launch();

        // An alias that was never created also loads as an empty string.
        assertEquals("", activity.loadKey("never-created"));
    }
}
