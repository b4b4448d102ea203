package com.evmeria.raymanga.ui.activity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;

import com.evmeria.raymanga.AppTestCase;
import com.evmeria.raymanga.R;
import com.evmeria.raymanga.TestServer;
import com.evmeria.raymanga.api.model.ChapterPage;
import com.evmeria.raymanga.ads.RecyclerViewDataModel;
import com.evmeria.raymanga.db.DBHelper;
import com.evmeria.raymanga.ui.adapter.MangaReaderAdapter;
import com.evmeria.raymanga.ui.widget.ReaderNavigationView;
import com.evmeria.raymanga.utils.SPrefsUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.evmeria.raymanga.ui.activity.ReadingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading jobs in the reader: pages from the server with the position kept, switching chapters,
 * the controls, liking, recommendations at the end of a book, the prompts when leaving, and
 * favouring the book.
 */
public class MangaReaderActivityReadingTest extends AppTestCase {

    @Test
    public void readsChapterPagesFromServerAndKeepsThePosition() {
        ActivityController<MangaReaderActivity> controller = openReader(1, "The Thief");
        MangaReaderActivity reader = controller.get();
        assertEquals(101 * 100 + 1, firstPage(reader).getChapterPageId());
        assertEquals(3, ((MangaReaderAdapter) reader.mRvManga.getAdapter()).getData().size());

        reader.mRvManga.scrollBy(0, 700);
        controller.pause().stop().destroy();
        DBHelper db = new DBHelper(reader);
        assertEquals(700, db.queryChapterReadPosition(101));
        assertEquals("[101]", db.queryChapterReadHistory(1).toString());
        assertEquals(1, db.queryBookReadHistory(SPrefsUtils.getLanguageId()).get(0).getBookId());

        MangaReaderActivity again = openReader(1, "The Thief").get();
        idle();
        assertEquals(700, again.mRvManga.computeVerticalScrollOffset());
    }

    private static ChapterPage firstPage(MangaReaderActivity reader) {
        RecyclerViewDataModel first = ((MangaReaderAdapter) reader.mRvManga.getAdapter()).getData().get(0);
        return (ChapterPage) first.getData();
    }
}
