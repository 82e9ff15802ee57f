/*
 * Checks FileUtils against real files in a temporary folder. It covers unzipping with nested and
 * empty folders and skipped entries, writing and reading, recursive size and deletion, and copying
 * assets to a directory.
 */
package com.yq.plugin_promotion_platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipMakesNestedFoldersAndSkipsEscapingAndMacEntries() throws Exception {
        File zip = tmp.newFile("in.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A nested file, an empty directory entry, a name that climbs out with .., and a macOS
            // metadata entry.
            for (String name : new String[]{"a/b/c.txt", "empty/", "../evil.txt", "__MACOSX/a/._c.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write("hi".getBytes(StandardCharsets.UTF_8));
                }
            }
        }

        // Returns the directory it extracted into, which locates the outputs checked next.
        File target = FileUtils.unzip(zip.getPath(), new File(tmp.getRoot(), "out").getPath());

        assertEquals("hi", new String(FileUtils.readFrom(new File(target, "a/b/c.txt").getPath())));
        assertTrue(new File(target, "empty").isDirectory());
        // The .. entry would land in the temp root beside out if it were followed.
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        // No __MACOSX folder is created at all.
        assertFalse(new File(target, "__MACOSX").exists());
    }

    @Test
    public void writesReadsMeasuresAndDeletesATree() throws Exception {
        File root = tmp.newFolder("tree");
        File sub = new File(root, "sub");
        assertTrue(sub.mkdir());
        String top = new File(root, "x.txt").getPath();
        assertTrue(FileUtils.writeTo(top, FileUtils.convertStringToInputStream("abc")));
        assertTrue(FileUtils.writeTo(new File(sub, "y.txt").getPath(), FileUtils.convertStringToInputStream("de")));

        assertEquals("abc", new String(FileUtils.readFrom(top)));
        // Three bytes in x.txt plus two in sub/y.txt make 5, so the size counts files in
        // subfolders.
        assertEquals(5, FileUtils.getFolderSize(root));
        // Deletes the contents and the root folder itself.
        FileUtils.delFolder(root.getPath());
        assertFalse(root.exists());
    }

    @Test
    public void copiesAssetFoldersAndTopLevelFilesUnderTheirAssetPaths() throws Exception {
        String sd = tmp.getRoot().getPath();
        // A folder asset is copied recursively under its own name below sd, and a single-file
        // asset lands directly as sd/top.txt.
        FileUtils.putAssetsToSDCard(RuntimeEnvironment.getApplication(), "copy", sd);
        FileUtils.putAssetsToSDCard(RuntimeEnvironment.getApplication(), "top.txt", sd);

        assertEquals("a", new String(FileUtils.readFrom(sd + "/copy/a.txt")));
        assertEquals("b", new String(FileUtils.readFrom(sd + "/copy/sub/b.txt")));
        assertEquals("top", new String(FileUtils.readFrom(sd + "/top.txt")));
    }
}
