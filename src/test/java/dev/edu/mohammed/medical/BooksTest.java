/*
 * Drives the books flow of the main activity. Categories come from BooksCategory and a category's
 * books from AllBooksInCategory; the book screen downloads a PDF with DownloadManager into public
 * Documents storage and shows it. Tests seed the database, grant or withhold storage permissions,
 * and play the system's part by writing the file and broadcasting ACTION_DOWNLOAD_COMPLETE. They
 * check list contents, the download request's URI and destination, the progress dialog, the
 * download button's visibility and the page the reader keeps.
 */
package dev.edu.mohammed.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import dev.edu.mohammed.medical.Screens.Books.all_books;
import dev.edu.mohammed.medical.Screens.Books.book_details;
import dev.edu.mohammed.medical.Screens.Main.main;

public class BooksTest extends AppTestCase {

    /**
     * Both storage permissions, for tests where the book screen should be free to download and
     * read.
     */
    private static final String[] STORAGE =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Two active categories and one inactive; category c1 holds two active books and one inactive. */
    private static void putBooks() {
        put("BooksCategory/k1", map("book_id", "c1", "name", "Anatomy", "image_url", "", "status", "1"));
        put("BooksCategory/k2", map("book_id", "c2", "name", "Hidden", "image_url", "", "status", "0"));
        put("BooksCategory/k3", map("book_id", "c3", "name", "Surgery", "image_url", "", "status", "1"));
        // Active books are listed in key order b1 then b3, so Atlas is row 0 and Bones row 1; a b4
        // added later becomes row 2.
        put("AllBooksInCategory/c1/b1", map("book_name", "Atlas", "book_image", "",
                "download_link", "books/atlas.pdf", "status", "1"));
        put("AllBooksInCategory/c1/b2", map("book_name", "Old", "book_image", "",
                "download_link", "books/old.pdf", "status", "0"));
        put("AllBooksInCategory/c1/b3", map("book_name", "Bones", "book_image", "",
                "download_link", "books/bones.pdf", "status", "1"));
    }

    private static Fragment screen(main activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** From main: Books menu, then the first category; returns the book list. */
    private static RecyclerView openAnatomyBooks(main activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_books);
        idle();
        RecyclerView categories = activity.findViewById(R.id.recycle_all_book_category);
        // Row 0 is Anatomy, because k1 sorts first and k2 is hidden.
        row(categories, 0).performClick();
        idle();
        return activity.findViewById(R.id.recycle_all_books);
    }

    private static File bookFile(String name) {
        // The file is named after the book, so "Atlas" maps to Al3ydeChemistry/bookAtlas under the
        // public Documents folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "Al3ydeChemistry/book" + name);
    }

    private static void write(File file, String content) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // ISO-8859-1 writes each character as one byte, so the content lands in the file
            // exactly as written.
            out.write(content.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf(app().getSystemService(DownloadManager.class));
    }

    /** The system's part: download id has finished. */
    private static void complete(long id) {
        // A test may pass an id that matches no request, to check that unrelated completions are
        // ignored.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }

    /** The page the book screen keeps as the one being read. */
    private static int page(Fragment details) throws Exception {
        // Reads the private pageNumber field by reflection, since nothing public exposes it.
        Field page = book_details.class.getDeclaredField("pageNumber");
        page.setAccessible(true);
        return page.getInt(details);
    }

    @Test
    public void categoryThenBookDownloadsAndShowsThePdf() throws Exception {
        putBooks();
        shadowOf(app()).grantPermissions(STORAGE);
        main activity = start();

        shadowOf(activity).clickMenuItem(R.id.menu_books);
        idle();
        RecyclerView categories = activity.findViewById(R.id.recycle_all_book_category);
        // Three categories are stored but only the two with status "1" are listed.
        assertEquals(2, categories.getAdapter().getItemCount());
        assertEquals("Anatomy", text(categories, 0, R.id.txt_row_all_book_category));
        assertEquals("Surgery", text(categories, 1, R.id.txt_row_all_book_category));

        row(categories, 0).performClick();
        idle();
        RecyclerView books = activity.findViewById(R.id.recycle_all_books);
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals("Atlas", text(books, 0, R.id.txt_book_name));
        assertEquals("Bones", text(books, 1, R.id.txt_book_name));

        row(books, 0).performClick();
        idle();
        assertTrue(screen(activity) instanceof book_details);
        assertEquals("Atlas", main.txt_main_title.getText().toString());
        // The first request the download manager received.
        DownloadManager.Request request = downloads().getRequest(0);
        // The request URI ends with the book's download_link, appended to a fixed base.
        assertEquals(Uri.parse("http://localhost:9199/books/atlas.pdf"), shadowOf(request).getUri());
        File file = bookFile("Atlas");
        // The download goes straight to the path the book screen later reads.
        assertEquals(file, new File(shadowOf(request).getDestination().getPath()));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());

        // The system's part: the file arrives and the completion is broadcast.
        write(file, "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n");
        // Id 0 is treated as the id of the one request enqueued above.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();

        View view = screen(activity).getView();
        // Once the finished file is in place, the button is hidden and the loading dialog closes.
        assertEquals(View.GONE, view.findViewById(R.id.constraint_download).getVisibility());
        assertFalse(loading.isShowing());
        assertTrue(file.exists());
    }

    @Test
    public void bookTapWithoutPermissionAsksForIt() {
        putBooks();
        main activity = start();
        RecyclerView books = openAnatomyBooks(activity);

        // Bones is tapped with no permission granted: write permission is the first one asked for,
        // the list stays on screen and nothing is downloaded.
        row(books, 1).performClick();
        idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(screen(activity) instanceof all_books);
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void damagedFileShowsDownloadButtonThatFetchesTheBookAgain() throws Exception {
        putBooks();
        shadowOf(app()).grantPermissions(STORAGE);
        File file = bookFile("Bones");
        // A file that is not a valid PDF is already in place before the book is opened.
        write(file, "not a pdf");
        main activity = start();
        RecyclerView books = openAnatomyBooks(activity);

        row(books, 1).performClick();
        idle();
        View view = screen(activity).getView();
        View button = view.findViewById(R.id.constraint_download);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The damaged file is deleted, no dialog shows and no download starts until the button is
        // tapped.
        assertFalse(file.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, downloads().getRequestCount());

        button.performClick();
        idle();
        // Tapping the button enqueues exactly one request, for Bones's own link.
        assertEquals(1, downloads().getRequestCount());
        assertEquals(Uri.parse("http://localhost:9199/books/bones.pdf"),
                shadowOf(downloads().getRequest(0)).getUri());
    }

    @Test
    public void leftBookScreensLeaveTheOpenBookAlone() throws Exception {
        putBooks();
        shadowOf(app()).grantPermissions(STORAGE);
        main activity = start();
        row(openAnatomyBooks(activity), 0).performClick();
        idle();
        row(openAnatomyBooks(activity), 1).performClick();
        idle();
        // The latest dialog is the one shown after Bones was opened; Atlas's screen has been
        // replaced by then.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Atlas's screen is gone when its download ends; then both lists change.
        write(bookFile("Atlas"), "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n");
        // Atlas's download finishing must not close the dialog of the Bones screen now open.
        complete(0);
        assertTrue(loading.isShowing());
        // A new category and a new book must not disturb the open book either.
        put("BooksCategory/k4", map("book_id", "c4", "name", "Physiology", "image_url", "", "status", "1"));
        idle();
        assertTrue(loading.isShowing());
        put("AllBooksInCategory/c1/b4", map("book_name", "Cells", "book_image", "",
                "download_link", "books/cells.pdf", "status", "1"));
        idle();
        assertTrue(loading.isShowing());
    }

    @Test
    public void readerKeepsThePageThroughOtherDownloadsAndTheDownloadButton() throws Exception {
        putBooks();
        shadowOf(app()).grantPermissions(STORAGE);
        write(bookFile("Bones"), "not a pdf");
        main activity = start();
        // Bones is damaged, so its screen opens showing the download button.
        row(openAnatomyBooks(activity), 1).performClick();
        idle();
        book_details details = (book_details) screen(activity);
        View button = details.getView().findViewById(R.id.constraint_download);
        button.performClick();
        idle();
        // Three page markers, so the reader has a third page to move to.
        write(bookFile("Bones"), "%PDF-1.4\n/Type /Page\n/Type /Page\n/Type /Page\n%%EOF\n");
        complete(0);

        // Pages count from zero: 2 of 3 is the third page.
        details.onPageChanged(2, 3); // the reader swipes to the third page
        complete(7); // a download that is not this book's
        assertEquals(2, page(details));
        // Tapping the download button again must not reset the kept page.
        button.performClick();
        idle();
        assertEquals(2, page(details));
    }

    @Test
    public void bookThatCannotBeFetchedOffersTheDownloadButton() {
        putBooks();
        // An empty download_link makes the book one that cannot be fetched.
        put("AllBooksInCategory/c1/b4", map("book_name", "Cells", "book_image", "",
                "download_link", "", "status", "1"));
        // Only write permission at first, so reading the stored file is refused.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main activity = start();

        // Reading storage is not granted yet.
        row(openAnatomyBooks(activity), 0).performClick();
        idle();
        View button = screen(activity).getView().findViewById(R.id.constraint_download);
        assertEquals(View.VISIBLE, button.getVisibility());
        // No loading dialog shows; the screen just waits for the button.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(app()).grantPermissions(STORAGE);
        // With both permissions granted, the button starts one download.
        button.performClick();
        idle();
        assertEquals(1, downloads().getRequestCount());

        // No file in storage for this book.
        row(openAnatomyBooks(activity), 2).performClick();
        idle();
        assertEquals(View.VISIBLE,
                screen(activity).getView().findViewById(R.id.constraint_download).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, downloads().getRequestCount());
    }
}
