/*
 * Keeps the app's local reading, social and purchase state in one SQLite database, with a block of
 * add, query and delete methods for each table. Callers pass plain ids or model objects. Richer
 * objects are stored as JSON text through JsonUtil and parsed back on read, and timestamps come
 * from ServerTimer. Every method opens the database itself and closes it before returning, so no
 * handle is kept between calls. Every public data method except addUpdatedBookInfo catches and
 * logs its failures and turns them into false, an empty or partial list, or a default value.
 * onUpgrade either migrates step by step from the stored version or drops every table and
 * recreates the current schema through onCreate.
 */
package com.evmeria.raymanga.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.evmeria.raymanga.App;
import com.evmeria.raymanga.api.model.BookDto;
import com.evmeria.raymanga.api.model.ChildCommentDto;
import com.evmeria.raymanga.api.model.CommentDto;
import com.evmeria.raymanga.api.model.DanMu;
import com.evmeria.raymanga.db.model.BookReadHistory;
import com.evmeria.raymanga.db.model.LikedChapter;
import com.evmeria.raymanga.db.model.LikedComment;
import com.evmeria.raymanga.db.model.PaidOrder;
import com.evmeria.raymanga.db.model.UpdatedBookInfo;
import com.evmeria.raymanga.log.Logger;
import com.evmeria.raymanga.utils.AndroidUtils;
import com.evmeria.raymanga.utils.JsonUtil;
import com.evmeria.raymanga.utils.ServerTimer;
import com.evmeria.raymanga.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper subclass. The framework calls onCreate or onUpgrade the first time
 * getReadableDatabase or getWritableDatabase opens the file, depending on the version number
 * stored in it.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "DBHelper";

    /**
     * Opens or creates RayManga.db at schema version 6 with the default cursor factory. Raising
     * the number makes the next open call onUpgrade with the version found on disk, so every bump
     * needs a matching case there.
     */
    public DBHelper(Context context) {
        super(context, "RayManga.db", null, 6);
    }

    /**
     * Runs when no database file exists, and again from onUpgrade after dropAllTable. Every
     * statement uses IF NOT EXISTS, so running it over a partly dropped schema only fills in what
     * is missing. Only five tables declare a primary key (book_read_history, current_chapter,
     * chapter_read_history, chapter_read_position, submitted_research); the rest accept duplicate
     * rows, so any de-duplication for them happens in their add methods.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // book_id is the key, so each book has at most one history row, whatever its language_id.
        // The whole BookDto is kept as JSON next to the columns used for filtering and sorting.
        db.execSQL("CREATE TABLE IF NOT EXISTS book_read_history (language_id INTEGER NOT NULL,book_id INTEGER NOT NULL,book_dto_json TEXT,chapter_name TEXT,create_time INTEGER, PRIMARY KEY (book_id));");
        db.execSQL("CREATE TABLE IF NOT EXISTS current_chapter (book_id INTEGER NOT NULL,chapter_id INTEGER,create_time INTEGER, PRIMARY KEY (book_id));");
        // Keyed by chapter_id alone, so a chapter id appears at most once, whichever book_id was
        // written with it last.
        db.execSQL("CREATE TABLE IF NOT EXISTS chapter_read_history (book_id INTEGER NOT NULL,chapter_id INTEGER NOT NULL,create_time INTEGER, PRIMARY KEY (chapter_id));");
        db.execSQL("CREATE TABLE IF NOT EXISTS chapter_read_position (chapter_id INTEGER NOT NULL,current_position INTEGER,PRIMARY KEY (chapter_id));");
        // No key here, so liking the same comment twice stores two rows; comment_type is split out
        // only so queries can filter on it.
        db.execSQL("CREATE TABLE IF NOT EXISTS liked_comment (comment_type TEXT,liked_comment_json TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS liked_chapter (book_id INTEGER,liked_chapter_json TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS reminded_book (book_id INTEGER,create_time INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS read_message (read_message_id TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS bought_chapter (book_id INTEGER,chapter_id INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS submitted_research (book_id INTEGER NOT NULL,chapter_id INTEGER, PRIMARY KEY (book_id));");
        // The two consumed flags are stored as integers 1 or 0 and read back as true only for 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS paid_orders (order_id TEXT,purchase_json TEXT,sku_details_json TEXT,consumed_by_google INTEGER,consumed_by_server INTEGER,create_time INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS comment (book_id INTEGER,chapter_id INTEGER,comment_id INTEGER,comment_dto_json TEXT,create_time INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS child_comment (book_id INTEGER,chapter_id INTEGER,comment_id INTEGER,child_comment_id INTEGER,child_comment_dto_json TEXT,create_time INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS deleted_comment (comment_id INTEGER,create_time INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS deleted_child_comment (child_comment_id INTEGER,create_time INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS danmu (book_id INTEGER,chapter_id INTEGER,chapter_page_id INTEGER,danmu_json TEXT,create_time INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS updated_book_info (weekday INTEGER,book_id INTEGER,book_name TEXT);");
    }

    /**
     * oldVersion picks the first step to run. An install at version 1 runs steps 1 to 5 in order,
     * while one at version 5 runs only step 5. Each catch rebuilds the current schema from
     * onCreate and then breaks, because after a rebuild no later step has anything left to
     * migrate. newVersion is never read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through so that every later migration step runs as well;
        // on any failure the whole database is rebuilt
        switch (oldVersion) {
            // Step 1 replaces the old comment and reply tables with the current comment,
            // child_comment and danmu layouts, so any rows they held are lost. DROP TABLE without
            // IF EXISTS throws when either table is absent, and that sends the upgrade into the
            // rebuild path.
            case 1:
                try {
                    db.execSQL("DROP TABLE comment");
                    db.execSQL("DROP TABLE reply");
                    db.execSQL("CREATE TABLE IF NOT EXISTS comment (book_id INTEGER,chapter_id INTEGER,comment_id INTEGER,comment_dto_json TEXT,create_time INTEGER);");
                    db.execSQL("CREATE TABLE IF NOT EXISTS child_comment (book_id INTEGER,chapter_id INTEGER,comment_id INTEGER,child_comment_id INTEGER,child_comment_dto_json TEXT,create_time INTEGER);");
                    db.execSQL("CREATE TABLE IF NOT EXISTS danmu (book_id INTEGER,chapter_id INTEGER,chapter_page_id INTEGER,danmu_json TEXT,create_time INTEGER);");
                } catch (Exception e) {
                    Logger.e(TAG, e);
                    dropAllTable(db);
                    onCreate(db);
                    break;
                }
            // The CREATE statements use IF NOT EXISTS, so this step also succeeds when step 1 has
            // just run in the same pass.
            case 2:
                try {
                    db.execSQL("CREATE TABLE IF NOT EXISTS deleted_comment (comment_id INTEGER,create_time INTEGER);");
                    db.execSQL("CREATE TABLE IF NOT EXISTS deleted_child_comment (child_comment_id INTEGER,create_time INTEGER);");
                    db.execSQL("CREATE TABLE IF NOT EXISTS updated_book_info (weekday INTEGER,book_id INTEGER,book_name TEXT);");
                    // The renames apply only when the upgrade starts at version 2; starting from
                    // version 1, step 1 has already created comment and child_comment under their
                    // current names.
                    if (oldVersion == 2) {
                        db.execSQL("ALTER TABLE comment_dto RENAME TO comment");
                        db.execSQL("ALTER TABLE child_comment_dto RENAME TO child_comment");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e);
                    dropAllTable(db);
                    onCreate(db);
                    break;
                }
            // Adds chapter_name and the column from the SQL constant to book_read_history. ALTER
            // TABLE ADD COLUMN throws when the column is already there, and that failure leads to
            // the full rebuild below.
            case 3:
                try {
                    db.execSQL("ALTER TABLE book_read_history ADD COLUMN chapter_name TEXT");
                    db.execSQL(SQL.ALERT_TABLE_BOOK_READ_HISTORY_ADD_COLUMN_CREATE_TIME);
                } catch (Exception e) {
                    Logger.e(TAG, e);
                    dropAllTable(db);
                    onCreate(db);
                    break;
                }
            case 4:
                try {
                    // Runs the same two ALTERs as step 3 only when AndroidUtils reports version
                    // code 1105 for the running app; for any other code the step does nothing.
                    if (AndroidUtils.getVersionCode(App.getInstance()) == 1105) {
                        db.execSQL("ALTER TABLE book_read_history ADD COLUMN chapter_name TEXT");
                        db.execSQL(SQL.ALERT_TABLE_BOOK_READ_HISTORY_ADD_COLUMN_CREATE_TIME);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e);
                    dropAllTable(db);
                    onCreate(db);
                    break;
                }
            case 5:
                try {
                    // Step 5 checks each column before adding it, so it succeeds whether or not
                    // earlier steps already added chapter_name and create_time. If
                    // book_read_history itself is missing, checkColumnExist returns false, the
                    // ALTER throws and the catch rebuilds everything.
                    if (!checkColumnExist(db, "book_read_history", "chapter_name")) {
                        db.execSQL("ALTER TABLE book_read_history ADD COLUMN chapter_name TEXT");
                    }
                    // Runs the SQL constant only when create_time is absent, using the same
                    // existence check as for chapter_name.
                    if (!checkColumnExist(db, "book_read_history", "create_time")) {
                        db.execSQL(SQL.ALERT_TABLE_BOOK_READ_HISTORY_ADD_COLUMN_CREATE_TIME);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e);
                    dropAllTable(db);
                    onCreate(db);
                    break;
                }
            // An oldVersion outside 1 to 5 migrates nothing.
            default:
                break;
        }
    }

    //------------------------------------table book_read_history--------------------------------------------

    public boolean addBookReadHistory(int languageId, BookDto bookDto, String chapterName) {
        // Saves or refreshes the history entry for the book inside bookDto. replace deletes any
        // row with the same book_id before inserting, so opening a book again gives it the new
        // chapter name, language and server time, and it moves to the top of queryBookReadHistory.
        // A null bookInfo throws inside the try and is reported as false.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("language_id", languageId);
                contentValues.put("book_id", bookDto.getBookInfo().getBookId());
                contentValues.put("book_dto_json", JsonUtil.toJSON(bookDto));
                contentValues.put("chapter_name", chapterName);
                contentValues.put("create_time", ServerTimer.getInstance().getServerTime());
                // replace reports a failed write as -1 instead of throwing, so this comparison is
                // the only success check.
                long result = sqLiteDatabase.replace("book_read_history", null, contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public List<BookReadHistory> queryBookReadHistory(int languageId) {
        // Returns the history for one language, newest first by create_time. On a failure midway
        // the list keeps the rows already read, so a caller may get a partial list rather than an
        // empty one.
        List<BookReadHistory> bookReadHistories = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                // The cursor starts as null so the finally can tell whether query returned before
                // an exception.
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("book_read_history", new String[]{"book_id", "book_dto_json",
                                    "chapter_name", "create_time"},
                            "language_id = ?", new String[]{String.valueOf(languageId)},
                            null, null, "create_time DESC");
                    // moveToNext returns false straight away on an empty result, which leaves the
                    // list empty.
                    while (cursor.moveToNext()) {
                        int bookId = cursor.getInt(cursor.getColumnIndex("book_id"));
                        String bookDtoJson = cursor.getString(cursor.getColumnIndex("book_dto_json"));
                        String chapterName = cursor.getString(cursor.getColumnIndex("chapter_name"));
                        long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
                        // The book id comes from its own column; the rest of the entry is parsed
                        // back from the stored JSON.
                        BookReadHistory bookReadHistory = new BookReadHistory(bookId, JsonUtil.parseObject(bookDtoJson, BookDto.class),
                                chapterName, createTime);
                        bookReadHistories.add(bookReadHistory);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return bookReadHistories;
    }

    public boolean deleteBookReadHistory(int bookId) {
        // Removes the entry for bookId. Returns true whenever nothing throws, including when no
        // row matched, so the result does not tell whether anything was deleted.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("book_read_history", "book_id = ?", new String[]{String.valueOf(bookId)});
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    //------------------------------------table current_chapter----------------------------------------------

    public boolean addCurrentChapter(int bookId, int chapterId) {
        // Records chapterId as the book's current chapter. book_id is the key, so replace keeps
        // exactly one row per book and the latest call wins.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("book_id", bookId);
                contentValues.put("chapter_id", chapterId);
                contentValues.put("create_time", ServerTimer.getInstance().getServerTime());
                long result = sqLiteDatabase.replace("current_chapter", null, contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public int queryCurrentChapter(int bookId) {
        // -1 is returned both when the book has no stored chapter and when the read fails, so
        // callers have to treat -1 as no chapter. Since book_id is the key, the loop sees at most
        // one row.
        int chapterId = -1;
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("current_chapter", new String[]{"chapter_id"},
                            "book_id = ?", new String[]{String.valueOf(bookId)}, null, null, null);
                    while (cursor.moveToNext()) {
                        chapterId = cursor.getInt(cursor.getColumnIndex("chapter_id"));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return chapterId;
    }

    //------------------------------------table current_chapter end------------------------------------------


    //------------------------------------table chapter_read_history-----------------------------------------

    public boolean addChapterReadHistory(int bookId, int chapterId) {
        // Marks a chapter as read. The key is chapter_id alone, so calling again for the same
        // chapter replaces its row and refreshes create_time; if a different bookId is passed for
        // that chapter, the row moves to that book.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("book_id", bookId);
                contentValues.put("chapter_id", chapterId);
                contentValues.put("create_time", ServerTimer.getInstance().getServerTime());
                long result = sqLiteDatabase.replace("chapter_read_history", null, contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public List<Integer> queryChapterReadHistory(int bookId) {
        // Lists the read chapter ids of one book in ascending id order, not in the order they were
        // read; the key on chapter_id keeps the list free of duplicates.
        List<Integer> chapters = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("chapter_read_history", new String[]{"chapter_id"},
                            "book_id = ?", new String[]{String.valueOf(bookId)},
                            null, null, "chapter_id ASC");
                    while (cursor.moveToNext()) {
                        int chapterId = cursor.getInt(cursor.getColumnIndex("chapter_id"));
                        chapters.add(chapterId);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return chapters;
    }

    //------------------------------------table chapter_read_history-----------------------------------------

    //-----------------------------------table chapter_read_position-----------------------------------------
    public boolean addChapterReadPosition(int chapterId, int position) {
        // Stores one position per chapter; replace overwrites the earlier value, and no timestamp
        // is kept for it.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("chapter_id", chapterId);
                contentValues.put("current_position", position);
                long result = sqLiteDatabase.replace("chapter_read_position", null, contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public int queryChapterReadPosition(int chapterId) {
        // 0 is returned when nothing is stored or the read fails, which looks the same as a stored
        // position of 0.
        int position = 0;
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("chapter_read_position", new String[]{"current_position"},
                            "chapter_id = ?", new String[]{String.valueOf(chapterId)}, null, null, null);
                    while (cursor.moveToNext()) {
                        position = cursor.getInt(cursor.getColumnIndex("current_position"));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return position;
    }
    //-----------------------------------table chapter_read_position-----------------------------------------

    //------------------------------------------table liked_comment------------------------------------------
    public boolean addLikeComment(LikedComment likedComment) {
        // The type goes in its own column for filtering and again inside the JSON of the whole
        // object. This is a plain insert with no delete first, so duplicates are kept. The second
        // argument to insert only matters when the values are empty, which never happens here.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("comment_type", likedComment.getCommentType());
                contentValues.put("liked_comment_json", JsonUtil.toJSON(likedComment));
                long result = sqLiteDatabase.insert("liked_comment", "comment_type", contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public List<LikedComment> queryLikeCommentByType(String commentType) {
        // Parses every row whose comment_type equals the argument. No orderBy is given, so the
        // order is whatever SQLite returns.
        List<LikedComment> likeCommentList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("liked_comment", new String[]{"liked_comment_json"},
                            "comment_type = ?", new String[]{commentType}, null, null, null);
                    while (cursor.moveToNext()) {
                        String likeCommentJson = cursor.getString(cursor.getColumnIndex("liked_comment_json"));
                        LikedComment likedComment = JsonUtil.parseObject(likeCommentJson, LikedComment.class);
                        likeCommentList.add(likedComment);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return likeCommentList;
    }

    //------------------------------------------table liked_comment------------------------------------------

    //------------------------------------------table liked_chapter------------------------------------------

    public boolean addLikeChapter(LikedChapter likedChapter) {
        // Same pattern as addLikeComment: book id in a column for filtering, the whole
        // LikedChapter as JSON, and no check for an existing row.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("book_id", likedChapter.getBookId());
                contentValues.put("liked_chapter_json", JsonUtil.toJSON(likedChapter));
                long result = sqLiteDatabase.insert("liked_chapter", "book_id", contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public List<LikedChapter> queryLikeChapter(int bookId) {
        // Returns the parsed LikedChapter of every row for the book, in no defined order.
        List<LikedChapter> likedChapterList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("liked_chapter", new String[]{"liked_chapter_json"},
                            "book_id = ?", new String[]{String.valueOf(bookId)}, null, null, null);
                    while (cursor.moveToNext()) {
                        String likeCommentJson = cursor.getString(cursor.getColumnIndex("liked_chapter_json"));
                        LikedChapter likedChapter = JsonUtil.parseObject(likeCommentJson, LikedChapter.class);
                        likedChapterList.add(likedChapter);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return likedChapterList;
    }

    //------------------------------------------table liked_chapter------------------------------------------

    //-----------------------------------------table reminded_book------------------------------------------

    public boolean addRemindedBook(int bookId) {
        // Appends a row stamped with server time. Repeated calls for one book add more rows, and
        // deleteExpiredRemindedBook later clears the old ones.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("book_id", bookId);
                contentValues.put("create_time", ServerTimer.getInstance().getServerTime());
                long result = sqLiteDatabase.insert("reminded_book", "book_id", contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public List<Integer> queryAllRemindedBook() {
        // Returns the book id of every row, so a book reminded twice today appears twice.
        List<Integer> bookIdList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("reminded_book", new String[]{"book_id"},
                            null, null, null, null, null);
                    while (cursor.moveToNext()) {
                        int bookId = cursor.getInt(cursor.getColumnIndex("book_id"));
                        bookIdList.add(bookId);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return bookIdList;
    }

    public boolean deleteExpiredRemindedBook() {
        // Deletes reminders whose create_time is at or before the value from
        // TimeUtils.getTodayMidnightTimestamp. With a cutoff of 1000, rows stamped 999 and 1000
        // are removed and one stamped 1001 stays.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("reminded_book", "create_time <= ?",
                        new String[]{String.valueOf(TimeUtils.getTodayMidnightTimestamp())});
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    //-----------------------------------------table reminded_book-------------------------------------------

    //-----------------------------------------table read_message--------------------------------------------
    public boolean addReadMessageId(String messageId) {
        // read_message has no key, so the matching id is deleted first and the insert then leaves
        // exactly one row for messageId. The two statements are not in a transaction; if the
        // insert fails, the id stays removed and false is returned.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("read_message", "read_message_id = ?", new String[]{messageId});
                ContentValues contentValues = new ContentValues();
                contentValues.put("read_message_id", messageId);
                long result = sqLiteDatabase.insert("read_message", "read_message_id", contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public List<String> queryAllReadMessageId() {
        // Each id appears once as long as rows are only written through addReadMessageId.
        List<String> readMessageList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("read_message", new String[]{"read_message_id"},
                            null, null, null, null, null);
                    while (cursor.moveToNext()) {
                        String messageId = cursor.getString(cursor.getColumnIndex("read_message_id"));
                        readMessageList.add(messageId);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return readMessageList;
    }

    public boolean deleteReadMessageId(String messageId) {
        // Returns true even when messageId was not stored.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("read_message", "read_message_id = ?", new String[]{messageId});
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }
    //-----------------------------------------table read_message--------------------------------------------

    //-----------------------------------------table bought_chapter------------------------------------------

    public boolean addBoughtChapter(int bookId, int chapterId) {
        // Delete and then insert keeps a single row per book and chapter pair in a table that has
        // no key of its own.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("bought_chapter", "book_id = ? AND chapter_id = ?",
                        new String[]{String.valueOf(bookId), String.valueOf(chapterId)});
                ContentValues contentValues = new ContentValues();
                contentValues.put("book_id", bookId);
                contentValues.put("chapter_id", chapterId);
                long result = sqLiteDatabase.insert("bought_chapter", "book_id", contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public List<Integer> queryBoughtChapterByBookId(int bookId) {
        // Returns the book's bought chapter ids in ascending order.
        List<Integer> chapterList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("bought_chapter", new String[]{"chapter_id"},
                            "book_id = ?", new String[]{String.valueOf(bookId)}, null, null,
                            "chapter_id ASC");
                    while (cursor.moveToNext()) {
                        int chapterId = cursor.getInt(cursor.getColumnIndex("chapter_id"));
                        chapterList.add(chapterId);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return chapterList;
    }

    //-----------------------------------------table bought_chapter------------------------------------------

    //----------------------------------------table submitted_research---------------------------------------

    public boolean addSubmittedResearchBook(int bookId, int chapterId) {
        // Uses insert, not replace, on a table keyed by book_id. A second call for the same book
        // breaks the key constraint, so insert returns -1, the method returns false and the first
        // chapter_id stays.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("book_id", bookId);
                contentValues.put("chapter_id", chapterId);
                long result = sqLiteDatabase.insert("submitted_research", "book_id", contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public List<Integer> queryAllSubmittedResearchChapterIdByBookId(int bookId) {
        // Because book_id is the key, the list holds zero or one chapter id.
        List<Integer> submittedResearchChapterIdList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("submitted_research", new String[]{"chapter_id"},
                            "book_id = ?", new String[]{String.valueOf(bookId)},
                            null, null, "chapter_id ASC");
                    while (cursor.moveToNext()) {
                        int chapterId = cursor.getInt(cursor.getColumnIndex("chapter_id"));
                        submittedResearchChapterIdList.add(chapterId);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return submittedResearchChapterIdList;
    }
    //----------------------------------------table submitted_research---------------------------------------


    //------------------------------------------table paid_orders--------------------------------------------

    public boolean addPaidOrder(String orderId, Purchase purchase, SkuDetails skuDetails, boolean consumedByGoogle, boolean consumedByServer) {
        // Any earlier row for orderId is deleted first, so saving again with new consumed flags
        // records the order's current state, and create_time is reset to now. Purchase and
        // SkuDetails are stored as JSON and rebuilt by queryAllPaidOrder; the flags become 1 or 0.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("paid_orders", "order_id = ?", new String[]{orderId});
                ContentValues contentValues = new ContentValues();
                contentValues.put("order_id", orderId);
                contentValues.put("purchase_json", JsonUtil.toJSON(purchase));
                contentValues.put("sku_details_json", JsonUtil.toJSON(skuDetails));
                contentValues.put("consumed_by_google", consumedByGoogle ? 1 : 0);
                contentValues.put("consumed_by_server", consumedByServer ? 1 : 0);
                contentValues.put("create_time", ServerTimer.getInstance().getServerTime());
                long result = sqLiteDatabase.insert("paid_orders", null, contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public boolean deletePaidOrderByOrderId(String orderId) {
        // Returns true whether or not a row matched. String.valueOf turns a null orderId into the
        // text "null" rather than a null argument.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("paid_orders", "order_id = ?", new String[]{String.valueOf(orderId)});
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public List<PaidOrder> queryAllPaidOrder() {
        // Oldest first by create_time, which addPaidOrder resets on every save, so an order saved
        // again moves to the end of the list. A failed JSON parse on any row aborts the loop and
        // leaves only the orders read before it.
        List<PaidOrder> paidOrders = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("paid_orders", new String[]{"order_id",
                                    "purchase_json", "sku_details_json",
                                    "consumed_by_google", "consumed_by_server"},
                            null, null, null, null,
                            "create_time ASC");
                    while (cursor.moveToNext()) {
                        String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                        String purchaseJson = cursor.getString(cursor.getColumnIndex("purchase_json"));
                        String skuDetailsJson = cursor.getString(cursor.getColumnIndex("sku_details_json"));
                        boolean consumedByGoogle = cursor.getInt(cursor.getColumnIndex("consumed_by_google")) == 1;
                        boolean consumedByServer = cursor.getInt(cursor.getColumnIndex("consumed_by_server")) == 1;
                        PaidOrder paidOrder = new PaidOrder(orderId, JsonUtil.parseObject(purchaseJson, Purchase.class),
                                JsonUtil.parseObject(skuDetailsJson, SkuDetails.class), consumedByGoogle, consumedByServer);
                        paidOrders.add(paidOrder);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return paidOrders;
    }

    //------------------------------------------table paid_orders--------------------------------------------

    //-----------------------------------------table comment-------------------------------------------------

    public boolean addCommentDto(int bookId, int chapterId, int commentId, CommentDto comment) {
        // Stores a comment under its book, chapter and comment ids with the server time. Nothing
        // is de-duplicated, so saving one comment twice gives two rows, and
        // queryCommentDtoByBookIdAndChapterId returns both.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("book_id", bookId);
                contentValues.put("chapter_id", chapterId);
                contentValues.put("comment_id", commentId);
                contentValues.put("comment_dto_json", JsonUtil.toJSON(comment));
                contentValues.put("create_time", ServerTimer.getInstance().getServerTime());
                long result = sqLiteDatabase.insert("comment", null, contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public boolean deleteCommentDtoByTime(long expiredTime) {
        // The cutoff is server time minus expiredTime, and rows at or before it are deleted. With
        // server time 10000 and expiredTime 3000 the cutoff is 7000, so a row at 7000 goes and one
        // at 7001 stays. expiredTime has to be in the same unit as getServerTime.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("comment", "create_time <= ?",
                        new String[]{String.valueOf(ServerTimer.getInstance().getServerTime() - expiredTime)});
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public boolean deleteCommentDtoByCommentId(int commentId) {
        // Removes every row with this commentId, across all books and chapters.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("comment", "comment_id = ?",
                        new String[]{String.valueOf(commentId)});
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return false;
        }
    }

    public List<CommentDto> queryCommentDtoByBookIdAndChapterId(int bookId, int chapterId) {
        // Returns the parsed comments of one chapter of one book, newest first.
        List<CommentDto> commentDtoList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("comment", new String[]{"comment_dto_json"},
                            "book_id = ? AND chapter_id = ?",
                            new String[]{String.valueOf(bookId), String.valueOf(chapterId)}, null, null,
                            "create_time DESC");
                    while (cursor.moveToNext()) {
                        String commentDtoJson = cursor.getString(cursor.getColumnIndex("comment_dto_json"));
                        CommentDto commentDto = JsonUtil.parseObject(commentDtoJson, CommentDto.class);
                        commentDtoList.add(commentDto);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return commentDtoList;
    }

    //-----------------------------------------table comment-------------------------------------------------


    //----------------------------------------table child_comment--------------------------------------------
    public boolean addChildCommentDto(int bookId, int chapterId, int commentId, int childCommentId, ChildCommentDto childComment) {
        // Each row holds the parent comment_id, used by queryChildCommentDtoByCommentId, and its
        // own child_comment_id, used by deleteChildCommentDtoByCommentId. No duplicate check is
        // made.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("book_id", bookId);
                contentValues.put("chapter_id", chapterId);
                contentValues.put("comment_id", commentId);
                contentValues.put("child_comment_id", childCommentId);
                contentValues.put("child_comment_dto_json", JsonUtil.toJSON(childComment));
                contentValues.put("create_time", ServerTimer.getInstance().getServerTime());
                long result = sqLiteDatabase.insert("child_comment", null, contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public boolean deleteChildCommentDtoByTime(long expiredTime) {
        // Same cutoff rule as deleteCommentDtoByTime, applied to child_comment.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("child_comment", "create_time <= ?",
                        new String[]{String.valueOf(ServerTimer.getInstance().getServerTime() - expiredTime)});
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public boolean deleteChildCommentDtoByCommentId(int childCommentId) {
        // Matches on child_comment_id, so only rows with that child id are removed, whatever their
        // parent.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("child_comment", "child_comment_id = ?",
                        new String[]{String.valueOf(childCommentId)});
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return false;
        }
    }

    public List<ChildCommentDto> queryChildCommentDtoByCommentId(int commentId) {
        // Selects by parent comment_id, newest first.
        List<ChildCommentDto> childCommentDtoList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("child_comment", new String[]{"child_comment_dto_json"},
                            "comment_id = ?", new String[]{String.valueOf(commentId)}, null, null,
                            "create_time DESC");
                    while (cursor.moveToNext()) {
                        String commentDtoJson = cursor.getString(cursor.getColumnIndex("child_comment_dto_json"));
                        ChildCommentDto commentDto = JsonUtil.parseObject(commentDtoJson, ChildCommentDto.class);
                        childCommentDtoList.add(commentDto);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return childCommentDtoList;
    }
    //----------------------------------------table child_comment--------------------------------------------


    //-------------------------------------table deleted_comment---------------------------------------------
    public boolean addDeletedComment(int commentId) {
        // Records a deleted comment id with the server time. The row is listed by
        // queryAllDeletedCommentId until deleteDeletedCommentByTime ages it out; the same id can
        // be recorded more than once.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("comment_id", commentId);
                contentValues.put("create_time", ServerTimer.getInstance().getServerTime());
                long result = sqLiteDatabase.insert("deleted_comment", null, contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public boolean deleteDeletedCommentByTime(long expiredTime) {
        // Same cutoff rule as deleteCommentDtoByTime: server time minus expiredTime, with rows at
        // or before it removed.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("deleted_comment", "create_time <= ?",
                        new String[]{String.valueOf(ServerTimer.getInstance().getServerTime() - expiredTime)});
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public List<Integer> queryAllDeletedCommentId() {
        // Returns the recorded ids newest first.
        List<Integer> commentIdList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("deleted_comment", new String[]{"comment_id"},
                            null, null, null, null,
                            "create_time DESC");
                    while (cursor.moveToNext()) {
                        int commentId = cursor.getInt(cursor.getColumnIndex("comment_id"));
                        commentIdList.add(commentId);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, e);
        }
        return commentIdList;
    }
    //-------------------------------------table deleted_comment---------------------------------------------

    //-----------------------------------table deleted_child_comment-----------------------------------------

    public boolean addDeletedChildComment(int childCommentId) {
        // Counterpart of addDeletedComment for child comments, stamped with server time.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("child_comment_id", childCommentId);
                contentValues.put("create_time", ServerTimer.getInstance().getServerTime());
                long result = sqLiteDatabase.insert("deleted_child_comment", null, contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    public List<Integer> queryAllDeletedChildCommentId() {
        // Returns the recorded child comment ids newest first.
        List<Integer> childCommentIdList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("deleted_child_comment", new String[]{"child_comment_id"},
                            null, null, null, null,
                            "create_time DESC");
                    while (cursor.moveToNext()) {
                        int childCommentId = cursor.getInt(cursor.getColumnIndex("child_comment_id"));
                        childCommentIdList.add(childCommentId);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, e);
        }
        return childCommentIdList;
    }

    public boolean deleteDeletedChildCommentByTime(long expiredTime) {
        // Same cutoff rule as the other ByTime deletes, applied to deleted_child_comment.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("deleted_child_comment", "create_time <= ?",
                        new String[]{String.valueOf(ServerTimer.getInstance().getServerTime() - expiredTime)});
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    //-----------------------------------table deleted_child_comment-----------------------------------------

    //-----------------------------------------table danmu----------------------------------------------------
    public boolean addDanMu(int bookId, int chapterId, int chapterPageId, DanMu danMu) {
        // Stores one DanMu per row, tagged with book, chapter and page ids and the server time.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("book_id", bookId);
                contentValues.put("chapter_id", chapterId);
                contentValues.put("chapter_page_id", chapterPageId);
                contentValues.put("danmu_json", JsonUtil.toJSON(danMu));
                contentValues.put("create_time", ServerTimer.getInstance().getServerTime());
                long result = sqLiteDatabase.insert("danmu", null, contentValues);
                return result != -1;
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return false;
        }
    }

    public boolean deleteDanMuByTime(long expiredTime) {
        // Same cutoff rule as deleteCommentDtoByTime, applied to danmu.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("danmu", "create_time <= ?",
                        new String[]{String.valueOf(ServerTimer.getInstance().getServerTime() - expiredTime)});
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            return false;
        }
    }

    public List<DanMu> queryDanMuByChapterPageId(int chapterPageId) {
        // Filters on chapter_page_id alone, newest first; book_id and chapter_id play no part in
        // the lookup.
        List<DanMu> danMuList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("danmu", new String[]{"danmu_json"},
                            "chapter_page_id = ?", new String[]{String.valueOf(chapterPageId)},
                            null, null, "create_time DESC");
                    while (cursor.moveToNext()) {
                        String danMuJson = cursor.getString(cursor.getColumnIndex("danmu_json"));
                        DanMu danMu = JsonUtil.parseObject(danMuJson, DanMu.class);
                        danMuList.add(danMu);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
        return danMuList;
    }


    //-----------------------------------------table danmu----------------------------------------------------

    //---------------------------------table updated_book_info------------------------------------------------

    public boolean addUpdatedBookInfo(int weekday, int bookId, String bookName) {
        // Unlike the other writers, nothing is caught here: an exception from opening the database
        // or from insert's own checks reaches the caller, although the finally still closes the
        // handle. An insert that SQLite rejects is reported as -1 and returned as false. Rows are
        // not de-duplicated.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("weekday", weekday);
            contentValues.put("book_id", bookId);
            contentValues.put("book_name", bookName);
            long result = sqLiteDatabase.insert("updated_book_info", null, contentValues);
            return result != -1;
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
    }

    public List<UpdatedBookInfo> queryUpdatedBookInfoByDayOfWeek(int weekday) {
        // Returns id and name pairs for one weekday, in no defined order.
        List<UpdatedBookInfo> updatedBookInfos = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase;
        try {
            sqLiteDatabase = getReadableDatabase();
            try {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.query("updated_book_info", new String[]{"book_id", "book_name"},
                            "weekday = ?", new String[]{String.valueOf(weekday)},
                            null, null, null);
                    while (cursor.moveToNext()) {
                        int bookId = cursor.getInt(cursor.getColumnIndex("book_id"));
                        String bookName = cursor.getString(cursor.getColumnIndex("book_name"));
                        UpdatedBookInfo updatedBookInfo = new UpdatedBookInfo(bookId, bookName);
                        updatedBookInfos.add(updatedBookInfo);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return updatedBookInfos;
    }

    public boolean deleteAllUpdatedBookInfo() {
        // A null whereClause deletes every row in the table.
        try {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                sqLiteDatabase.delete("updated_book_info", null, null);
            } finally {
                if (sqLiteDatabase != null) {
                    sqLiteDatabase.close();
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    //---------------------------------table updated_book_info------------------------------------------------

    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        // LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
        // getColumnIndex tells whether the column exists without reading data. A missing table
        // makes rawQuery throw, and that is logged and reported as false. The table name is
        // concatenated into the SQL, so it has to be a plain table name.
        boolean result = false;
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = db.rawQuery(sql, null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Lists every table in sqlite_master except sqlite_sequence, which SQLite maintains itself and
     * refuses to drop, then drops each one. The first failure stops the loop and is logged but not
     * rethrown. The caller then runs onCreate, whose IF NOT EXISTS statements tolerate any tables
     * that were left behind.
     */
    private void dropAllTable(SQLiteDatabase db) {
        try {
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String sql = "DROP TABLE " + cursor.getString(0);
                        db.execSQL(sql);
                        Logger.d(TAG, "Delete table \uff1a" + cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e, "Exception on drop all table : ");
        }
    }
}
