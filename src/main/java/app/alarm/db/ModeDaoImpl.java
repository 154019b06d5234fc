/*
 * Stores and reads rows of the SQLite table mode through Room, turning each row into a Mode built
 * from thirteen columns and turning a Mode back into bound statement values. Writes go through
 * three statements set up in the constructor: an insert-or-replace adapter, an update adapter that
 * matches on _id, and a shared delete statement. Each write runs in its own transaction, so an
 * exception rolls it back. Reads acquire a pooled RoomSQLiteQuery, walk a Cursor, look columns up
 * by name, and map SQL NULL to Java null and the isShowTime integer to a boolean. The blocking
 * methods assert they are not inside a suspending transaction, while observeAll returns a Flow
 * that reruns its query whenever the mode table changes.
 */
package app.alarm.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements ConfigDao for Mode rows. All four fields are set once in the constructor and shared
 * by every call, and each method acquires and releases its own statement, so no per-call state is
 * kept on the instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ModeDaoImpl implements ConfigDao {
  // The database that every query and transaction runs against; the adapters and the shared delete
  // statement are bound to it as well.
  private final RoomDatabase __db;

  // Binds a Mode's thirteen values into the INSERT OR REPLACE statement; used only by insert.
  private final EntityInsertionAdapter<Mode> __insertionAdapterOfMode;

  // Binds a Mode into the UPDATE statement, which selects its row by _id; used only by update.
  private final EntityDeletionOrUpdateAdapter<Mode> __deletionOrUpdateAdapterOfMode;

  // Holds one DELETE statement that is handed out by acquire and taken back by release, so
  // repeated deleteById calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Fixes the SQL text of all three write statements against the given database, so any schema
  // change to the mode table must be mirrored in these strings and in the column-index bindings.
  public ModeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMode = new EntityInsertionAdapter<Mode>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a row id of 0 into NULL, so a Mode with id 0 is inserted without an
        // explicit id while, for example, id 7 is stored as 7. OR REPLACE means a row that clashes
        // with a uniqueness constraint overwrites the existing one instead of failing.
        return "INSERT OR REPLACE INTO `mode` (`_id`,`title`,`image`,`time`,`isShowTime`,`anim`,`animDark`,`order`,`unique`,`text1`,`text2`,`text3`,`text4`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mode value) {
        // Parameter positions follow the column list in the SQL, from 1 for _id through 13 for
        // text4, so adding or reordering a column means changing the SQL and these indexes
        // together.
        stmt.bindLong(1, value.getRowId());
        // Nullable fields bind SQL NULL explicitly, because bindString does not accept a null
        // value.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        stmt.bindLong(3, value.getImage());
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        _tmp = value.isShowTime() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getAnim() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAnim());
        }
        if (value.getAnimDark() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAnimDark());
        }
        stmt.bindLong(8, value.getOrder());
        // unique is a boxed Integer, so a null value is stored as NULL rather than unboxed, which
        // would throw.
        if (value.getUnique() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUnique());
        }
        if (value.getText1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getText1());
        }
        if (value.getText2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getText2());
        }
        if (value.getText3() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getText3());
        }
        if (value.getText4() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getText4());
        }
      }
    };
    this.__deletionOrUpdateAdapterOfMode = new EntityDeletionOrUpdateAdapter<Mode>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its changes. The
        // target row is chosen by the WHERE parameter, which is bound in the last position.
        return "UPDATE OR ABORT `mode` SET `_id` = ?,`title` = ?,`image` = ?,`time` = ?,`isShowTime` = ?,`anim` = ?,`animDark` = ?,`order` = ?,`unique` = ?,`text1` = ?,`text2` = ?,`text3` = ?,`text4` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mode value) {
        // Positions 1 to 13 mirror the insert binding. Both SET _id and WHERE _id receive
        // getRowId(), so an update never changes a stored id.
        stmt.bindLong(1, value.getRowId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        stmt.bindLong(3, value.getImage());
        if (value.getTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTime());
        }
        final int _tmp;
        _tmp = value.isShowTime() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getAnim() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAnim());
        }
        if (value.getAnimDark() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAnimDark());
        }
        stmt.bindLong(8, value.getOrder());
        if (value.getUnique() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUnique());
        }
        if (value.getText1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getText1());
        }
        if (value.getText2() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getText2());
        }
        if (value.getText3() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getText3());
        }
        if (value.getText4() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getText4());
        }
        // The fourteenth parameter selects the row. If no row has this id, the update changes
        // nothing and raises no error.
        stmt.bindLong(14, value.getRowId());
      }
    };
    // Takes one parameter, the id to delete. No other bindings exist, so nothing is left over
    // between calls.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mode WHERE mode._id = ?";
        return _query;
      }
    };
  }

  @Override
  public void update(final Mode mode) {
    // Room rejects this blocking call when it is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the change
    // back.
    __db.beginTransaction();
    try {
      // handle reports how many rows changed, but the count is dropped here, so callers cannot
      // tell whether the id existed.
      __deletionOrUpdateAdapterOfMode.handle(mode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Mode mode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the Mode and executes the statement once. No new row id is returned to the caller.
      __insertionAdapterOfMode.insert(mode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Mode getByKey(final String title) {
    // Matches the title exactly. A null title binds NULL, and because NULL = NULL is not true in
    // SQL, that case finds no row and returns null.
    final String _sql = "SELECT * FROM mode WHERE mode.title = ?";
    // Takes a query object from Room's pool, sized for one argument. It goes back to the pool via
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. A missing column throws
      // here instead of letting a wrong field be read.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTime");
      final int _cursorIndexOfAnim = CursorUtil.getColumnIndexOrThrow(_cursor, "anim");
      final int _cursorIndexOfAnimDark = CursorUtil.getColumnIndexOrThrow(_cursor, "animDark");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfUnique = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
      final int _cursorIndexOfText1 = CursorUtil.getColumnIndexOrThrow(_cursor, "text1");
      final int _cursorIndexOfText2 = CursorUtil.getColumnIndexOrThrow(_cursor, "text2");
      final int _cursorIndexOfText3 = CursorUtil.getColumnIndexOrThrow(_cursor, "text3");
      final int _cursorIndexOfText4 = CursorUtil.getColumnIndexOrThrow(_cursor, "text4");
      final Mode _result;
      // Only the first row is read. If several rows share the title, the query has no ORDER BY, so
      // which one is returned is not fixed. An empty result yields null.
      if(_cursor.moveToFirst()) {
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpImage;
        _tmpImage = _cursor.getInt(_cursorIndexOfImage);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        final boolean _tmpIsShowTime;
        final int _tmp;
        // Any nonzero stored value reads back as true, not only 1: for example, 2 gives true and 0
        // gives false.
        _tmp = _cursor.getInt(_cursorIndexOfIsShowTime);
        _tmpIsShowTime = _tmp != 0;
        final String _tmpAnim;
        if (_cursor.isNull(_cursorIndexOfAnim)) {
          _tmpAnim = null;
        } else {
          _tmpAnim = _cursor.getString(_cursorIndexOfAnim);
        }
        final String _tmpAnimDark;
        if (_cursor.isNull(_cursorIndexOfAnimDark)) {
          _tmpAnimDark = null;
        } else {
          _tmpAnimDark = _cursor.getString(_cursorIndexOfAnimDark);
        }
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final Integer _tmpUnique;
        // The isNull check keeps a NULL unique as null, because getInt alone cannot tell NULL
        // apart from 0.
        if (_cursor.isNull(_cursorIndexOfUnique)) {
          _tmpUnique = null;
        } else {
          _tmpUnique = _cursor.getInt(_cursorIndexOfUnique);
        }
        final String _tmpText1;
        if (_cursor.isNull(_cursorIndexOfText1)) {
          _tmpText1 = null;
        } else {
          _tmpText1 = _cursor.getString(_cursorIndexOfText1);
        }
        final String _tmpText2;
        if (_cursor.isNull(_cursorIndexOfText2)) {
          _tmpText2 = null;
        } else {
          _tmpText2 = _cursor.getString(_cursorIndexOfText2);
        }
        final String _tmpText3;
        if (_cursor.isNull(_cursorIndexOfText3)) {
          _tmpText3 = null;
        } else {
          _tmpText3 = _cursor.getString(_cursorIndexOfText3);
        }
        final String _tmpText4;
        if (_cursor.isNull(_cursorIndexOfText4)) {
          _tmpText4 = null;
        } else {
          _tmpText4 = _cursor.getString(_cursorIndexOfText4);
        }
        // Arguments are passed in the same thirteen-column order used by the insert binding.
        _result = new Mode(_tmpRowId,_tmpTitle,_tmpImage,_tmpTime,_tmpIsShowTime,_tmpAnim,_tmpAnimDark,_tmpOrder,_tmpUnique,_tmpText1,_tmpText2,_tmpText3,_tmpText4);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction starts. The statement is released in the finally
    // block even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Deleting an id that does not exist removes nothing and raises no error, and the
      // affected-row count is not passed back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public Flow<List<Mode>> observeAll() {
    // Rows come back by ascending order value. Rows with equal order have no defined relative
    // position.
    final String _sql = "SELECT * FROM mode ORDER BY mode.`order` ASC";
    // Unlike the blocking queries, this query object is kept for the whole life of the Flow,
    // because the callable reruns it for every emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming the mode table makes any write to it through this database rerun call and emit a
    // fresh list. false means each run is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"mode"}, new Callable<List<Mode>>() {
      @Override
      public List<Mode> call() throws Exception {
        // There is no assertNotSuspendingTransaction here, because Room invokes this callable
        // itself rather than the caller doing so directly.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfIsShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTime");
          final int _cursorIndexOfAnim = CursorUtil.getColumnIndexOrThrow(_cursor, "anim");
          final int _cursorIndexOfAnimDark = CursorUtil.getColumnIndexOrThrow(_cursor, "animDark");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfUnique = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
          final int _cursorIndexOfText1 = CursorUtil.getColumnIndexOrThrow(_cursor, "text1");
          final int _cursorIndexOfText2 = CursorUtil.getColumnIndexOrThrow(_cursor, "text2");
          final int _cursorIndexOfText3 = CursorUtil.getColumnIndexOrThrow(_cursor, "text3");
          final int _cursorIndexOfText4 = CursorUtil.getColumnIndexOrThrow(_cursor, "text4");
          // The list is presized to the row count. An empty table gives an empty list, never null.
          final List<Mode> _result = new ArrayList<Mode>(_cursor.getCount());
          // The cursor starts before the first row, so this loop visits each row once, in query
          // order.
          while(_cursor.moveToNext()) {
            final Mode _item;
            final long _tmpRowId;
            _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final int _tmpImage;
            _tmpImage = _cursor.getInt(_cursorIndexOfImage);
            final String _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getString(_cursorIndexOfTime);
            }
            final boolean _tmpIsShowTime;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsShowTime);
            _tmpIsShowTime = _tmp != 0;
            final String _tmpAnim;
            if (_cursor.isNull(_cursorIndexOfAnim)) {
              _tmpAnim = null;
            } else {
              _tmpAnim = _cursor.getString(_cursorIndexOfAnim);
            }
            final String _tmpAnimDark;
            if (_cursor.isNull(_cursorIndexOfAnimDark)) {
              _tmpAnimDark = null;
            } else {
              _tmpAnimDark = _cursor.getString(_cursorIndexOfAnimDark);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final Integer _tmpUnique;
            if (_cursor.isNull(_cursorIndexOfUnique)) {
              _tmpUnique = null;
            } else {
              _tmpUnique = _cursor.getInt(_cursorIndexOfUnique);
            }
            final String _tmpText1;
            if (_cursor.isNull(_cursorIndexOfText1)) {
              _tmpText1 = null;
            } else {
              _tmpText1 = _cursor.getString(_cursorIndexOfText1);
            }
            final String _tmpText2;
            if (_cursor.isNull(_cursorIndexOfText2)) {
              _tmpText2 = null;
            } else {
              _tmpText2 = _cursor.getString(_cursorIndexOfText2);
            }
            final String _tmpText3;
            if (_cursor.isNull(_cursorIndexOfText3)) {
              _tmpText3 = null;
            } else {
              _tmpText3 = _cursor.getString(_cursorIndexOfText3);
            }
            final String _tmpText4;
            if (_cursor.isNull(_cursorIndexOfText4)) {
              _tmpText4 = null;
            } else {
              _tmpText4 = _cursor.getString(_cursorIndexOfText4);
            }
            _item = new Mode(_tmpRowId,_tmpTitle,_tmpImage,_tmpTime,_tmpIsShowTime,_tmpAnim,_tmpAnimDark,_tmpOrder,_tmpUnique,_tmpText1,_tmpText2,_tmpText3,_tmpText4);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is garbage collected, because each
        // rerun of the Flow needs it again.
        _statement.release();
      }
    });
  }

  @Override
  public List<Mode> getAll() {
    // Uses the same query and row mapping as observeAll, but runs once on the calling thread and
    // returns a plain list.
    final String _sql = "SELECT * FROM mode ORDER BY mode.`order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTime");
      final int _cursorIndexOfAnim = CursorUtil.getColumnIndexOrThrow(_cursor, "anim");
      final int _cursorIndexOfAnimDark = CursorUtil.getColumnIndexOrThrow(_cursor, "animDark");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfUnique = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
      final int _cursorIndexOfText1 = CursorUtil.getColumnIndexOrThrow(_cursor, "text1");
      final int _cursorIndexOfText2 = CursorUtil.getColumnIndexOrThrow(_cursor, "text2");
      final int _cursorIndexOfText3 = CursorUtil.getColumnIndexOrThrow(_cursor, "text3");
      final int _cursorIndexOfText4 = CursorUtil.getColumnIndexOrThrow(_cursor, "text4");
      // The list is presized to the row count, so an empty table yields an empty list.
      final List<Mode> _result = new ArrayList<Mode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Mode _item;
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpImage;
        _tmpImage = _cursor.getInt(_cursorIndexOfImage);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        final boolean _tmpIsShowTime;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsShowTime);
        _tmpIsShowTime = _tmp != 0;
        final String _tmpAnim;
        if (_cursor.isNull(_cursorIndexOfAnim)) {
          _tmpAnim = null;
        } else {
          _tmpAnim = _cursor.getString(_cursorIndexOfAnim);
        }
        final String _tmpAnimDark;
        if (_cursor.isNull(_cursorIndexOfAnimDark)) {
          _tmpAnimDark = null;
        } else {
          _tmpAnimDark = _cursor.getString(_cursorIndexOfAnimDark);
        }
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final Integer _tmpUnique;
        if (_cursor.isNull(_cursorIndexOfUnique)) {
          _tmpUnique = null;
        } else {
          _tmpUnique = _cursor.getInt(_cursorIndexOfUnique);
        }
        final String _tmpText1;
        if (_cursor.isNull(_cursorIndexOfText1)) {
          _tmpText1 = null;
        } else {
          _tmpText1 = _cursor.getString(_cursorIndexOfText1);
        }
        final String _tmpText2;
        if (_cursor.isNull(_cursorIndexOfText2)) {
          _tmpText2 = null;
        } else {
          _tmpText2 = _cursor.getString(_cursorIndexOfText2);
        }
        final String _tmpText3;
        if (_cursor.isNull(_cursorIndexOfText3)) {
          _tmpText3 = null;
        } else {
          _tmpText3 = _cursor.getString(_cursorIndexOfText3);
        }
        final String _tmpText4;
        if (_cursor.isNull(_cursorIndexOfText4)) {
          _tmpText4 = null;
        } else {
          _tmpText4 = _cursor.getString(_cursorIndexOfText4);
        }
        _item = new Mode(_tmpRowId,_tmpTitle,_tmpImage,_tmpTime,_tmpIsShowTime,_tmpAnim,_tmpAnimDark,_tmpOrder,_tmpUnique,_tmpText1,_tmpText2,_tmpText3,_tmpText4);
        _result.add(_item);
      }
      // The caller gets a new list on each call, so later table changes do not show up in it.
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to the pool right after this single run, unlike in observeAll.
      _statement.release();
    }
  }

  @Override
  public List<Mode> getActive() {
    // Returns every row, with no filter, sorted by unique from highest to lowest. SQLite treats
    // NULL as smaller than any number, so rows whose unique is NULL come after all numbered rows;
    // for example, 5, 2, NULL.
    final String _sql = "SELECT * FROM mode ORDER BY mode.`unique` DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsShowTime = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTime");
      final int _cursorIndexOfAnim = CursorUtil.getColumnIndexOrThrow(_cursor, "anim");
      final int _cursorIndexOfAnimDark = CursorUtil.getColumnIndexOrThrow(_cursor, "animDark");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfUnique = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
      final int _cursorIndexOfText1 = CursorUtil.getColumnIndexOrThrow(_cursor, "text1");
      final int _cursorIndexOfText2 = CursorUtil.getColumnIndexOrThrow(_cursor, "text2");
      final int _cursorIndexOfText3 = CursorUtil.getColumnIndexOrThrow(_cursor, "text3");
      final int _cursorIndexOfText4 = CursorUtil.getColumnIndexOrThrow(_cursor, "text4");
      // The list is presized to the row count, so an empty table yields an empty list.
      final List<Mode> _result = new ArrayList<Mode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Mode _item;
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpImage;
        _tmpImage = _cursor.getInt(_cursorIndexOfImage);
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        final boolean _tmpIsShowTime;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsShowTime);
        _tmpIsShowTime = _tmp != 0;
        final String _tmpAnim;
        if (_cursor.isNull(_cursorIndexOfAnim)) {
          _tmpAnim = null;
        } else {
          _tmpAnim = _cursor.getString(_cursorIndexOfAnim);
        }
        final String _tmpAnimDark;
        if (_cursor.isNull(_cursorIndexOfAnimDark)) {
          _tmpAnimDark = null;
        } else {
          _tmpAnimDark = _cursor.getString(_cursorIndexOfAnimDark);
        }
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final Integer _tmpUnique;
        if (_cursor.isNull(_cursorIndexOfUnique)) {
          _tmpUnique = null;
        } else {
          // The value is boxed into Integer so that a stored number and a NULL stay
          // distinguishable in the resulting Mode.
          _tmpUnique = _cursor.getInt(_cursorIndexOfUnique);
        }
        final String _tmpText1;
        if (_cursor.isNull(_cursorIndexOfText1)) {
          _tmpText1 = null;
        } else {
          _tmpText1 = _cursor.getString(_cursorIndexOfText1);
        }
        final String _tmpText2;
        if (_cursor.isNull(_cursorIndexOfText2)) {
          _tmpText2 = null;
        } else {
          _tmpText2 = _cursor.getString(_cursorIndexOfText2);
        }
        final String _tmpText3;
        if (_cursor.isNull(_cursorIndexOfText3)) {
          _tmpText3 = null;
        } else {
          _tmpText3 = _cursor.getString(_cursorIndexOfText3);
        }
        final String _tmpText4;
        if (_cursor.isNull(_cursorIndexOfText4)) {
          _tmpText4 = null;
        } else {
          _tmpText4 = _cursor.getString(_cursorIndexOfText4);
        }
        // Arguments are passed in the same column order as the other read methods and the insert
        // binding.
        _item = new Mode(_tmpRowId,_tmpTitle,_tmpImage,_tmpTime,_tmpIsShowTime,_tmpAnim,_tmpAnimDark,_tmpOrder,_tmpUnique,_tmpText1,_tmpText2,_tmpText3,_tmpText4);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object goes back to the pool on every path, including when a lookup throws.
      _statement.release();
    }
  }
}
