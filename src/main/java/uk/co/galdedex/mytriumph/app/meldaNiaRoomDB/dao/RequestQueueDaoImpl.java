/*
 * Stores RequestQueueEntity objects in the 21-column request_entity table. insert, insertAll and
 * delete each run an adapter inside a try/finally around the shared __db handle. The insertion
 * adapter turns booleans into 1/0 and null Strings into bindNull. getLatest, getByRide and
 * observeAll look up each column index by name and copy every column back through the entity's
 * setters, turning integers back into booleans with != 0. getLatest gives the row with the highest
 * id, and observeAll gives the row with the lowest id; both give null on an empty table. getByRide
 * returns every row for one ride_id.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import android.database.Cursor;

import a.t.a.f_2;
import androidx.lifecycle.LiveData;
import androidx.room.j;
import androidx.room.m;
import androidx.room.u.b_2;
import androidx.room.u.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RequestQueueEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestQueueDaoImpl implements RequestQueueDao {
    // The constructor receives this handle. Both adapters are built on it, every write method
    // calls it before and after the adapter, and every read passes it when opening a cursor.
    private final j __db;

    // insert and insertAll share this adapter, so both follow the OR REPLACE rule and the same
    // 21-column binding.
    private final androidx.room.c_2<RequestQueueEntity> __insertionAdapterOfRequestQueueEntity;

    // Only delete uses this adapter. It binds a single value, the id.
    private final androidx.room.b_2<RequestQueueEntity> __deletionAdapterOfRequestQueueEntity;

    public RequestQueueDaoImpl(j __db) {
        this.__db = __db;
        this.__insertionAdapterOfRequestQueueEntity = new androidx.room.c_2<RequestQueueEntity>(__db) {
            @Override
            public String c() {
                // OR REPLACE deletes any row that conflicts on a unique key, such as an existing
                // id, and then inserts the new one. Inserting id 5 twice leaves one row holding
                // the second entity's values. nullif(?, 0) binds NULL for an id of 0, so the key
                // column never gets a literal 0 from an unset id. The list names 21 columns,
                // matching the 21 placeholders.
                return "INSERT OR REPLACE INTO `request_entity` (`id`,`ride_id`,`biker_id`,`ride_type`,`is_ride_stopped`,`created_time`,`started_time`,`stopped_time`,`request_type`,`request_body`,`planned`,`is_synced`,`place_holder`,`ride_title`,`epoch_time`,`file_name`,`bike_vin`,`encoded_polyline`,`start_location`,`end_location`,`bike_model_img`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void a(f_2 stmt, RequestQueueEntity value) {
                // Binding is positional and starts at 1, in the same order as the column list in
                // c(). Index 1 is id, 2 ride_id, 3 biker_id and 4 ride_type. Adding or removing a
                // column means renumbering every later bind.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getRideID());
                stmt.bindLong(3, value.getBiker_id());
                stmt.bindLong(4, value.getRideType());
                final int _tmp;
                // true binds as 1 and false as 0. The readers reverse this with != 0, so any
                // nonzero stored value reads back as true.
                _tmp = value.isRideStopped() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                // Every nullable String column follows this pattern. A null getter result binds
                // SQL NULL, and anything else is bound as text.
                if (value.getCreatedTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCreatedTime());
                }
                if (value.getStarted_time() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStarted_time());
                }
                if (value.getStopped_time() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStopped_time());
                }
                // request_type, like the ids and epoch_time, is a primitive bound with no null
                // check.
                stmt.bindLong(9, value.getRequestType());
                // getRequestJson fills request_body. The property and column names differ, so the
                // position in the column list, not the name, ties them together.
                if (value.getRequestJson() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRequestJson());
                }
                final int _tmp_1;
                _tmp_1 = value.isPlanned() ? 1 : 0;
                // planned and is_synced use the same 1/0 encoding as is_ride_stopped, at indexes
                // 11 and 12.
                stmt.bindLong(11, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isSynced() ? 1 : 0;
                stmt.bindLong(12, _tmp_2);
                if (value.getPlaceHolder() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPlaceHolder());
                }
                if (value.getRide_title() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getRide_title());
                }
                // epoch_time is a long bound directly at index 15. Only String columns get a null
                // check.
                stmt.bindLong(15, value.getEpoch_time());
                if (value.getFile_name() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getFile_name());
                }
                if (value.getBike_vin() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getBike_vin());
                }
                if (value.getEncodedPolyLine() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getEncodedPolyLine());
                }
                if (value.getStartLocation() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getStartLocation());
                }
                if (value.getEndLocation() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getEndLocation());
                }
                // bike_model_img is the 21st and last column. If a column is added, this chain,
                // the placeholder list in c() and all three readers must grow together.
                if (value.getBike_model_img() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getBike_model_img());
                }
            }
        };
        this.__deletionAdapterOfRequestQueueEntity = new androidx.room.b_2<RequestQueueEntity>(__db) {
            @Override
            public String c() {
                // Rows are matched on id alone, and no other field of the passed entity is read.
                // An entity carrying only the right id deletes the row, and one with id 0 matches
                // only a row whose id is 0.
                return "DELETE FROM `request_entity` WHERE `id` = ?";
            }

            @Override
            public void a(f_2 stmt, RequestQueueEntity value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public void insert(RequestQueueEntity entity) {
        this.__db.b();
        this.__db.c();
        try {
            this.__insertionAdapterOfRequestQueueEntity.a(entity);
            // o() is reached only when the adapter call returns normally, but g() in the finally
            // runs on every path. An exception from the adapter therefore skips o() and still
            // reaches g(). b() and c() run before the try, so an exception there reaches neither.
            this.__db.o();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public void insertAll(List<RequestQueueEntity> API_REQUEST_QUEUE_DB) {
        this.__db.b();
        this.__db.c();
        try {
            // The whole list goes to the adapter in one call inside one try. Under OR REPLACE,
            // list entries that share an id replace each other, leaving one row per id. A failure
            // midway skips o() just as in insert.
            this.__insertionAdapterOfRequestQueueEntity.a(API_REQUEST_QUEUE_DB);
            this.__db.o();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public RequestQueueEntity getLatest() {
        // Sorting by id descending puts the largest id first. With ids 2, 9 and 4 the result is
        // the entity with id 9. Only that first row is read, and the rest of the cursor is
        // ignored.
        final String _sql = "SELECT * FROM request_entity ORDER BY id desc";
        // 0 matches the query's lack of placeholders.
        final m _statement = m.b(_sql, 0);
        this.__db.b();
        // The cursor is opened before the try. The finally then closes it and calls f() on the
        // statement, whether mapping succeeds or throws.
        final Cursor _cursor = c_2.a(__db, _statement, false, null);
        try {
            // Lookup by name makes the mapping independent of the column order SELECT * returns.
            // The same 21 lookups are repeated in observeAll and getByRide.
            final int _cursorIndexOfId = b_2.a(_cursor, "id");
            final int _cursorIndexOfRideID = b_2.a(_cursor, "ride_id");
            final int _cursorIndexOfBikerId = b_2.a(_cursor, "biker_id");
            final int _cursorIndexOfRideType = b_2.a(_cursor, "ride_type");
            final int _cursorIndexOfIsRideStopped = b_2.a(_cursor, "is_ride_stopped");
            final int _cursorIndexOfCreatedTime = b_2.a(_cursor, "created_time");
            final int _cursorIndexOfStartedTime = b_2.a(_cursor, "started_time");
            final int _cursorIndexOfStoppedTime = b_2.a(_cursor, "stopped_time");
            final int _cursorIndexOfRequestType = b_2.a(_cursor, "request_type");
            final int _cursorIndexOfRequestJson = b_2.a(_cursor, "request_body");
            final int _cursorIndexOfPlanned = b_2.a(_cursor, "planned");
            final int _cursorIndexOfIsSynced = b_2.a(_cursor, "is_synced");
            final int _cursorIndexOfPlaceHolder = b_2.a(_cursor, "place_holder");
            final int _cursorIndexOfRideTitle = b_2.a(_cursor, "ride_title");
            final int _cursorIndexOfEpochTime = b_2.a(_cursor, "epoch_time");
            final int _cursorIndexOfFileName = b_2.a(_cursor, "file_name");
            final int _cursorIndexOfBikeVin = b_2.a(_cursor, "bike_vin");
            final int _cursorIndexOfEncodedPolyLine = b_2.a(_cursor, "encoded_polyline");
            final int _cursorIndexOfStartLocation = b_2.a(_cursor, "start_location");
            final int _cursorIndexOfEndLocation = b_2.a(_cursor, "end_location");
            final int _cursorIndexOfBikeModelImg = b_2.a(_cursor, "bike_model_img");
            final RequestQueueEntity _result;
            // moveToFirst is false on an empty table, which leads to the null branch, so callers
            // of getLatest must handle null.
            if (_cursor.moveToFirst()) {
                _result = new RequestQueueEntity();
                final long _tmpId;
                // id, ride_id, biker_id and epoch_time are read as long, matching bindLong.
                // ride_type and request_type are read as int.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpRideID;
                _tmpRideID = _cursor.getLong(_cursorIndexOfRideID);
                _result.setRideID(_tmpRideID);
                final long _tmpBiker_id;
                _tmpBiker_id = _cursor.getLong(_cursorIndexOfBikerId);
                _result.setBiker_id(_tmpBiker_id);
                final int _tmpRideType;
                _tmpRideType = _cursor.getInt(_cursorIndexOfRideType);
                _result.setRideType(_tmpRideType);
                final boolean _tmpIsRideStopped;
                final int _tmp;
                // The flag is stored as an integer and becomes a boolean through != 0, which
                // reverses the 1/0 binding.
                _tmp = _cursor.getInt(_cursorIndexOfIsRideStopped);
                _tmpIsRideStopped = _tmp != 0;
                _result.setRideStopped(_tmpIsRideStopped);
                final String _tmpCreatedTime;
                // Text columns go straight into the setters, with no null handling at this level.
                _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
                _result.setCreatedTime(_tmpCreatedTime);
                final String _tmpStarted_time;
                _tmpStarted_time = _cursor.getString(_cursorIndexOfStartedTime);
                _result.setStarted_time(_tmpStarted_time);
                final String _tmpStopped_time;
                _tmpStopped_time = _cursor.getString(_cursorIndexOfStoppedTime);
                _result.setStopped_time(_tmpStopped_time);
                final int _tmpRequestType;
                _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
                _result.setRequestType(_tmpRequestType);
                final String _tmpRequestJson;
                _tmpRequestJson = _cursor.getString(_cursorIndexOfRequestJson);
                // The request_body column fills the requestJson property.
                _result.setRequestJson(_tmpRequestJson);
                final boolean _tmpPlanned;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPlanned);
                _tmpPlanned = _tmp_1 != 0;
                _result.setPlanned(_tmpPlanned);
                final boolean _tmpIsSynced;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
                _tmpIsSynced = _tmp_2 != 0;
                _result.setSynced(_tmpIsSynced);
                final String _tmpPlaceHolder;
                _tmpPlaceHolder = _cursor.getString(_cursorIndexOfPlaceHolder);
                _result.setPlaceHolder(_tmpPlaceHolder);
                final String _tmpRide_title;
                _tmpRide_title = _cursor.getString(_cursorIndexOfRideTitle);
                _result.setRide_title(_tmpRide_title);
                final long _tmpEpoch_time;
                _tmpEpoch_time = _cursor.getLong(_cursorIndexOfEpochTime);
                // epoch_time is read as a long, the same width it was bound with at index 15.
                _result.setEpoch_time(_tmpEpoch_time);
                final String _tmpFile_name;
                _tmpFile_name = _cursor.getString(_cursorIndexOfFileName);
                _result.setFile_name(_tmpFile_name);
                final String _tmpBike_vin;
                _tmpBike_vin = _cursor.getString(_cursorIndexOfBikeVin);
                _result.setBike_vin(_tmpBike_vin);
                final String _tmpEncodedPolyLine;
                _tmpEncodedPolyLine = _cursor.getString(_cursorIndexOfEncodedPolyLine);
                _result.setEncodedPolyLine(_tmpEncodedPolyLine);
                final String _tmpStartLocation;
                _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
                _result.setStartLocation(_tmpStartLocation);
                final String _tmpEndLocation;
                _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
                _result.setEndLocation(_tmpEndLocation);
                final String _tmpBike_model_img;
                _tmpBike_model_img = _cursor.getString(_cursorIndexOfBikeModelImg);
                // This is the last column. All 21 columns are copied, so the returned entity
                // carries every field the binder writes.
                _result.setBike_model_img(_tmpBike_model_img);
            } else {
                // An empty table gives null, never an entity with default fields.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.f();
        }
    }

    @Override
    public void delete(RequestQueueEntity entity) {
        this.__db.b();
        this.__db.c();
        try {
            // Same bracketing as insert: o() only after the deletion adapter returns, and g()
            // always runs in the finally.
            this.__deletionAdapterOfRequestQueueEntity.a(entity);
            this.__db.o();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public LiveData<RequestQueueEntity> observeAll() {
        // Ascending id order, combined with moveToFirst below, makes the emitted value one entity
        // with the smallest id, not a list. With ids 2, 9 and 4 the value is the entity with id 2,
        // and an empty table gives null.
        final String _sql = "SELECT * FROM request_entity ORDER BY id asc";
        // This statement is created once and reused on every run of call() below, unlike the other
        // reads, which release theirs in their own finally.
        final m _statement = m.b(_sql, 0);
        // The table name array holds only request_entity, and the second argument is false. The
        // anonymous Callable captures _statement and __db from this method, and the LiveData
        // object itself comes from the call on __db.i().
        return __db.i().a(new String[]{"request_entity"}, false, new Callable<RequestQueueEntity>() {
            @Override
            protected void finalize() {
                // f() on the shared statement runs only when this callable is finalized, because
                // call() may use the statement many times before that.
                _statement.f();
            }

            @Override
            public RequestQueueEntity call() {
                // Each run of call() opens a fresh cursor on the same statement and closes it in
                // the finally below.
                final Cursor _cursor = c_2.a(__db, _statement, false, null);
                try {
                    // Same name-based lookup and field-by-field mapping as getLatest. A change to
                    // one copy must also be made in getLatest and getByRide.
                    final int _cursorIndexOfId = b_2.a(_cursor, "id");
                    final int _cursorIndexOfRideID = b_2.a(_cursor, "ride_id");
                    final int _cursorIndexOfBikerId = b_2.a(_cursor, "biker_id");
                    final int _cursorIndexOfRideType = b_2.a(_cursor, "ride_type");
                    final int _cursorIndexOfIsRideStopped = b_2.a(_cursor, "is_ride_stopped");
                    final int _cursorIndexOfCreatedTime = b_2.a(_cursor, "created_time");
                    final int _cursorIndexOfStartedTime = b_2.a(_cursor, "started_time");
                    final int _cursorIndexOfStoppedTime = b_2.a(_cursor, "stopped_time");
                    final int _cursorIndexOfRequestType = b_2.a(_cursor, "request_type");
                    final int _cursorIndexOfRequestJson = b_2.a(_cursor, "request_body");
                    final int _cursorIndexOfPlanned = b_2.a(_cursor, "planned");
                    final int _cursorIndexOfIsSynced = b_2.a(_cursor, "is_synced");
                    final int _cursorIndexOfPlaceHolder = b_2.a(_cursor, "place_holder");
                    final int _cursorIndexOfRideTitle = b_2.a(_cursor, "ride_title");
                    final int _cursorIndexOfEpochTime = b_2.a(_cursor, "epoch_time");
                    final int _cursorIndexOfFileName = b_2.a(_cursor, "file_name");
                    final int _cursorIndexOfBikeVin = b_2.a(_cursor, "bike_vin");
                    final int _cursorIndexOfEncodedPolyLine = b_2.a(_cursor, "encoded_polyline");
                    final int _cursorIndexOfStartLocation = b_2.a(_cursor, "start_location");
                    final int _cursorIndexOfEndLocation = b_2.a(_cursor, "end_location");
                    final int _cursorIndexOfBikeModelImg = b_2.a(_cursor, "bike_model_img");
                    final RequestQueueEntity _result;
                    // Only the first row, the one with the lowest id, becomes the value, and with
                    // no rows the value is null.
                    if (_cursor.moveToFirst()) {
                        _result = new RequestQueueEntity();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final long _tmpRideID;
                        _tmpRideID = _cursor.getLong(_cursorIndexOfRideID);
                        _result.setRideID(_tmpRideID);
                        final long _tmpBiker_id;
                        _tmpBiker_id = _cursor.getLong(_cursorIndexOfBikerId);
                        _result.setBiker_id(_tmpBiker_id);
                        final int _tmpRideType;
                        _tmpRideType = _cursor.getInt(_cursorIndexOfRideType);
                        _result.setRideType(_tmpRideType);
                        final boolean _tmpIsRideStopped;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsRideStopped);
                        // A nonzero integer reads as true, the same decoding as in getLatest.
                        _tmpIsRideStopped = _tmp != 0;
                        _result.setRideStopped(_tmpIsRideStopped);
                        final String _tmpCreatedTime;
                        _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
                        _result.setCreatedTime(_tmpCreatedTime);
                        final String _tmpStarted_time;
                        _tmpStarted_time = _cursor.getString(_cursorIndexOfStartedTime);
                        _result.setStarted_time(_tmpStarted_time);
                        final String _tmpStopped_time;
                        _tmpStopped_time = _cursor.getString(_cursorIndexOfStoppedTime);
                        _result.setStopped_time(_tmpStopped_time);
                        final int _tmpRequestType;
                        _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
                        _result.setRequestType(_tmpRequestType);
                        final String _tmpRequestJson;
                        _tmpRequestJson = _cursor.getString(_cursorIndexOfRequestJson);
                        // request_body fills requestJson here too.
                        _result.setRequestJson(_tmpRequestJson);
                        final boolean _tmpPlanned;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPlanned);
                        _tmpPlanned = _tmp_1 != 0;
                        _result.setPlanned(_tmpPlanned);
                        final boolean _tmpIsSynced;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
                        _tmpIsSynced = _tmp_2 != 0;
                        _result.setSynced(_tmpIsSynced);
                        final String _tmpPlaceHolder;
                        _tmpPlaceHolder = _cursor.getString(_cursorIndexOfPlaceHolder);
                        _result.setPlaceHolder(_tmpPlaceHolder);
                        final String _tmpRide_title;
                        _tmpRide_title = _cursor.getString(_cursorIndexOfRideTitle);
                        _result.setRide_title(_tmpRide_title);
                        final long _tmpEpoch_time;
                        _tmpEpoch_time = _cursor.getLong(_cursorIndexOfEpochTime);
                        _result.setEpoch_time(_tmpEpoch_time);
                        final String _tmpFile_name;
                        _tmpFile_name = _cursor.getString(_cursorIndexOfFileName);
                        _result.setFile_name(_tmpFile_name);
                        final String _tmpBike_vin;
                        _tmpBike_vin = _cursor.getString(_cursorIndexOfBikeVin);
                        _result.setBike_vin(_tmpBike_vin);
                        final String _tmpEncodedPolyLine;
                        _tmpEncodedPolyLine = _cursor.getString(_cursorIndexOfEncodedPolyLine);
                        _result.setEncodedPolyLine(_tmpEncodedPolyLine);
                        final String _tmpStartLocation;
                        _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
                        _result.setStartLocation(_tmpStartLocation);
                        final String _tmpEndLocation;
                        _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
                        _result.setEndLocation(_tmpEndLocation);
                        final String _tmpBike_model_img;
                        _tmpBike_model_img = _cursor.getString(_cursorIndexOfBikeModelImg);
                        // All 21 columns are copied, the same set getLatest reads.
                        _result.setBike_model_img(_tmpBike_model_img);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. f() on the statement is left to finalize()
                    // so that later runs of call() can still use the statement.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public List<RequestQueueEntity> getByRide(long ride_id) {
        // Filters on ride_id with no ORDER BY, so the query does not fix the order of the returned
        // rows.
        final String _sql = "SELECT * FROM request_entity WHERE ride_id = ?";
        final m _statement = m.b(_sql, 1);
        int _argIndex = 1;
        // The single placeholder gets ride_id as a long, which matches reading the column back
        // with getLong. m.b received 1 for this one argument.
        _statement.bindLong(_argIndex, ride_id);
        this.__db.b();
        // The cursor is opened before the try, and the finally releases both the cursor and the
        // statement on every path.
        final Cursor _cursor = c_2.a(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.a(_cursor, "id");
            final int _cursorIndexOfRideID = b_2.a(_cursor, "ride_id");
            final int _cursorIndexOfBikerId = b_2.a(_cursor, "biker_id");
            final int _cursorIndexOfRideType = b_2.a(_cursor, "ride_type");
            final int _cursorIndexOfIsRideStopped = b_2.a(_cursor, "is_ride_stopped");
            final int _cursorIndexOfCreatedTime = b_2.a(_cursor, "created_time");
            final int _cursorIndexOfStartedTime = b_2.a(_cursor, "started_time");
            final int _cursorIndexOfStoppedTime = b_2.a(_cursor, "stopped_time");
            final int _cursorIndexOfRequestType = b_2.a(_cursor, "request_type");
            final int _cursorIndexOfRequestJson = b_2.a(_cursor, "request_body");
            final int _cursorIndexOfPlanned = b_2.a(_cursor, "planned");
            final int _cursorIndexOfIsSynced = b_2.a(_cursor, "is_synced");
            final int _cursorIndexOfPlaceHolder = b_2.a(_cursor, "place_holder");
            final int _cursorIndexOfRideTitle = b_2.a(_cursor, "ride_title");
            final int _cursorIndexOfEpochTime = b_2.a(_cursor, "epoch_time");
            final int _cursorIndexOfFileName = b_2.a(_cursor, "file_name");
            final int _cursorIndexOfBikeVin = b_2.a(_cursor, "bike_vin");
            final int _cursorIndexOfEncodedPolyLine = b_2.a(_cursor, "encoded_polyline");
            final int _cursorIndexOfStartLocation = b_2.a(_cursor, "start_location");
            final int _cursorIndexOfEndLocation = b_2.a(_cursor, "end_location");
            final int _cursorIndexOfBikeModelImg = b_2.a(_cursor, "bike_model_img");
            // Sized to the row count. A ride with no rows returns an empty list, not null.
            final List<RequestQueueEntity> _result = new ArrayList<RequestQueueEntity>(_cursor.getCount());
            // moveToNext visits every matching row once. Three rows with ride_id 12 produce three
            // entities.
            while (_cursor.moveToNext()) {
                final RequestQueueEntity _item;
                // Each row gets a new entity, filled through setters in the same order and with
                // the same conversions as getLatest.
                _item = new RequestQueueEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpRideID;
                _tmpRideID = _cursor.getLong(_cursorIndexOfRideID);
                _item.setRideID(_tmpRideID);
                final long _tmpBiker_id;
                _tmpBiker_id = _cursor.getLong(_cursorIndexOfBikerId);
                _item.setBiker_id(_tmpBiker_id);
                final int _tmpRideType;
                _tmpRideType = _cursor.getInt(_cursorIndexOfRideType);
                _item.setRideType(_tmpRideType);
                final boolean _tmpIsRideStopped;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRideStopped);
                _tmpIsRideStopped = _tmp != 0;
                // The same != 0 decoding applies, so a stored 1 gives true and a stored 0 gives
                // false.
                _item.setRideStopped(_tmpIsRideStopped);
                final String _tmpCreatedTime;
                _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
                _item.setCreatedTime(_tmpCreatedTime);
                final String _tmpStarted_time;
                _tmpStarted_time = _cursor.getString(_cursorIndexOfStartedTime);
                _item.setStarted_time(_tmpStarted_time);
                final String _tmpStopped_time;
                _tmpStopped_time = _cursor.getString(_cursorIndexOfStoppedTime);
                _item.setStopped_time(_tmpStopped_time);
                final int _tmpRequestType;
                _tmpRequestType = _cursor.getInt(_cursorIndexOfRequestType);
                _item.setRequestType(_tmpRequestType);
                final String _tmpRequestJson;
                _tmpRequestJson = _cursor.getString(_cursorIndexOfRequestJson);
                _item.setRequestJson(_tmpRequestJson);
                final boolean _tmpPlanned;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPlanned);
                _tmpPlanned = _tmp_1 != 0;
                _item.setPlanned(_tmpPlanned);
                final boolean _tmpIsSynced;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
                _tmpIsSynced = _tmp_2 != 0;
                _item.setSynced(_tmpIsSynced);
                final String _tmpPlaceHolder;
                _tmpPlaceHolder = _cursor.getString(_cursorIndexOfPlaceHolder);
                _item.setPlaceHolder(_tmpPlaceHolder);
                final String _tmpRide_title;
                _tmpRide_title = _cursor.getString(_cursorIndexOfRideTitle);
                _item.setRide_title(_tmpRide_title);
                final long _tmpEpoch_time;
                _tmpEpoch_time = _cursor.getLong(_cursorIndexOfEpochTime);
                // epoch_time is read as a long, matching its binding at index 15.
                _item.setEpoch_time(_tmpEpoch_time);
                final String _tmpFile_name;
                _tmpFile_name = _cursor.getString(_cursorIndexOfFileName);
                _item.setFile_name(_tmpFile_name);
                final String _tmpBike_vin;
                _tmpBike_vin = _cursor.getString(_cursorIndexOfBikeVin);
                _item.setBike_vin(_tmpBike_vin);
                final String _tmpEncodedPolyLine;
                _tmpEncodedPolyLine = _cursor.getString(_cursorIndexOfEncodedPolyLine);
                _item.setEncodedPolyLine(_tmpEncodedPolyLine);
                final String _tmpStartLocation;
                _tmpStartLocation = _cursor.getString(_cursorIndexOfStartLocation);
                _item.setStartLocation(_tmpStartLocation);
                final String _tmpEndLocation;
                _tmpEndLocation = _cursor.getString(_cursorIndexOfEndLocation);
                _item.setEndLocation(_tmpEndLocation);
                final String _tmpBike_model_img;
                _tmpBike_model_img = _cursor.getString(_cursorIndexOfBikeModelImg);
                _item.setBike_model_img(_tmpBike_model_img);
                // Each entity is added in cursor order, so the list follows whatever order the
                // query returns.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement is released after the cursor, on both the return and the exception
            // paths.
            _statement.f();
        }
    }
}
