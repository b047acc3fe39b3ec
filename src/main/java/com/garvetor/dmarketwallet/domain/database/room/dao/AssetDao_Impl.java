/*
 * Reads and writes rows of the asset table through a RoomDatabase held for the object's lifetime.
 * Writes run synchronously on the calling thread, each inside its own transaction. Reads bind
 * their argument immediately but only touch the database when the returned Single or Maybe is
 * subscribed. Every read looks up each cursor column by name and passes the six values to the
 * RoomAsset constructor in the table's column order. The insert adapter and the delete statement
 * are built once in the constructor and reused by later calls on this instance.
 */
package com.garvetor.dmarketwallet.domain.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garvetor.dmarketwallet.domain.database.room.entity.RoomAsset;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AssetDao_Impl implements AssetDao {

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RoomAsset> __insertionAdapterOfRoomAsset;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllAssets;

    /**
     * Builds the insert adapter and the wallet-scoped delete statement once, so every later write
     * on this instance goes through the same two objects.
     */
    public AssetDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRoomAsset = new EntityInsertionAdapter<RoomAsset>(__db) {

            @Override
            public String createQuery() {
                // nullif(?, 0) binds NULL to _id when the id is 0 and passes any other id
                // unchanged. OR REPLACE makes SQLite delete a conflicting existing row before
                // writing this one. Example: id 0 stores NULL in _id; id 7 stores 7 and replaces a
                // conflicting row if one exists.
                return "INSERT OR REPLACE INTO `asset`(`_id`,`wallet_id`,`name`,`public_key`,`compatibility_public_key`,`active`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RoomAsset value) {
                // Binding indices 1 to 6 follow the column list in createQuery(); changing one
                // without the other shifts values into the wrong columns.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getWalletId());
                // Nullable text fields are bound with bindNull rather than passed to bindString,
                // so a missing name or key is stored as SQL NULL.
                if (value.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getName());
                }
                if (value.getPublicKey() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getPublicKey());
                }
                if (value.getCompatibilityPublicKey() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getCompatibilityPublicKey());
                }
                // active is stored as an integer, and getActiveAssets() counts any nonzero value
                // as active.
                statement.bindLong(6, value.isActive());
            }
        };
        this.__preparedStmtOfDeleteAllAssets = new SharedSQLiteStatement(__db) {

            @Override
            public String createQuery() {
                // Removes only the rows whose wallet_id matches the bound value; rows of other
                // wallets are untouched.
                return "delete from asset where wallet_id = ?";
            }
        };
    }

    @Override
    public void insertAsset(RoomAsset asset) {
        // If insert throws, setTransactionSuccessful() is skipped and endTransaction() in finally
        // rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfRoomAsset.insert(asset);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAllAssets(List<RoomAsset> assets) {
        __db.beginTransaction();
        try {
            // All rows go in one transaction, so an exception on any row rolls back the rows
            // already inserted by this call; an empty list commits an empty transaction.
            __insertionAdapterOfRoomAsset.insert(assets);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllAssets(int walletId) {
        // The shared statement is acquired before the transaction and released in finally after it
        // ends, so it becomes reusable again even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAssets.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindLong(1, walletId);
            // A wallet with no rows deletes nothing and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllAssets.release(_stmt);
        }
    }

    @Override
    public Single<List<RoomAsset>> getActiveAssets(int walletId) {
        // Any nonzero active value passes the filter. The argument is bound now, but the query
        // runs only when the Single is subscribed, on the subscribing thread.
        final String _sql = "select * from asset where wallet_id = ? and active != 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, walletId);
        // Each subscription calls call() again and re-runs the same bound statement; no matching
        // rows yields an empty list, not an error.
        return Single.fromCallable(new Callable<List<RoomAsset>>() {

            @Override
            public List<RoomAsset> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are looked up by name, so a missing column fails with an exception
                    // instead of reading the wrong index.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
                    final int _cursorIndexOfWalletId = _cursor.getColumnIndexOrThrow("wallet_id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfPublicKey = _cursor.getColumnIndexOrThrow("public_key");
                    final int _cursorIndexOfCompatibilityPublicKey = _cursor.getColumnIndexOrThrow("compatibility_public_key");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
                    // The list is presized to the row count, and the cursor is closed in finally
                    // even if building a RoomAsset throws.
                    final List<RoomAsset> _result = new ArrayList<RoomAsset>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RoomAsset _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final int _tmpWalletId;
                        _tmpWalletId = _cursor.getInt(_cursorIndexOfWalletId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpPublicKey;
                        _tmpPublicKey = _cursor.getString(_cursorIndexOfPublicKey);
                        final String _tmpCompatibilityPublicKey;
                        _tmpCompatibilityPublicKey = _cursor.getString(_cursorIndexOfCompatibilityPublicKey);
                        final int _tmpActive;
                        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
                        _item = new RoomAsset(_tmpId,_tmpWalletId,_tmpName,_tmpPublicKey,_tmpCompatibilityPublicKey,_tmpActive);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Возвращает запрос в пул, когда Callable собран сборщиком мусора
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<RoomAsset>> getAllAssets(int walletId) {
        // Uses the same mapping as getActiveAssets() but without the active filter, so inactive
        // assets are included.
        final String _sql = "select * from asset where wallet_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, walletId);
        return Single.fromCallable(new Callable<List<RoomAsset>>() {

            @Override
            public List<RoomAsset> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
                    final int _cursorIndexOfWalletId = _cursor.getColumnIndexOrThrow("wallet_id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfPublicKey = _cursor.getColumnIndexOrThrow("public_key");
                    final int _cursorIndexOfCompatibilityPublicKey = _cursor.getColumnIndexOrThrow("compatibility_public_key");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
                    final List<RoomAsset> _result = new ArrayList<RoomAsset>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final RoomAsset _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final int _tmpWalletId;
                        _tmpWalletId = _cursor.getInt(_cursorIndexOfWalletId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpPublicKey;
                        _tmpPublicKey = _cursor.getString(_cursorIndexOfPublicKey);
                        final String _tmpCompatibilityPublicKey;
                        _tmpCompatibilityPublicKey = _cursor.getString(_cursorIndexOfCompatibilityPublicKey);
                        final int _tmpActive;
                        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
                        _item = new RoomAsset(_tmpId,_tmpWalletId,_tmpName,_tmpPublicKey,_tmpCompatibilityPublicKey,_tmpActive);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<RoomAsset> getAssetByName(String asset) {
        // Matches by name ignoring case under SQLite's NOCASE collation, across every wallet
        // because wallet_id is not filtered; for example 'btc' finds a row named 'BTC'.
        final String _sql = "select * from asset where name = ? collate nocase";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name binds NULL, and name = NULL is never true in SQL, so the Maybe completes
        // empty.
        if (asset == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, asset);
        }
        // Maybe.fromCallable treats a null return as completion without a value, which is how the
        // no-match case reaches the caller.
        return Maybe.fromCallable(new Callable<RoomAsset>() {

            @Override
            public RoomAsset call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
                    final int _cursorIndexOfWalletId = _cursor.getColumnIndexOrThrow("wallet_id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfPublicKey = _cursor.getColumnIndexOrThrow("public_key");
                    final int _cursorIndexOfCompatibilityPublicKey = _cursor.getColumnIndexOrThrow("compatibility_public_key");
                    final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
                    final RoomAsset _result;
                    // Only the first row is read; with no ORDER BY, SQLite decides which of
                    // several matching rows comes first.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final int _tmpWalletId;
                        _tmpWalletId = _cursor.getInt(_cursorIndexOfWalletId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpPublicKey;
                        _tmpPublicKey = _cursor.getString(_cursorIndexOfPublicKey);
                        final String _tmpCompatibilityPublicKey;
                        _tmpCompatibilityPublicKey = _cursor.getString(_cursorIndexOfCompatibilityPublicKey);
                        final int _tmpActive;
                        _tmpActive = _cursor.getInt(_cursorIndexOfActive);
                        _result = new RoomAsset(_tmpId,_tmpWalletId,_tmpName,_tmpPublicKey,_tmpCompatibilityPublicKey,_tmpActive);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
