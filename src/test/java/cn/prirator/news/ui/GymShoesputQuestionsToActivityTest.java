/*
 * Walks the ask-the-sneaker-doctor screen from end to end under Robolectric. A signed-in user, a
 * photo file written under the cache directory, and the Photos provider registered under
 * MediaStore.AUTHORITY serve as the phone's picture library. The test opens
 * GymShoesputQuestionsToActivity with source and channel extras, picks the photo through the
 * album, photo and preview screens, and then sends a question. It checks the result code and reads
 * back what the server stored, down to fetching the uploaded image and comparing it with PHOTO
 * byte for byte.
 */
package cn.prirator.news.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.prirator.magazine.R;
import cn.prirator.news.ui.activity.GymShoesputQuestionsToActivity;
import cn.prirator.news.ui.activity.ImageBucketChooseActivity;
import cn.prirator.news.ui.activity.ImageChooseActivity;
import cn.prirator.news.ui.activity.ImageZoomActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Asking the sneaker doctor with a photo: it is picked from the phone's albums (album, photo, preview), sent with
 * the question, and the server keeps the question in its category with the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class GymShoesputQuestionsToActivityTest {

    /**
     * These seven bytes are written as the photo file, and the last assertion compares the served
     * upload against exactly these bytes.
     */
    private static final byte[] PHOTO = {(byte) 0xff, (byte) 0xd8, 7, 7, 7, (byte) 0xff, (byte) 0xd9};

    /** The phone's picture library: one photo in the album "Camera". */
    public static class Photos extends ContentProvider {
        /**
         * Static state shared with the test. It is set before the provider is registered, and
         * query reports it as the DATA column, so it is the file path the picker reads.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query with one row shaped by the caller's projection: _ID gets "11", DATA
         * gets path, BUCKET_DISPLAY_NAME gets "Camera", and any other column gets "1488000000".
         * Selection, arguments and order are ignored, so every album query and every photo query
         * sees the same single picture. The projection must not be null, because its length sizes
         * the row.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = MediaStore.Images.Media._ID.equals(column) ? "11"
                        : MediaStore.Images.Media.DATA.equals(column) ? path
                        : MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(column) ? "Camera" : "1488000000";
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes change nothing. insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aQuestionWithAPhotoFromTheAlbumIsUploaded() throws Exception {
        // The server starts with user 7 and an empty sneakerQuestions list, so the first entry
        // read at the end can only be the question this test sent.
        StandInServer server = Screens.start("{\"users\": [{\"uid\": \"7\", \"nickName\": \"阿杰\"}], \"sneakerQuestions\": []}");
        Screens.signIn("7");
        File photo = new File(Screens.app().getCacheDir(), "DCIM/shoe.jpg");
        // mkdirs creates the DCIM folder under the cache directory before the file stream opens,
        // because FileOutputStream does not create parent folders.
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        out.write(PHOTO);
        out.close();
        Photos.path = photo.getPath();
        // After this call, media queries made by the picker screens are answered by Photos.query.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);

        Intent intent = new Intent(Screens.app(), GymShoesputQuestionsToActivity.class);
        // The extras are srcType 1 and channelId 2. The channel comes back as the stored
        // question's channel field, which is checked as 2 at the end.
        intent.putExtra("srcType", 1);
        intent.putExtra("channelId", 2);
        final GymShoesputQuestionsToActivity ask = Screens.open(GymShoesputQuestionsToActivity.class, intent);

        // 最后一格"添加图片" → 相册 → 图片
        ((GridView) ask.findViewById(R.id.question_images)).performItemClick(null, 0, 0);
        ImageBucketChooseActivity albums = Screens.next(ask, ImageBucketChooseActivity.class);
        final ListView albumList = (ListView) albums.findViewById(R.id.bucket_list);
        // The test polls until the adapter holds exactly one entry, the Camera album, before it
        // taps that entry.
        Screens.waitFor("the album", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return albumList.getAdapter().getCount() == 1;
            }
        });
        albumList.performItemClick(null, 0, 0);
        ImageChooseActivity choose = Screens.next(albums, ImageChooseActivity.class);
        GridView grid = (GridView) choose.findViewById(R.id.gridview);
        // Ticks the selection mark in the first grid cell, which holds the only photo the provider
        // offers.
        grid.getChildAt(0).findViewById(R.id.selected_tag).performClick();

        // 预览后完成
        choose.findViewById(R.id.review).performClick();
        ImageZoomActivity zoom = Screens.next(choose, ImageZoomActivity.class);
        zoom.findViewById(R.id.finish_btn).performClick();
        // The zoom screen's result code and result intent are delivered to the chooser through its
        // shadow, which stands for the return from the preview.
        shadowOf(choose).receiveResult(zoom.getIntent(), shadowOf(zoom).getResultCode(), shadowOf(zoom).getResultIntent());
        // The picked photo is counted in the static mDataList of GymShoesputQuestionsToActivity.
        assertEquals(1, GymShoesputQuestionsToActivity.mDataList.size());

        ((EditText) ask.findViewById(R.id.question_edit)).setText("鞋面这块污渍能洗掉吗");
        ask.findViewById(R.id.question_send).performClick();
        // Sending must finish the screen, and waitFor polls until isFinishing turns true.
        Screens.waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ask.isFinishing();
            }
        });

        // The ask screen must have set result code 1 before finishing.
        assertEquals(1, shadowOf(ask).getResultCode());
        JSONObject question = server.list("sneakerQuestions").getJSONObject(0);
        assertEquals("鞋面这块污渍能洗掉吗", question.getString("question"));
        assertEquals(2, question.getInt("channel"));
        assertEquals(1, question.getJSONArray("img").length());
        // Opens the stored image's URL and copies the stream one byte at a time until read returns
        // -1.
        InputStream in = new URL(question.getJSONArray("img").getJSONObject(0).getString("img")).openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            served.write(b);
        }
        in.close();
        // ISO-8859-1 maps each byte value from 0 to 255 to exactly one char, so comparing the two
        // strings compares the bytes, 0xff included.
        assertEquals(new String(PHOTO, "ISO-8859-1"), served.toString("ISO-8859-1"));
    }
}
