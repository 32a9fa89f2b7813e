/*
 * Checks that DataService.save creates the missing parent folders of its target and writes the
 * bitmap as a JPEG, by reading the file back and testing its first two bytes.
 */
package de.norveno.fractalbuilder;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void saveCreatesTheFoldersAndWritesAJpeg() throws Exception {
        File destination = new File(folder.getRoot(), "a/b/picture.jpg");

        DataService.save(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), destination);

        byte[] bytes = Files.readAllBytes(destination.toPath());
        // 0xFF followed by 0xD8 is the JPEG start-of-image marker, so these checks test the
        // format, not the pixels.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
    }
}
