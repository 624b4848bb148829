/*
 * Builds a small zip in a temporary folder, unpacks it into a nested folder that does not exist
 * yet, and checks both a page's bytes and the folder's total size.
 */
package cn.prirator.news.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments alternate between an entry name and its content; a null content writes an entry
     * with no bytes, as for a directory entry ending in a slash.
     */
    private File zip(String... namesAndContents) throws IOException {
        File zip = tmp.newFile("ezine.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (int i = 0; i < namesAndContents.length; i += 2) {
            out.putNextEntry(new ZipEntry(namesAndContents[i]));
            if (namesAndContents[i + 1] != null) {
                out.write(namesAndContents[i + 1].getBytes("UTF-8"));
            }
            out.closeEntry();
        }
        out.close();
        return zip;
    }

    @Test
    public void unZipFolderUnpacksAMagazineIntoItsFolder() throws Exception {
        // A directory entry, then a page and an image under 12/.
        File zip = zip("12/", null, "12/index.html", "<html>第一章</html>", "12/img/a.jpg", "jpg");
        File out = new File(tmp.getRoot(), "source/1001");

        FileUtil.UnZipFolder(zip.getPath(), out.getPath());

        assertEquals("<html>第一章</html>", new String(FileUtil.getBytes(new File(out, "12/index.html").getPath()), "UTF-8"));
        // index.html is 22 UTF-8 bytes (13 bytes of tags plus three Chinese characters at three
        // bytes each) and a.jpg is 3, so the total is 25 and the directories add nothing.
        assertEquals(3 + "<html>第一章</html>".getBytes("UTF-8").length, FileUtil.getFolderSize(out.getPath()));
    }
}
