/*
 * Holds the SQLite database name and version, plus the table names, column names and DDL strings
 * for the local store. Every CREATE statement uses IF NOT EXISTS, so running one against an
 * existing database leaves that table untouched. The ALTER, RENAME and DROP strings change a
 * schema that already exists. The DDL spells table and column names as literals instead of using
 * the constants above, so renaming a constant does not change the SQL, and both must be kept in
 * step.
 */
package com.evmeria.raymanga.db;

import com.evmeria.raymanga.utils.ServerTimer;

public class SQL
{
    //数据库常量
    public static final String DB_NAME = "RayManga.db";//数据库名称
    /**
     * Schema version for RayManga.db; the ALTER, RENAME and DROP strings below only apply to a
     * database that already holds the older tables.
     */
    public static final int DB_VERSION = 6;//数据库版本号

    //表名
    public static final String TABLE_BOOK_READ_HISTORY = "book_read_history";
    public static final String TABLE_CHAPTER_READ_HISTORY = "chapter_read_history";
    public static final String TABLE_SUBMITTED_RESEARCH = "submitted_research";
    public static final String TABLE_CURRENT_CHAPTER = "current_chapter";
    public static final String TABLE_UPDATED_BOOK_INFO = "updated_book_info";
    public static final String TABLE_REMINDED_BOOK = "reminded_book";
    public static final String TABLE_DANMU = "danmu";
    public static final String TABLE_CHAPTER_READ_POSITION = "chapter_read_position";
    public static final String TABLE_COMMENT = "comment";
    public static final String TABLE_DELETED_COMMENT = "deleted_comment";
    public static final String TABLE_CHILD_COMMENT = "child_comment";
    public static final String TABLE_DELETED_CHILD_COMMENT = "deleted_child_comment";
    public static final String TABLE_LIKED_COMMENT = "liked_comment";
    public static final String TABLE_BOUGHT_CHAPTER = "bought_chapter";
    public static final String TABLE_LIKED_CHAPTER = "liked_chapter";
    public static final String TABLE_READ_MESSAGE = "read_message";
    public static final String TABLE_PAID_ORDERS = "paid_orders";
    /**
     * Marked deprecated; DROP_TABLE_REPLY below still names the reply table.
     */
    @Deprecated
    public static final String TABLE_REPLY = "reply";

    //列名
    public static final String COLUMN_BOOK_ID = "book_id";
    public static final String COLUMN_CHAPTER_ID = "chapter_id";
    public static final String COLUMN_CHAPTER_PAGE_ID = "chapter_page_id";
    public static final String COLUMN_ORDER_ID = "order_id";
    public static final String COLUMN_CREATE_TIME = "create_time";
    public static final String COLUMN_BOOK_NAME = "book_name";
    public static final String COLUMN_CHAPTER_NAME = "chapter_name";
    public static final String COLUMN_CURRENT_POSITION = "current_position";
    public static final String COLUMN_LANGUAGE_ID = "language_id";
    public static final String COLUMN_WEEKDAY = "weekday";
    public static final String COLUMN_COMMENT_ID = "comment_id";
    public static final String COLUMN_CHILD_COMMENT_ID = "child_comment_id";
    public static final String COLUMN_COMMENT_TYPE = "comment_type";
    public static final String COLUMN_PURCHASE_JSON = "purchase_json";
    public static final String COLUMN_SKU_DETAILS_JSON = "sku_details_json";
    public static final String COLUMN_CONSUMED_BY_GOOGLE = "consumed_by_google";
    public static final String COLUMN_CONSUMED_BY_SERVER = "consumed_by_server";

    public static final String COLUMN_BOOK_DTO_JSON = "book_dto_json";
    public static final String COLUMN_COMMENT_DTO_JSON = "comment_dto_json";
    public static final String COLUMN_CHILD_COMMENT_DTO_JSON = "child_comment_dto_json";
    public static final String COLUMN_DANMU_JSON = "danmu_json";
    public static final String COLUMN_LIKED_COMMENT_JSON = "liked_comment_json";
    public static final String COLUMN_LIKED_CHAPTER_JSON = "liked_chapter_json";
    public static final String COLUMN_READ_MESSAGE_ID = "read_message_id";

    /**
     * Deprecated JSON column names with no matching column in any CREATE statement here.
     */
    @Deprecated
    public static final String COLUMN_COMMENT_JSON = "comment_json";
    @Deprecated
    public static final String COLUMN_REPLY_JSON = "reply_json";

    //create和drop表的sql
    public static final String CREATE_BOOK_READ_HISTORY = "CREATE TABLE IF NOT EXISTS book_read_history (language_id INTEGER NOT NULL,book_id INTEGER NOT NULL,book_dto_json TEXT,chapter_name TEXT,create_time INTEGER, PRIMARY KEY (book_id));";
    /**
     * These add chapter_name and create_time to a book_read_history created without them. A table
     * made by the CREATE above already has both, and SQLite rejects adding a column that exists.
     */
    public static final String ALERT_TABLE_BOOK_READ_HISTORY_ADD_COLUMN_CHAPTER_NAME = "ALTER TABLE book_read_history ADD COLUMN chapter_name TEXT";
    /**
     * The DEFAULT is whatever getServerTime returns when SQL is first loaded, joined into the
     * string once. For example, a reading of 12345 gives every existing row create_time 12345 when
     * this runs. Loading SQL therefore calls ServerTimer.getInstance().
     */
    public static final String ALERT_TABLE_BOOK_READ_HISTORY_ADD_COLUMN_CREATE_TIME = "ALTER TABLE book_read_history ADD COLUMN create_time INTEGER DEFAULT " + ServerTimer.getInstance().getServerTime();
    /**
     * There is no IF EXISTS, so this fails when the table is missing.
     */
    public static final String DROP_TABLE_BOOK_READ_HISTORY = "DROP TABLE " + TABLE_BOOK_READ_HISTORY;

    /**
     * chapter_id is the primary key, so a chapter has at most one history row; book_read_history
     * likewise keeps one row per book_id.
     */
    public static final String CREATE_CHAPTER_READ_HISTORY = "CREATE TABLE IF NOT EXISTS chapter_read_history (book_id INTEGER NOT NULL,chapter_id INTEGER NOT NULL,create_time INTEGER, PRIMARY KEY (chapter_id));";

    public static final String CREATE_SUBMITTED_RESEARCH = "CREATE TABLE IF NOT EXISTS submitted_research (book_id INTEGER NOT NULL,chapter_id INTEGER, PRIMARY KEY (book_id));";

    public static final String CREATE_CURRENT_CHAPTER = "CREATE TABLE IF NOT EXISTS current_chapter (book_id INTEGER NOT NULL,chapter_id INTEGER,create_time INTEGER, PRIMARY KEY (book_id));";

    /**
     * Tables without a PRIMARY KEY, such as this one, reminded_book and danmu, accept duplicate
     * rows.
     */
    public static final String CREATE_UPDATED_BOOK_INFO = "CREATE TABLE IF NOT EXISTS updated_book_info (weekday INTEGER,book_id INTEGER,book_name TEXT);";

    public static final String CREATE_REMINDED_BOOK = "CREATE TABLE IF NOT EXISTS reminded_book (book_id INTEGER,create_time INTEGER);";

    public static final String CREATE_DANMU = "CREATE TABLE IF NOT EXISTS danmu (book_id INTEGER,chapter_id INTEGER,chapter_page_id INTEGER,danmu_json TEXT,create_time INTEGER);";

    /**
     * Keeps one stored position per chapter_id.
     */
    public static final String CREATE_CHAPTER_READ_POSITION = "CREATE TABLE IF NOT EXISTS chapter_read_position (chapter_id INTEGER NOT NULL,current_position INTEGER,PRIMARY KEY (chapter_id));";

    public static final String CREATE_COMMENT = "CREATE TABLE IF NOT EXISTS comment (book_id INTEGER,chapter_id INTEGER,comment_id INTEGER,comment_dto_json TEXT,create_time INTEGER);";
    public static final String DROP_TABLE_COMMENT = "DROP TABLE comment";
    /**
     * Renames the older comment_dto table. It fails if comment_dto is missing or if a comment
     * table already exists, which DROP_TABLE_COMMENT removes.
     */
    public static final String RENAME_TABLE_COMMENT_DTO_TO_COMMENT = "ALTER TABLE comment_dto RENAME TO comment";
    public static final String CREATE_DELETED_COMMENT = "CREATE TABLE IF NOT EXISTS deleted_comment (comment_id INTEGER,create_time INTEGER);";
    public static final String CREATE_CHILD_COMMENT = "CREATE TABLE IF NOT EXISTS child_comment (book_id INTEGER,chapter_id INTEGER,comment_id INTEGER,child_comment_id INTEGER,child_comment_dto_json TEXT,create_time INTEGER);";
    /**
     * Fails if child_comment_dto is missing or if a child_comment table already exists.
     */
    public static final String RENAME_TABLE_CHILD_COMMENT_DTO_TO_CHILD_COMMENT = "ALTER TABLE child_comment_dto RENAME TO child_comment";
    public static final String DROP_TABLE_REPLY = "DROP TABLE reply";
    public static final String CREATE_DELETED_CHILD_COMMENT = "CREATE TABLE IF NOT EXISTS deleted_child_comment (child_comment_id INTEGER,create_time INTEGER);";

    /**
     * Has no id column: each liked comment is stored as one JSON string tagged by comment_type.
     */
    public static final String CREATE_LIKED_COMMENT = "CREATE TABLE IF NOT EXISTS liked_comment (comment_type TEXT,liked_comment_json TEXT);";

    public static final String CREATE_BOUGHT_CHAPTER = "CREATE TABLE IF NOT EXISTS bought_chapter (book_id INTEGER,chapter_id INTEGER);";
    public static final String CREATE_LIKED_CHAPTER = "CREATE TABLE IF NOT EXISTS liked_chapter (book_id INTEGER,liked_chapter_json TEXT);";

    /**
     * Message ids are TEXT here, unlike the INTEGER ids in the other tables.
     */
    public static final String CREATE_READ_MESSAGE = "CREATE TABLE IF NOT EXISTS read_message (read_message_id TEXT);";

    /**
     * SQLite has no boolean type, so the two consumed flags are INTEGER columns.
     */
    public static final String CREATE_PAID_ORDERS = "CREATE TABLE IF NOT EXISTS paid_orders (order_id TEXT,purchase_json TEXT,sku_details_json TEXT,consumed_by_google INTEGER,consumed_by_server INTEGER,create_time INTEGER);";
}
