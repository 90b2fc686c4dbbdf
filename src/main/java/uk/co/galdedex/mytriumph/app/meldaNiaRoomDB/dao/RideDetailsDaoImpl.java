/*
 * Stores and reads rows of the SQLite table `rides` for RideDetailsDao, converting between the
 * forty-seven columns it maps and a RideDetailsEntity. The constructor builds two statement
 * holders on one shared database object: an INSERT OR REPLACE binder that insert and insertAll
 * use, and a DELETE by ride_id that deleteRide uses. Each write runs inside the database's c(),
 * o(), g() sequence. The single-row readers bind their arguments, look columns up by name, and
 * return the first row or null; two of them wrap that work in a Callable and return LiveData.
 * getPagedRides instead returns a factory whose sources turn each cursor into a list.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.RideDetailsEntity;

/**
 * The only instance state is the three final fields set in the constructor. Every query method
 * builds and binds its own statement, so argument values from one call never carry into another.
 */
public final class RideDetailsDaoImpl implements RideDetailsDao {
    /**
     * The database object behind every operation here; the insertion adapter, the delete holder,
     * each cursor query and the paged sources are all built on it.
     */
    private final androidx.room.j __db;
    /**
     * Built once and reused by insert and insertAll. The SQL returned by its c() and the bind
     * indexes in its a(statement, value) must name the same forty-seven columns in the same order;
     * if they drift apart, values land in the wrong columns.
     */
    private final androidx.room.c_2<RideDetailsEntity> __insertionAdapterOfRideDetailsEntity;
    /**
     * Holds the delete-by-ride_id statement. deleteRide borrows a statement from it with a() and
     * hands it back with a(_stmt) when it has finished.
     */
    private final androidx.room.q __preparedStmtOfDeleteRide;

    /**
     * Nothing is read or written here; only the statement holders are built. Each holder takes its
     * SQL text from its c() override and, where it has parameters, its binding logic from its
     * a(statement, value) override.
     */
    public RideDetailsDaoImpl(androidx.room.j __db) {
        this.__db = __db;
        this.__insertionAdapterOfRideDetailsEntity = new androidx.room.c_2<RideDetailsEntity>(__db) {
            // The text returned here is the statement the adapter prepares. Its forty-seven
            // placeholders pair one-to-one, by position, with the bind calls in a(statement,
            // value) below.
            @Override
            public String c() {
                // OR REPLACE means a row that would break one of the table's unique constraints
                // replaces the stored row instead of failing, so storing an existing ride
                // overwrites it. nullif(?, 0) turns an id of 0 into NULL. An entity whose id is
                // still 0 is therefore stored with a NULL id, and if id is the table's INTEGER
                // PRIMARY KEY, SQLite assigns a new key; any other id is written as given.
                return "INSERT OR REPLACE INTO `rides` (`id`,`ride_id`,`title`,`distance`,`duration`,`difficulty_level`,`start_location`,`end_location`,`start_date`,`finish_date`,`way_points`,`date_created`,`admin_biker_id`,`users_capacity`,`users_following`,`users_joined`,`image_map`,`date_started`,`date_finished`,`date_cancelled`,`status`,`photo_icon`,`biker_group_id`,`biker_id`,`parent_ride_id`,`description`,`round_trip`,`planned`,`tags`,`milestone_distance`,`public_ride`,`system_ride`,`template_ride`,`background_image`,`zone_offset`,`locked_at`,`locked_by`,`biker_status`,`seconds_since_epoch`,`admin_biker_profile_image_url`,`biker_date_started`,`type`,`tbt_compressed`,`route_compressed`,`bike_vin`,`biker_date_finished`,`bike_model_image`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one entity into the prepared INSERT. Index n is the nth column named in the
            // INSERT list: for example, index 3 is title and index 47 is bike_model_image. To add
            // a column, append it to the SQL, add a bind call here with the next index, and add it
            // to all six read mappings further down.
            @Override
            public void a(a.t.a.f_2 statement, RideDetailsEntity value) {
                // The id is passed raw; the nullif in the SQL, not this code, decides whether a 0
                // becomes NULL.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getRide_id());
                // Each nullable text or byte[] property is tested first and written with bindNull
                // when absent. getString or getBlob then returns null for it on the way back,
                // rather than some placeholder value.
                if (value.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTitle());
                }
                // Numeric properties are bound with bindLong and no null test; int values widen to
                // long without loss.
                statement.bindLong(4, value.getDistance());
                statement.bindLong(5, value.getDuration());
                statement.bindLong(6, value.getDifficulty_level());
                if (value.getStart_location() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getStart_location());
                }
                if (value.getEnd_location() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getEnd_location());
                }
                if (value.getStart_date() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getStart_date());
                }
                if (value.getFinish_date() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getFinish_date());
                }
                // way_points is bound as one string value, so whatever structure it carries
                // travels as a single text column.
                if (value.getWay_points() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getWay_points());
                }
                if (value.getDate_created() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getDate_created());
                }
                // Ids and counters go in as integers. The readers take admin_biker_id back with
                // getLong but the three users_ counts with getInt, so those counts must fit an int
                // to come back unchanged.
                statement.bindLong(13, value.getAdmin_biker_id());
                statement.bindLong(14, value.getUsers_capacity());
                statement.bindLong(15, value.getUsers_following());
                statement.bindLong(16, value.getUsers_joined());
                if (value.getImage_map() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getImage_map());
                }
                if (value.getDate_started() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getDate_started());
                }
                if (value.getDate_finished() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getDate_finished());
                }
                if (value.getDate_cancelled() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getDate_cancelled());
                }
                // status is a plain integer column. getPagedRides compares it with its
                // statusScheduled argument twice: once in its filter and once to pick the top sort
                // rank.
                statement.bindLong(21, value.getStatus());
                if (value.getPhoto_icon() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getPhoto_icon());
                }
                // Three id columns are bound in a row here; all three are read back with getLong.
                statement.bindLong(23, value.getBiker_group_id());
                statement.bindLong(24, value.getBiker_id());
                statement.bindLong(25, value.getParent_ride_id());
                if (value.getDescription() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.getDescription());
                }
                // Booleans have no SQL type of their own here. True is stored as 1 and false as 0,
                // and every reader turns any nonzero value back into true.
                final int _tmp;
                _tmp = value.isRoundTrip() ? 1 : 0;
                statement.bindLong(27, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isPlanned() ? 1 : 0;
                statement.bindLong(28, _tmp_1);
                if (value.getTags() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, value.getTags());
                }
                statement.bindLong(30, value.getMilestoneDistance());
                final int _tmp_2;
                _tmp_2 = value.isPublic_ride() ? 1 : 0;
                statement.bindLong(31, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isSystem_ride() ? 1 : 0;
                statement.bindLong(32, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.isTemplate_ride() ? 1 : 0;
                statement.bindLong(33, _tmp_4);
                if (value.getBackground_image() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, value.getBackground_image());
                }
                if (value.getZone_offset() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, value.getZone_offset());
                }
                if (value.getLocked_at() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, value.getLocked_at());
                }
                // locked_by and biker_status sit next to each other. biker_status is the column
                // that getRideAt, observeRide and the paged query filter on.
                statement.bindLong(37, value.getLocked_by());
                statement.bindLong(38, value.getBiker_status());
                // seconds_since_epoch drives the ordering in getPagedRides, where it is compared
                // with strftime('%s', ...) results. It must therefore hold whole seconds for the
                // ranking there to line up with the current day.
                statement.bindLong(39, value.getSeconds_since_epoch());
                if (value.getAdmin_biker_profile_image_url() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, value.getAdmin_biker_profile_image_url());
                }
                if (value.getBiker_date_started() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, value.getBiker_date_started());
                }
                // type is read back with getInt, as are the other int-sized properties.
                statement.bindLong(42, value.getType());
                // The getter name differs from the column: getTbtRouteCompressed fills
                // tbt_compressed at index 43. The readers fill setTbtRouteCompressed from that
                // same column with getBlob.
                if (value.getTbtRouteCompressed() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindBlob(43, value.getTbtRouteCompressed());
                }
                // route_compressed is the second blob column. Both blobs are handed over as byte
                // arrays through bindBlob.
                if (value.getRouteCompressed() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindBlob(44, value.getRouteCompressed());
                }
                if (value.getBike_vin() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindString(45, value.getBike_vin());
                }
                if (value.getBiker_date_finished() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindString(46, value.getBiker_date_finished());
                }
                // Index 47 is the last placeholder. The INSERT has exactly as many ? marks as
                // there are bind calls here, so a new column needs both.
                if (value.getBike_model_image() == null) {
                    statement.bindNull(47);
                } else {
                    statement.bindString(47, value.getBike_model_image());
                }
            }
        };
        // The deletion and update adapters are created but never kept.
        new androidx.room.b_2<RideDetailsEntity>(__db) {
            @Override
            public String c() {
                return "DELETE FROM `rides` WHERE `id` = ?";
            }

            @Override
            public void a(a.t.a.f_2 statement, RideDetailsEntity value) {
                statement.bindLong(1, value.getId());
            }
        };
        new androidx.room.b_2<RideDetailsEntity>(__db) {
            @Override
            public String c() {
                return "UPDATE OR ABORT `rides` SET `id` = ?,`ride_id` = ?,`title` = ?,`distance` = ?,`duration` = ?,`difficulty_level` = ?,`start_location` = ?,`end_location` = ?,`start_date` = ?,`finish_date` = ?,`way_points` = ?,`date_created` = ?,`admin_biker_id` = ?,`users_capacity` = ?,`users_following` = ?,`users_joined` = ?,`image_map` = ?,`date_started` = ?,`date_finished` = ?,`date_cancelled` = ?,`status` = ?,`photo_icon` = ?,`biker_group_id` = ?,`biker_id` = ?,`parent_ride_id` = ?,`description` = ?,`round_trip` = ?,`planned` = ?,`tags` = ?,`milestone_distance` = ?,`public_ride` = ?,`system_ride` = ?,`template_ride` = ?,`background_image` = ?,`zone_offset` = ?,`locked_at` = ?,`locked_by` = ?,`biker_status` = ?,`seconds_since_epoch` = ?,`admin_biker_profile_image_url` = ?,`biker_date_started` = ?,`type` = ?,`tbt_compressed` = ?,`route_compressed` = ?,`bike_vin` = ?,`biker_date_finished` = ?,`bike_model_image` = ? WHERE `id` = ?";
            }

            @Override
            public void a(a.t.a.f_2 statement, RideDetailsEntity value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getRide_id());
                if (value.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTitle());
                }
                statement.bindLong(4, value.getDistance());
                statement.bindLong(5, value.getDuration());
                statement.bindLong(6, value.getDifficulty_level());
                if (value.getStart_location() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getStart_location());
                }
                if (value.getEnd_location() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getEnd_location());
                }
                if (value.getStart_date() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getStart_date());
                }
                if (value.getFinish_date() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getFinish_date());
                }
                if (value.getWay_points() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getWay_points());
                }
                if (value.getDate_created() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getDate_created());
                }
                statement.bindLong(13, value.getAdmin_biker_id());
                statement.bindLong(14, value.getUsers_capacity());
                statement.bindLong(15, value.getUsers_following());
                statement.bindLong(16, value.getUsers_joined());
                if (value.getImage_map() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getImage_map());
                }
                if (value.getDate_started() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getDate_started());
                }
                if (value.getDate_finished() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getDate_finished());
                }
                if (value.getDate_cancelled() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getDate_cancelled());
                }
                statement.bindLong(21, value.getStatus());
                if (value.getPhoto_icon() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getPhoto_icon());
                }
                statement.bindLong(23, value.getBiker_group_id());
                statement.bindLong(24, value.getBiker_id());
                statement.bindLong(25, value.getParent_ride_id());
                if (value.getDescription() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.getDescription());
                }
                final int _tmp;
                _tmp = value.isRoundTrip() ? 1 : 0;
                statement.bindLong(27, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isPlanned() ? 1 : 0;
                statement.bindLong(28, _tmp_1);
                if (value.getTags() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, value.getTags());
                }
                statement.bindLong(30, value.getMilestoneDistance());
                final int _tmp_2;
                _tmp_2 = value.isPublic_ride() ? 1 : 0;
                statement.bindLong(31, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isSystem_ride() ? 1 : 0;
                statement.bindLong(32, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.isTemplate_ride() ? 1 : 0;
                statement.bindLong(33, _tmp_4);
                if (value.getBackground_image() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, value.getBackground_image());
                }
                if (value.getZone_offset() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, value.getZone_offset());
                }
                if (value.getLocked_at() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, value.getLocked_at());
                }
                statement.bindLong(37, value.getLocked_by());
                statement.bindLong(38, value.getBiker_status());
                statement.bindLong(39, value.getSeconds_since_epoch());
                if (value.getAdmin_biker_profile_image_url() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, value.getAdmin_biker_profile_image_url());
                }
                if (value.getBiker_date_started() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, value.getBiker_date_started());
                }
                statement.bindLong(42, value.getType());
                if (value.getTbtRouteCompressed() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindBlob(43, value.getTbtRouteCompressed());
                }
                if (value.getRouteCompressed() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindBlob(44, value.getRouteCompressed());
                }
                if (value.getBike_vin() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindString(45, value.getBike_vin());
                }
                if (value.getBiker_date_finished() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindString(46, value.getBiker_date_finished());
                }
                if (value.getBike_model_image() == null) {
                    statement.bindNull(47);
                } else {
                    statement.bindString(47, value.getBike_model_image());
                }
                statement.bindLong(48, value.getId());
            }
        };
        // This SQL matches on ride_id, not on the id key. Every row carrying that ride_id is
        // removed by one execution.
        this.__preparedStmtOfDeleteRide = new androidx.room.q(__db) {
            @Override
            public String c() {
                // There is a single placeholder, which deleteRide fills at index 1 with the ride
                // id.
                final String _query = "Delete from rides where ride_id = ? ";
                return _query;
            }
        };
    }

    /**
     * Writes one entity through the insertion adapter inside the c()/o()/g() sequence. b() and c()
     * run before the try, the write and o() run inside it, and g() runs in finally. If a() throws,
     * o() is skipped, g() still runs, and the exception reaches the caller.
     */
    @Override
    public void insert(final RideDetailsEntity rideDetailsEntity) {
        // b() comes first and sits outside the try, so if it throws, neither c() nor g() is
        // reached.
        __db.b();
        // c() also sits outside the try; the g() in finally is reached only after c() has
        // returned.
        __db.c();
        try {
            // The entity goes to the adapter built in the constructor, whose binder fills the
            // INSERT OR REPLACE statement defined there.
            __insertionAdapterOfRideDetailsEntity.a(rideDetailsEntity);
            // Reached only when a() returns normally.
            __db.o();
        } finally {
            // Runs on every exit from the try, normal or exceptional, and pairs with the c()
            // above.
            __db.g();
        }
    }

    /**
     * Uses the same sequence as insert, but one c()/o()/g() covers the whole list rather than one
     * per entity. If a() throws partway through, o() is skipped for the batch as a whole.
     */
    @Override
    public void insertAll(final List<RideDetailsEntity> rideDetailsEntity) {
        __db.b();
        __db.c();
        try {
            // List overload of the same adapter, so every entity uses the same INSERT OR REPLACE
            // text and binder as insert.
            __insertionAdapterOfRideDetailsEntity.a(rideDetailsEntity);
            __db.o();
        } finally {
            __db.g();
        }
    }

    /**
     * Returns the first row whose biker_status equals the argument, or null when none does. The
     * query has no ORDER BY, so when several rides share that biker_status, SQLite decides which
     * comes first. The cursor and the statement are both released in finally on every path.
     */
    @Override
    public RideDetailsEntity getRideAt(final int bikerStatus) {
        // Only biker_status is filtered; the status column plays no part here.
        final String _sql = "SELECT * from rides where biker_status =?";
        // The 1 passed with the SQL equals the number of ? marks in it. Each query in this class
        // passes its own count: 0 for getLatestRide and 9 for getPagedRides.
        final androidx.room.m _statement = androidx.room.m.b(_sql, 1);
        int _argIndex = 1;
        // The int argument widens to long and fills placeholder 1.
        _statement.bindLong(_argIndex, bikerStatus);
        // The same b() call the writers make, issued before the cursor is opened.
        __db.b();
        // From here the cursor is open; the finally block closes it whether mapping succeeds or
        // throws.
        final Cursor _cursor = androidx.room.u.c_2.a(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the cursor moves. The column
            // order produced by SELECT * therefore does not matter, and the lookups run even when
            // no row matches.
            final int _cursorIndexOfId = androidx.room.u.b_2.a(_cursor, "id");
            final int _cursorIndexOfRideid = androidx.room.u.b_2.a(_cursor, "ride_id");
            final int _cursorIndexOfTitle = androidx.room.u.b_2.a(_cursor, "title");
            final int _cursorIndexOfDistance = androidx.room.u.b_2.a(_cursor, "distance");
            final int _cursorIndexOfDuration = androidx.room.u.b_2.a(_cursor, "duration");
            final int _cursorIndexOfDifficultyLevel = androidx.room.u.b_2.a(_cursor, "difficulty_level");
            final int _cursorIndexOfStartLocation = androidx.room.u.b_2.a(_cursor, "start_location");
            final int _cursorIndexOfEndLocation = androidx.room.u.b_2.a(_cursor, "end_location");
            final int _cursorIndexOfStartDate = androidx.room.u.b_2.a(_cursor, "start_date");
            final int _cursorIndexOfFinishDae = androidx.room.u.b_2.a(_cursor, "finish_date");
            final int _cursorIndexOfWayPoints = androidx.room.u.b_2.a(_cursor, "way_points");
            final int _cursorIndexOfCreatedDate = androidx.room.u.b_2.a(_cursor, "date_created");
            final int _cursorIndexOfAdminBikerId = androidx.room.u.b_2.a(_cursor, "admin_biker_id");
            final int _cursorIndexOfCapacity = androidx.room.u.b_2.a(_cursor, "users_capacity");
            final int _cursorIndexOfRidersFollow = androidx.room.u.b_2.a(_cursor, "users_following");
            final int _cursorIndexOfRidersCommited = androidx.room.u.b_2.a(_cursor, "users_joined");
            final int _cursorIndexOfImage = androidx.room.u.b_2.a(_cursor, "image_map");
            final int _cursorIndexOfDateStarted = androidx.room.u.b_2.a(_cursor, "date_started");
            final int _cursorIndexOfDateFinishedItem = androidx.room.u.b_2.a(_cursor, "date_finished");
            final int _cursorIndexOfDateCancelled = androidx.room.u.b_2.a(_cursor, "date_cancelled");
            final int _cursorIndexOfStatus = androidx.room.u.b_2.a(_cursor, "status");
            final int _cursorIndexOfPhotIcon = androidx.room.u.b_2.a(_cursor, "photo_icon");
            final int _cursorIndexOfBikerGroupId = androidx.room.u.b_2.a(_cursor, "biker_group_id");
            final int _cursorIndexOfBikerId = androidx.room.u.b_2.a(_cursor, "biker_id");
            final int _cursorIndexOfParentRideId = androidx.room.u.b_2.a(_cursor, "parent_ride_id");
            final int _cursorIndexOfRideDesc = androidx.room.u.b_2.a(_cursor, "description");
            final int _cursorIndexOfRoundTripTrue = androidx.room.u.b_2.a(_cursor, "round_trip");
            final int _cursorIndexOfPlanned = androidx.room.u.b_2.a(_cursor, "planned");
            final int _cursorIndexOfTags = androidx.room.u.b_2.a(_cursor, "tags");
            final int _cursorIndexOfMilestoneDistance = androidx.room.u.b_2.a(_cursor, "milestone_distance");
            final int _cursorIndexOfIsPublic = androidx.room.u.b_2.a(_cursor, "public_ride");
            final int _cursorIndexOfIsSystem = androidx.room.u.b_2.a(_cursor, "system_ride");
            final int _cursorIndexOfIsTemplate = androidx.room.u.b_2.a(_cursor, "template_ride");
            final int _cursorIndexOfBgImage = androidx.room.u.b_2.a(_cursor, "background_image");
            final int _cursorIndexOfZoneOffSet = androidx.room.u.b_2.a(_cursor, "zone_offset");
            final int _cursorIndexOfLockedAt = androidx.room.u.b_2.a(_cursor, "locked_at");
            final int _cursorIndexOfLockedBy = androidx.room.u.b_2.a(_cursor, "locked_by");
            final int _cursorIndexOfBikerStatus = androidx.room.u.b_2.a(_cursor, "biker_status");
            final int _cursorIndexOfSecondsSinceEpoch = androidx.room.u.b_2.a(_cursor, "seconds_since_epoch");
            final int _cursorIndexOfBikerProfileImage = androidx.room.u.b_2.a(_cursor, "admin_biker_profile_image_url");
            final int _cursorIndexOfBikerStartedDate = androidx.room.u.b_2.a(_cursor, "biker_date_started");
            final int _cursorIndexOfType = androidx.room.u.b_2.a(_cursor, "type");
            final int _cursorIndexOfTbtRouteCompressed = androidx.room.u.b_2.a(_cursor, "tbt_compressed");
            final int _cursorIndexOfRouteCompressed = androidx.room.u.b_2.a(_cursor, "route_compressed");
            final int _cursorIndexOfBikeVin = androidx.room.u.b_2.a(_cursor, "bike_vin");
            final int _cursorIndexOfBikerDateFinished = androidx.room.u.b_2.a(_cursor, "biker_date_finished");
            // bike_model_image is the last of the forty-seven lookups. A column absent from this
            // list would never reach the entity, even though SELECT * fetches it.
            final int _cursorIndexOfBikeModelImage = androidx.room.u.b_2.a(_cursor, "bike_model_image");
            // Declared final and assigned exactly once in either branch, so the compiler rejects
            // any path that forgets to set it.
            final RideDetailsEntity _result;
            // Only the first row is read; any further matches are ignored.
            if (_cursor.moveToFirst()) {
                _result = new RideDetailsEntity();
                final long _tmpRide_id;
                // Column id goes to setId and ride_id goes to setRide_id. The local names do not
                // follow the column names, so go by the index variables when editing.
                _tmpRide_id = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpRide_id);
                final long _tmpRideid;
                _tmpRideid = _cursor.getLong(_cursorIndexOfRideid);
                _result.setRide_id(_tmpRideid);
                final String _tmpTitle;
                // getString gives null for a SQL NULL, so a title stored through bindNull comes
                // back as a null property.
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final int _tmpDistance;
                _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
                _result.setDistance(_tmpDistance);
                final int _tmpDuration;
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final int _tmpDifficulty_level;
                _tmpDifficulty_level = _cursor.getInt(_cursorIndexOfDifficultyLevel);
                _result.setDifficulty_level(_tmpDifficulty_level);
                final String _tmpStart_location;
                _tmpStart_location = _cursor.getString(_cursorIndexOfStartLocation);
                _result.setStart_location(_tmpStart_location);
                final String _tmpEnd_location;
                _tmpEnd_location = _cursor.getString(_cursorIndexOfEndLocation);
                _result.setEnd_location(_tmpEnd_location);
                final String _tmpStart_date;
                _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
                _result.setStart_date(_tmpStart_date);
                final String _tmpFinish_date;
                _tmpFinish_date = _cursor.getString(_cursorIndexOfFinishDae);
                _result.setFinish_date(_tmpFinish_date);
                final String _tmpWay_points;
                _tmpWay_points = _cursor.getString(_cursorIndexOfWayPoints);
                _result.setWay_points(_tmpWay_points);
                final String _tmpDate_created;
                _tmpDate_created = _cursor.getString(_cursorIndexOfCreatedDate);
                _result.setDate_created(_tmpDate_created);
                final long _tmpAdmin_biker_id;
                // Columns bound as long on write are read with getLong or getInt to suit each
                // setter. Changing a property between int and long means changing the getter call
                // here and in the other five mappings.
                _tmpAdmin_biker_id = _cursor.getLong(_cursorIndexOfAdminBikerId);
                _result.setAdmin_biker_id(_tmpAdmin_biker_id);
                final int _tmpUsers_capacity;
                _tmpUsers_capacity = _cursor.getInt(_cursorIndexOfCapacity);
                _result.setUsers_capacity(_tmpUsers_capacity);
                final int _tmpUsers_following;
                _tmpUsers_following = _cursor.getInt(_cursorIndexOfRidersFollow);
                _result.setUsers_following(_tmpUsers_following);
                final int _tmpUsers_joined;
                _tmpUsers_joined = _cursor.getInt(_cursorIndexOfRidersCommited);
                _result.setUsers_joined(_tmpUsers_joined);
                final String _tmpImage_map;
                _tmpImage_map = _cursor.getString(_cursorIndexOfImage);
                _result.setImage_map(_tmpImage_map);
                final String _tmpDate_started;
                _tmpDate_started = _cursor.getString(_cursorIndexOfDateStarted);
                _result.setDate_started(_tmpDate_started);
                final String _tmpDate_finished;
                _tmpDate_finished = _cursor.getString(_cursorIndexOfDateFinishedItem);
                _result.setDate_finished(_tmpDate_finished);
                final String _tmpDate_cancelled;
                _tmpDate_cancelled = _cursor.getString(_cursorIndexOfDateCancelled);
                _result.setDate_cancelled(_tmpDate_cancelled);
                final int _tmpStatus;
                // status comes back with getInt; it is not used to select the row here.
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final String _tmpPhoto_icon;
                _tmpPhoto_icon = _cursor.getString(_cursorIndexOfPhotIcon);
                _result.setPhoto_icon(_tmpPhoto_icon);
                final long _tmpBiker_group_id;
                _tmpBiker_group_id = _cursor.getLong(_cursorIndexOfBikerGroupId);
                _result.setBiker_group_id(_tmpBiker_group_id);
                final long _tmpBiker_id;
                _tmpBiker_id = _cursor.getLong(_cursorIndexOfBikerId);
                _result.setBiker_id(_tmpBiker_id);
                final long _tmpParent_ride_id;
                _tmpParent_ride_id = _cursor.getLong(_cursorIndexOfParentRideId);
                _result.setParent_ride_id(_tmpParent_ride_id);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfRideDesc);
                _result.setDescription(_tmpDescription);
                final boolean _tmpRound_trip;
                final int _tmp;
                // round_trip comes back as an int and becomes true for any nonzero value: 1 gives
                // true, 0 gives false. The four other flags below use the same rule.
                _tmp = _cursor.getInt(_cursorIndexOfRoundTripTrue);
                _tmpRound_trip = _tmp != 0;
                _result.setRoundTrip(_tmpRound_trip);
                final boolean _tmpPlanned;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPlanned);
                _tmpPlanned = _tmp_1 != 0;
                _result.setPlanned(_tmpPlanned);
                final String _tmpTags;
                _tmpTags = _cursor.getString(_cursorIndexOfTags);
                _result.setTags(_tmpTags);
                final int _tmpMilestoneDistance;
                _tmpMilestoneDistance = _cursor.getInt(_cursorIndexOfMilestoneDistance);
                _result.setMilestoneDistance(_tmpMilestoneDistance);
                final boolean _tmpPublic_ride;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsPublic);
                _tmpPublic_ride = _tmp_2 != 0;
                _result.setPublic_ride(_tmpPublic_ride);
                final boolean _tmpSystem_ride;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsSystem);
                _tmpSystem_ride = _tmp_3 != 0;
                _result.setSystem_ride(_tmpSystem_ride);
                final boolean _tmpTemplate_ride;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsTemplate);
                _tmpTemplate_ride = _tmp_4 != 0;
                _result.setTemplate_ride(_tmpTemplate_ride);
                final String _tmpBackground_image;
                _tmpBackground_image = _cursor.getString(_cursorIndexOfBgImage);
                _result.setBackground_image(_tmpBackground_image);
                final String _tmpZone_offset;
                _tmpZone_offset = _cursor.getString(_cursorIndexOfZoneOffSet);
                _result.setZone_offset(_tmpZone_offset);
                final String _tmpLocked_at;
                _tmpLocked_at = _cursor.getString(_cursorIndexOfLockedAt);
                _result.setLocked_at(_tmpLocked_at);
                final long _tmpLocked_by;
                _tmpLocked_by = _cursor.getLong(_cursorIndexOfLockedBy);
                _result.setLocked_by(_tmpLocked_by);
                final int _tmpBiker_status;
                // For the returned row, this biker_status equals the bikerStatus bound into the
                // query.
                _tmpBiker_status = _cursor.getInt(_cursorIndexOfBikerStatus);
                _result.setBiker_status(_tmpBiker_status);
                final long _tmpSeconds_since_epoch;
                // seconds_since_epoch is read as long, matching the bindLong used on write.
                _tmpSeconds_since_epoch = _cursor.getLong(_cursorIndexOfSecondsSinceEpoch);
                _result.setSeconds_since_epoch(_tmpSeconds_since_epoch);
                final String _tmpAdmin_biker_profile_image_url;
                _tmpAdmin_biker_profile_image_url = _cursor.getString(_cursorIndexOfBikerProfileImage);
                _result.setAdmin_biker_profile_image_url(_tmpAdmin_biker_profile_image_url);
                final String _tmpBiker_date_started;
                _tmpBiker_date_started = _cursor.getString(_cursorIndexOfBikerStartedDate);
                _result.setBiker_date_started(_tmpBiker_date_started);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final byte[] _tmpTbt_compressed;
                // Blob columns come back as byte arrays through getBlob; a NULL stored by bindNull
                // reads back as null.
                _tmpTbt_compressed = _cursor.getBlob(_cursorIndexOfTbtRouteCompressed);
                _result.setTbtRouteCompressed(_tmpTbt_compressed);
                final byte[] _tmpRoute_compressed;
                _tmpRoute_compressed = _cursor.getBlob(_cursorIndexOfRouteCompressed);
                _result.setRouteCompressed(_tmpRoute_compressed);
                final String _tmpBike_vin;
                _tmpBike_vin = _cursor.getString(_cursorIndexOfBikeVin);
                _result.setBike_vin(_tmpBike_vin);
                final String _tmpBiker_date_finished;
                _tmpBiker_date_finished = _cursor.getString(_cursorIndexOfBikerDateFinished);
                _result.setBiker_date_finished(_tmpBiker_date_finished);
                final String _tmpBike_model_image;
                _tmpBike_model_image = _cursor.getString(_cursorIndexOfBikeModelImage);
                _result.setBike_model_image(_tmpBike_model_image);
            } else {
                // With no matching row, the method returns null rather than an empty entity, so
                // callers must check.
                _result = null;
            }
            // Returned from inside the try, so the finally below still closes the cursor first.
            return _result;
        } finally {
            // The cursor is closed before f() is called on the statement, on both the return path
            // and the exception path.
            _cursor.close();
            _statement.f();
        }
    }

    /**
     * Looks a ride up by ride_id, the same column deleteRide matches on, and maps the first
     * matching row exactly as getRideAt does. Returns null when no row has that ride_id. If
     * several do, only the row SQLite returns first is used, since the query has no ORDER BY.
     */
    @Override
    public RideDetailsEntity getRide(final long rideId) {
        final String _sql = "SELECT * from rides where ride_id =?";
        final androidx.room.m _statement = androidx.room.m.b(_sql, 1);
        int _argIndex = 1;
        // rideId is already a long, so it is bound without conversion.
        _statement.bindLong(_argIndex, rideId);
        __db.b();
        // Same cursor lifecycle as getRideAt: opened here and closed in finally.
        final Cursor _cursor = androidx.room.u.c_2.a(__db, _statement, false, null);
        try {
            // The lookups are repeated on every call; no column positions are kept between calls.
            final int _cursorIndexOfId = androidx.room.u.b_2.a(_cursor, "id");
            final int _cursorIndexOfRideid = androidx.room.u.b_2.a(_cursor, "ride_id");
            final int _cursorIndexOfTitle = androidx.room.u.b_2.a(_cursor, "title");
            final int _cursorIndexOfDistance = androidx.room.u.b_2.a(_cursor, "distance");
            final int _cursorIndexOfDuration = androidx.room.u.b_2.a(_cursor, "duration");
            final int _cursorIndexOfDifficultyLevel = androidx.room.u.b_2.a(_cursor, "difficulty_level");
            final int _cursorIndexOfStartLocation = androidx.room.u.b_2.a(_cursor, "start_location");
            final int _cursorIndexOfEndLocation = androidx.room.u.b_2.a(_cursor, "end_location");
            final int _cursorIndexOfStartDate = androidx.room.u.b_2.a(_cursor, "start_date");
            final int _cursorIndexOfFinishDae = androidx.room.u.b_2.a(_cursor, "finish_date");
            final int _cursorIndexOfWayPoints = androidx.room.u.b_2.a(_cursor, "way_points");
            final int _cursorIndexOfCreatedDate = androidx.room.u.b_2.a(_cursor, "date_created");
            final int _cursorIndexOfAdminBikerId = androidx.room.u.b_2.a(_cursor, "admin_biker_id");
            final int _cursorIndexOfCapacity = androidx.room.u.b_2.a(_cursor, "users_capacity");
            final int _cursorIndexOfRidersFollow = androidx.room.u.b_2.a(_cursor, "users_following");
            final int _cursorIndexOfRidersCommited = androidx.room.u.b_2.a(_cursor, "users_joined");
            final int _cursorIndexOfImage = androidx.room.u.b_2.a(_cursor, "image_map");
            final int _cursorIndexOfDateStarted = androidx.room.u.b_2.a(_cursor, "date_started");
            final int _cursorIndexOfDateFinishedItem = androidx.room.u.b_2.a(_cursor, "date_finished");
            final int _cursorIndexOfDateCancelled = androidx.room.u.b_2.a(_cursor, "date_cancelled");
            final int _cursorIndexOfStatus = androidx.room.u.b_2.a(_cursor, "status");
            final int _cursorIndexOfPhotIcon = androidx.room.u.b_2.a(_cursor, "photo_icon");
            final int _cursorIndexOfBikerGroupId = androidx.room.u.b_2.a(_cursor, "biker_group_id");
            final int _cursorIndexOfBikerId = androidx.room.u.b_2.a(_cursor, "biker_id");
            final int _cursorIndexOfParentRideId = androidx.room.u.b_2.a(_cursor, "parent_ride_id");
            final int _cursorIndexOfRideDesc = androidx.room.u.b_2.a(_cursor, "description");
            final int _cursorIndexOfRoundTripTrue = androidx.room.u.b_2.a(_cursor, "round_trip");
            final int _cursorIndexOfPlanned = androidx.room.u.b_2.a(_cursor, "planned");
            final int _cursorIndexOfTags = androidx.room.u.b_2.a(_cursor, "tags");
            final int _cursorIndexOfMilestoneDistance = androidx.room.u.b_2.a(_cursor, "milestone_distance");
            final int _cursorIndexOfIsPublic = androidx.room.u.b_2.a(_cursor, "public_ride");
            final int _cursorIndexOfIsSystem = androidx.room.u.b_2.a(_cursor, "system_ride");
            final int _cursorIndexOfIsTemplate = androidx.room.u.b_2.a(_cursor, "template_ride");
            final int _cursorIndexOfBgImage = androidx.room.u.b_2.a(_cursor, "background_image");
            final int _cursorIndexOfZoneOffSet = androidx.room.u.b_2.a(_cursor, "zone_offset");
            final int _cursorIndexOfLockedAt = androidx.room.u.b_2.a(_cursor, "locked_at");
            final int _cursorIndexOfLockedBy = androidx.room.u.b_2.a(_cursor, "locked_by");
            final int _cursorIndexOfBikerStatus = androidx.room.u.b_2.a(_cursor, "biker_status");
            final int _cursorIndexOfSecondsSinceEpoch = androidx.room.u.b_2.a(_cursor, "seconds_since_epoch");
            final int _cursorIndexOfBikerProfileImage = androidx.room.u.b_2.a(_cursor, "admin_biker_profile_image_url");
            final int _cursorIndexOfBikerStartedDate = androidx.room.u.b_2.a(_cursor, "biker_date_started");
            final int _cursorIndexOfType = androidx.room.u.b_2.a(_cursor, "type");
            final int _cursorIndexOfTbtRouteCompressed = androidx.room.u.b_2.a(_cursor, "tbt_compressed");
            final int _cursorIndexOfRouteCompressed = androidx.room.u.b_2.a(_cursor, "route_compressed");
            final int _cursorIndexOfBikeVin = androidx.room.u.b_2.a(_cursor, "bike_vin");
            final int _cursorIndexOfBikerDateFinished = androidx.room.u.b_2.a(_cursor, "biker_date_finished");
            final int _cursorIndexOfBikeModelImage = androidx.room.u.b_2.a(_cursor, "bike_model_image");
            final RideDetailsEntity _result;
            // moveToFirst returns false on an empty result, which is what sends the method to the
            // null branch.
            if (_cursor.moveToFirst()) {
                _result = new RideDetailsEntity();
                final long _tmpRide_id;
                _tmpRide_id = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpRide_id);
                final long _tmpRideid;
                // For any row this query returns, the ride_id read here equals the rideId bound
                // above.
                _tmpRideid = _cursor.getLong(_cursorIndexOfRideid);
                _result.setRide_id(_tmpRideid);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final int _tmpDistance;
                _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
                _result.setDistance(_tmpDistance);
                final int _tmpDuration;
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final int _tmpDifficulty_level;
                _tmpDifficulty_level = _cursor.getInt(_cursorIndexOfDifficultyLevel);
                _result.setDifficulty_level(_tmpDifficulty_level);
                final String _tmpStart_location;
                _tmpStart_location = _cursor.getString(_cursorIndexOfStartLocation);
                _result.setStart_location(_tmpStart_location);
                final String _tmpEnd_location;
                _tmpEnd_location = _cursor.getString(_cursorIndexOfEndLocation);
                _result.setEnd_location(_tmpEnd_location);
                final String _tmpStart_date;
                _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
                _result.setStart_date(_tmpStart_date);
                final String _tmpFinish_date;
                _tmpFinish_date = _cursor.getString(_cursorIndexOfFinishDae);
                _result.setFinish_date(_tmpFinish_date);
                final String _tmpWay_points;
                _tmpWay_points = _cursor.getString(_cursorIndexOfWayPoints);
                _result.setWay_points(_tmpWay_points);
                final String _tmpDate_created;
                _tmpDate_created = _cursor.getString(_cursorIndexOfCreatedDate);
                _result.setDate_created(_tmpDate_created);
                final long _tmpAdmin_biker_id;
                _tmpAdmin_biker_id = _cursor.getLong(_cursorIndexOfAdminBikerId);
                _result.setAdmin_biker_id(_tmpAdmin_biker_id);
                final int _tmpUsers_capacity;
                _tmpUsers_capacity = _cursor.getInt(_cursorIndexOfCapacity);
                _result.setUsers_capacity(_tmpUsers_capacity);
                final int _tmpUsers_following;
                _tmpUsers_following = _cursor.getInt(_cursorIndexOfRidersFollow);
                _result.setUsers_following(_tmpUsers_following);
                final int _tmpUsers_joined;
                _tmpUsers_joined = _cursor.getInt(_cursorIndexOfRidersCommited);
                _result.setUsers_joined(_tmpUsers_joined);
                final String _tmpImage_map;
                _tmpImage_map = _cursor.getString(_cursorIndexOfImage);
                _result.setImage_map(_tmpImage_map);
                final String _tmpDate_started;
                _tmpDate_started = _cursor.getString(_cursorIndexOfDateStarted);
                _result.setDate_started(_tmpDate_started);
                final String _tmpDate_finished;
                _tmpDate_finished = _cursor.getString(_cursorIndexOfDateFinishedItem);
                _result.setDate_finished(_tmpDate_finished);
                final String _tmpDate_cancelled;
                _tmpDate_cancelled = _cursor.getString(_cursorIndexOfDateCancelled);
                _result.setDate_cancelled(_tmpDate_cancelled);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final String _tmpPhoto_icon;
                _tmpPhoto_icon = _cursor.getString(_cursorIndexOfPhotIcon);
                _result.setPhoto_icon(_tmpPhoto_icon);
                final long _tmpBiker_group_id;
                _tmpBiker_group_id = _cursor.getLong(_cursorIndexOfBikerGroupId);
                _result.setBiker_group_id(_tmpBiker_group_id);
                final long _tmpBiker_id;
                _tmpBiker_id = _cursor.getLong(_cursorIndexOfBikerId);
                _result.setBiker_id(_tmpBiker_id);
                final long _tmpParent_ride_id;
                _tmpParent_ride_id = _cursor.getLong(_cursorIndexOfParentRideId);
                _result.setParent_ride_id(_tmpParent_ride_id);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfRideDesc);
                _result.setDescription(_tmpDescription);
                final boolean _tmpRound_trip;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRoundTripTrue);
                _tmpRound_trip = _tmp != 0;
                _result.setRoundTrip(_tmpRound_trip);
                final boolean _tmpPlanned;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPlanned);
                _tmpPlanned = _tmp_1 != 0;
                _result.setPlanned(_tmpPlanned);
                final String _tmpTags;
                _tmpTags = _cursor.getString(_cursorIndexOfTags);
                _result.setTags(_tmpTags);
                final int _tmpMilestoneDistance;
                _tmpMilestoneDistance = _cursor.getInt(_cursorIndexOfMilestoneDistance);
                _result.setMilestoneDistance(_tmpMilestoneDistance);
                final boolean _tmpPublic_ride;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsPublic);
                _tmpPublic_ride = _tmp_2 != 0;
                _result.setPublic_ride(_tmpPublic_ride);
                final boolean _tmpSystem_ride;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsSystem);
                _tmpSystem_ride = _tmp_3 != 0;
                _result.setSystem_ride(_tmpSystem_ride);
                final boolean _tmpTemplate_ride;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsTemplate);
                _tmpTemplate_ride = _tmp_4 != 0;
                _result.setTemplate_ride(_tmpTemplate_ride);
                final String _tmpBackground_image;
                _tmpBackground_image = _cursor.getString(_cursorIndexOfBgImage);
                _result.setBackground_image(_tmpBackground_image);
                final String _tmpZone_offset;
                _tmpZone_offset = _cursor.getString(_cursorIndexOfZoneOffSet);
                _result.setZone_offset(_tmpZone_offset);
                final String _tmpLocked_at;
                _tmpLocked_at = _cursor.getString(_cursorIndexOfLockedAt);
                _result.setLocked_at(_tmpLocked_at);
                final long _tmpLocked_by;
                _tmpLocked_by = _cursor.getLong(_cursorIndexOfLockedBy);
                _result.setLocked_by(_tmpLocked_by);
                final int _tmpBiker_status;
                _tmpBiker_status = _cursor.getInt(_cursorIndexOfBikerStatus);
                _result.setBiker_status(_tmpBiker_status);
                final long _tmpSeconds_since_epoch;
                _tmpSeconds_since_epoch = _cursor.getLong(_cursorIndexOfSecondsSinceEpoch);
                _result.setSeconds_since_epoch(_tmpSeconds_since_epoch);
                final String _tmpAdmin_biker_profile_image_url;
                _tmpAdmin_biker_profile_image_url = _cursor.getString(_cursorIndexOfBikerProfileImage);
                _result.setAdmin_biker_profile_image_url(_tmpAdmin_biker_profile_image_url);
                final String _tmpBiker_date_started;
                _tmpBiker_date_started = _cursor.getString(_cursorIndexOfBikerStartedDate);
                _result.setBiker_date_started(_tmpBiker_date_started);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final byte[] _tmpTbt_compressed;
                _tmpTbt_compressed = _cursor.getBlob(_cursorIndexOfTbtRouteCompressed);
                // Both compressed blobs are loaded on every lookup, so fetching a ride always
                // brings its route data with it.
                _result.setTbtRouteCompressed(_tmpTbt_compressed);
                final byte[] _tmpRoute_compressed;
                _tmpRoute_compressed = _cursor.getBlob(_cursorIndexOfRouteCompressed);
                _result.setRouteCompressed(_tmpRoute_compressed);
                final String _tmpBike_vin;
                _tmpBike_vin = _cursor.getString(_cursorIndexOfBikeVin);
                _result.setBike_vin(_tmpBike_vin);
                final String _tmpBiker_date_finished;
                _tmpBiker_date_finished = _cursor.getString(_cursorIndexOfBikerDateFinished);
                _result.setBiker_date_finished(_tmpBiker_date_finished);
                final String _tmpBike_model_image;
                _tmpBike_model_image = _cursor.getString(_cursorIndexOfBikeModelImage);
                _result.setBike_model_image(_tmpBike_model_image);
            } else {
                _result = null;
            }
            // Either the mapped first row or null.
            return _result;
        } finally {
            _cursor.close();
            // f() follows close in the finally, exactly as in getRideAt.
            _statement.f();
        }
    }

    /**
     * Returns the row with the largest id, or null when the table is empty. ORDER BY id desc puts
     * that row first and only the first row is mapped: with stored ids 4, 9 and 7, the row with id
     * 9 is returned.
     */
    @Override
    public RideDetailsEntity getLatestRide() {
        // There is no WHERE and no LIMIT: every row is ordered, but only the first is read.
        final String _sql = "SELECT * from rides ORDER BY id desc";
        // There are no placeholders, so nothing is bound before the query runs.
        final androidx.room.m _statement = androidx.room.m.b(_sql, 0);
        __db.b();
        final Cursor _cursor = androidx.room.u.c_2.a(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.u.b_2.a(_cursor, "id");
            final int _cursorIndexOfRideid = androidx.room.u.b_2.a(_cursor, "ride_id");
            final int _cursorIndexOfTitle = androidx.room.u.b_2.a(_cursor, "title");
            final int _cursorIndexOfDistance = androidx.room.u.b_2.a(_cursor, "distance");
            final int _cursorIndexOfDuration = androidx.room.u.b_2.a(_cursor, "duration");
            final int _cursorIndexOfDifficultyLevel = androidx.room.u.b_2.a(_cursor, "difficulty_level");
            final int _cursorIndexOfStartLocation = androidx.room.u.b_2.a(_cursor, "start_location");
            final int _cursorIndexOfEndLocation = androidx.room.u.b_2.a(_cursor, "end_location");
            final int _cursorIndexOfStartDate = androidx.room.u.b_2.a(_cursor, "start_date");
            final int _cursorIndexOfFinishDae = androidx.room.u.b_2.a(_cursor, "finish_date");
            final int _cursorIndexOfWayPoints = androidx.room.u.b_2.a(_cursor, "way_points");
            final int _cursorIndexOfCreatedDate = androidx.room.u.b_2.a(_cursor, "date_created");
            final int _cursorIndexOfAdminBikerId = androidx.room.u.b_2.a(_cursor, "admin_biker_id");
            final int _cursorIndexOfCapacity = androidx.room.u.b_2.a(_cursor, "users_capacity");
            final int _cursorIndexOfRidersFollow = androidx.room.u.b_2.a(_cursor, "users_following");
            final int _cursorIndexOfRidersCommited = androidx.room.u.b_2.a(_cursor, "users_joined");
            final int _cursorIndexOfImage = androidx.room.u.b_2.a(_cursor, "image_map");
            final int _cursorIndexOfDateStarted = androidx.room.u.b_2.a(_cursor, "date_started");
            final int _cursorIndexOfDateFinishedItem = androidx.room.u.b_2.a(_cursor, "date_finished");
            final int _cursorIndexOfDateCancelled = androidx.room.u.b_2.a(_cursor, "date_cancelled");
            final int _cursorIndexOfStatus = androidx.room.u.b_2.a(_cursor, "status");
            // These are the same columns as in the other readers, under slightly different local
            // names for photo_icon and bike_model_image; the strings passed are what matter.
            final int _cursorIndexOfPhotoIcon = androidx.room.u.b_2.a(_cursor, "photo_icon");
            final int _cursorIndexOfBikerGroupId = androidx.room.u.b_2.a(_cursor, "biker_group_id");
            final int _cursorIndexOfBikerId = androidx.room.u.b_2.a(_cursor, "biker_id");
            final int _cursorIndexOfParentRideId = androidx.room.u.b_2.a(_cursor, "parent_ride_id");
            final int _cursorIndexOfRideDesc = androidx.room.u.b_2.a(_cursor, "description");
            final int _cursorIndexOfRoundTripTrue = androidx.room.u.b_2.a(_cursor, "round_trip");
            final int _cursorIndexOfPlanned = androidx.room.u.b_2.a(_cursor, "planned");
            final int _cursorIndexOfTags = androidx.room.u.b_2.a(_cursor, "tags");
            final int _cursorIndexOfMilestoneDistance = androidx.room.u.b_2.a(_cursor, "milestone_distance");
            final int _cursorIndexOfIsPublic = androidx.room.u.b_2.a(_cursor, "public_ride");
            final int _cursorIndexOfIsSystem = androidx.room.u.b_2.a(_cursor, "system_ride");
            final int _cursorIndexOfIsTemplate = androidx.room.u.b_2.a(_cursor, "template_ride");
            final int _cursorIndexOfBgImage = androidx.room.u.b_2.a(_cursor, "background_image");
            final int _cursorIndexOfZoneOffSet = androidx.room.u.b_2.a(_cursor, "zone_offset");
            final int _cursorIndexOfLockedAt = androidx.room.u.b_2.a(_cursor, "locked_at");
            final int _cursorIndexOfLockedBy = androidx.room.u.b_2.a(_cursor, "locked_by");
            final int _cursorIndexOfBikerStatus = androidx.room.u.b_2.a(_cursor, "biker_status");
            final int _cursorIndexOfSecondsSinceEpoch = androidx.room.u.b_2.a(_cursor, "seconds_since_epoch");
            final int _cursorIndexOfBikerProfileImage = androidx.room.u.b_2.a(_cursor, "admin_biker_profile_image_url");
            final int _cursorIndexOfBikerStartedDate = androidx.room.u.b_2.a(_cursor, "biker_date_started");
            final int _cursorIndexOfType = androidx.room.u.b_2.a(_cursor, "type");
            final int _cursorIndexOfTbtRouteCompressed = androidx.room.u.b_2.a(_cursor, "tbt_compressed");
            final int _cursorIndexOfRouteCompressed = androidx.room.u.b_2.a(_cursor, "route_compressed");
            final int _cursorIndexOfBikeVin = androidx.room.u.b_2.a(_cursor, "bike_vin");
            final int _cursorIndexOfBikerDateFinished = androidx.room.u.b_2.a(_cursor, "biker_date_finished");
            final int _cursorIndexOfBikeModel = androidx.room.u.b_2.a(_cursor, "bike_model_image");
            final RideDetailsEntity _result;
            // On an empty table, moveToFirst is false and the method returns null.
            if (_cursor.moveToFirst()) {
                _result = new RideDetailsEntity();
                final long _tmpRide_id;
                _tmpRide_id = _cursor.getLong(_cursorIndexOfId);
                // The id set here is the largest id in the table, the value the ordering ranked
                // first.
                _result.setId(_tmpRide_id);
                final long _tmpRideid;
                _tmpRideid = _cursor.getLong(_cursorIndexOfRideid);
                _result.setRide_id(_tmpRideid);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final int _tmpDistance;
                _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
                _result.setDistance(_tmpDistance);
                final int _tmpDuration;
                _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final int _tmpDifficulty_level;
                _tmpDifficulty_level = _cursor.getInt(_cursorIndexOfDifficultyLevel);
                _result.setDifficulty_level(_tmpDifficulty_level);
                final String _tmpStart_location;
                _tmpStart_location = _cursor.getString(_cursorIndexOfStartLocation);
                _result.setStart_location(_tmpStart_location);
                final String _tmpEnd_location;
                _tmpEnd_location = _cursor.getString(_cursorIndexOfEndLocation);
                _result.setEnd_location(_tmpEnd_location);
                final String _tmpStart_date;
                _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
                _result.setStart_date(_tmpStart_date);
                final String _tmpFinish_date;
                _tmpFinish_date = _cursor.getString(_cursorIndexOfFinishDae);
                _result.setFinish_date(_tmpFinish_date);
                final String _tmpWay_points;
                _tmpWay_points = _cursor.getString(_cursorIndexOfWayPoints);
                _result.setWay_points(_tmpWay_points);
                final String _tmpDate_created;
                _tmpDate_created = _cursor.getString(_cursorIndexOfCreatedDate);
                _result.setDate_created(_tmpDate_created);
                final long _tmpAdmin_biker_id;
                _tmpAdmin_biker_id = _cursor.getLong(_cursorIndexOfAdminBikerId);
                _result.setAdmin_biker_id(_tmpAdmin_biker_id);
                final int _tmpUsers_capacity;
                _tmpUsers_capacity = _cursor.getInt(_cursorIndexOfCapacity);
                _result.setUsers_capacity(_tmpUsers_capacity);
                final int _tmpUsers_following;
                _tmpUsers_following = _cursor.getInt(_cursorIndexOfRidersFollow);
                _result.setUsers_following(_tmpUsers_following);
                final int _tmpUsers_joined;
                _tmpUsers_joined = _cursor.getInt(_cursorIndexOfRidersCommited);
                _result.setUsers_joined(_tmpUsers_joined);
                final String _tmpImage_map;
                _tmpImage_map = _cursor.getString(_cursorIndexOfImage);
                _result.setImage_map(_tmpImage_map);
                final String _tmpDate_started;
                _tmpDate_started = _cursor.getString(_cursorIndexOfDateStarted);
                _result.setDate_started(_tmpDate_started);
                final String _tmpDate_finished;
                _tmpDate_finished = _cursor.getString(_cursorIndexOfDateFinishedItem);
                _result.setDate_finished(_tmpDate_finished);
                final String _tmpDate_cancelled;
                _tmpDate_cancelled = _cursor.getString(_cursorIndexOfDateCancelled);
                _result.setDate_cancelled(_tmpDate_cancelled);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final String _tmpPhoto_icon;
                _tmpPhoto_icon = _cursor.getString(_cursorIndexOfPhotoIcon);
                _result.setPhoto_icon(_tmpPhoto_icon);
                final long _tmpBiker_group_id;
                _tmpBiker_group_id = _cursor.getLong(_cursorIndexOfBikerGroupId);
                _result.setBiker_group_id(_tmpBiker_group_id);
                final long _tmpBiker_id;
                _tmpBiker_id = _cursor.getLong(_cursorIndexOfBikerId);
                _result.setBiker_id(_tmpBiker_id);
                final long _tmpParent_ride_id;
                _tmpParent_ride_id = _cursor.getLong(_cursorIndexOfParentRideId);
                _result.setParent_ride_id(_tmpParent_ride_id);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfRideDesc);
                _result.setDescription(_tmpDescription);
                final boolean _tmpRound_trip;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfRoundTripTrue);
                _tmpRound_trip = _tmp != 0;
                _result.setRoundTrip(_tmpRound_trip);
                final boolean _tmpPlanned;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPlanned);
                _tmpPlanned = _tmp_1 != 0;
                _result.setPlanned(_tmpPlanned);
                final String _tmpTags;
                _tmpTags = _cursor.getString(_cursorIndexOfTags);
                _result.setTags(_tmpTags);
                final int _tmpMilestoneDistance;
                _tmpMilestoneDistance = _cursor.getInt(_cursorIndexOfMilestoneDistance);
                _result.setMilestoneDistance(_tmpMilestoneDistance);
                final boolean _tmpPublic_ride;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsPublic);
                _tmpPublic_ride = _tmp_2 != 0;
                _result.setPublic_ride(_tmpPublic_ride);
                final boolean _tmpSystem_ride;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsSystem);
                _tmpSystem_ride = _tmp_3 != 0;
                _result.setSystem_ride(_tmpSystem_ride);
                final boolean _tmpTemplate_ride;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsTemplate);
                _tmpTemplate_ride = _tmp_4 != 0;
                _result.setTemplate_ride(_tmpTemplate_ride);
                final String _tmpBackground_image;
                _tmpBackground_image = _cursor.getString(_cursorIndexOfBgImage);
                _result.setBackground_image(_tmpBackground_image);
                final String _tmpZone_offset;
                _tmpZone_offset = _cursor.getString(_cursorIndexOfZoneOffSet);
                _result.setZone_offset(_tmpZone_offset);
                final String _tmpLocked_at;
                _tmpLocked_at = _cursor.getString(_cursorIndexOfLockedAt);
                _result.setLocked_at(_tmpLocked_at);
                final long _tmpLocked_by;
                _tmpLocked_by = _cursor.getLong(_cursorIndexOfLockedBy);
                _result.setLocked_by(_tmpLocked_by);
                final int _tmpBiker_status;
                _tmpBiker_status = _cursor.getInt(_cursorIndexOfBikerStatus);
                _result.setBiker_status(_tmpBiker_status);
                final long _tmpSeconds_since_epoch;
                _tmpSeconds_since_epoch = _cursor.getLong(_cursorIndexOfSecondsSinceEpoch);
                _result.setSeconds_since_epoch(_tmpSeconds_since_epoch);
                final String _tmpAdmin_biker_profile_image_url;
                _tmpAdmin_biker_profile_image_url = _cursor.getString(_cursorIndexOfBikerProfileImage);
                _result.setAdmin_biker_profile_image_url(_tmpAdmin_biker_profile_image_url);
                final String _tmpBiker_date_started;
                _tmpBiker_date_started = _cursor.getString(_cursorIndexOfBikerStartedDate);
                _result.setBiker_date_started(_tmpBiker_date_started);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final byte[] _tmpTbt_compressed;
                _tmpTbt_compressed = _cursor.getBlob(_cursorIndexOfTbtRouteCompressed);
                _result.setTbtRouteCompressed(_tmpTbt_compressed);
                final byte[] _tmpRoute_compressed;
                _tmpRoute_compressed = _cursor.getBlob(_cursorIndexOfRouteCompressed);
                _result.setRouteCompressed(_tmpRoute_compressed);
                final String _tmpBike_vin;
                _tmpBike_vin = _cursor.getString(_cursorIndexOfBikeVin);
                _result.setBike_vin(_tmpBike_vin);
                final String _tmpBiker_date_finished;
                _tmpBiker_date_finished = _cursor.getString(_cursorIndexOfBikerDateFinished);
                _result.setBiker_date_finished(_tmpBiker_date_finished);
                final String _tmpBike_model_image;
                _tmpBike_model_image = _cursor.getString(_cursorIndexOfBikeModel);
                _result.setBike_model_image(_tmpBike_model_image);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Same close-then-f() order as in the other single-row readers.
            _statement.f();
        }
    }

    /**
     * Deletes every row whose ride_id equals rideId, using a statement borrowed from
     * __preparedStmtOfDeleteRide. The statement is bound before c(); the delete and o() run inside
     * the try; g() and the hand-back run in finally. A rideId that matches no row deletes nothing
     * and raises no error.
     */
    @Override
    public void deleteRide(final long rideId) {
        // b() runs before the statement is borrowed, so if it throws, nothing has been taken from
        // the holder.
        __db.b();
        // Borrowed from the holder built in the constructor and given back at the end of the
        // finally block.
        final a.t.a.f_2 _stmt = __preparedStmtOfDeleteRide.a();
        int _argIndex = 1;
        // Placeholder 1 is the ride_id in the DELETE text.
        _stmt.bindLong(_argIndex, rideId);
        // c() comes after binding, so a throw while binding happens before c() and never reaches
        // g() or the hand-back.
        __db.c();
        try {
            // The affected-row count returned here is not used; zero rows is a normal outcome.
            _stmt.executeUpdateDelete();
            // Reached only when the delete itself returns normally.
            __db.o();
        } finally {
            // g() is called before the statement is handed back.
            __db.g();
            // The hand-back sits in finally, so it follows a failed delete as well as a successful
            // one.
            __preparedStmtOfDeleteRide.a(_stmt);
        }
    }

    /**
     * Returns LiveData for the ride with the given ride_id, carrying null when none matches. The
     * statement is built and bound once here, and the Callable does the reading each time it is
     * invoked, so every invocation queries with this same rideId.
     */
    @Override
    public LiveData<RideDetailsEntity> observeRideById(final long rideId) {
        final String _sql = "SELECT * from rides where ride_id =?";
        final androidx.room.m _statement = androidx.room.m.b(_sql, 1);
        int _argIndex = 1;
        // Bound once, outside the Callable; later invocations see this value unchanged.
        _statement.bindLong(_argIndex, rideId);
        // The table-name array holding "rides" and the false flag are passed along with the
        // Callable, and whatever LiveData comes back is returned as is.
        return __db.i().a(new String[]{"rides"}, false, new Callable<RideDetailsEntity>() {
            // Each invocation opens a new cursor over the shared statement, maps the first row or
            // returns null, and closes the cursor in finally. f() on the statement is not called
            // here.
            @Override
            public RideDetailsEntity call() {
                final Cursor _cursor = androidx.room.u.c_2.a(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.u.b_2.a(_cursor, "id");
                    final int _cursorIndexOfRideid = androidx.room.u.b_2.a(_cursor, "ride_id");
                    final int _cursorIndexOfTitle = androidx.room.u.b_2.a(_cursor, "title");
                    final int _cursorIndexOfDistance = androidx.room.u.b_2.a(_cursor, "distance");
                    final int _cursorIndexOfDuration = androidx.room.u.b_2.a(_cursor, "duration");
                    final int _cursorIndexOfDifficultyLevel = androidx.room.u.b_2.a(_cursor, "difficulty_level");
                    final int _cursorIndexOfStartLocation = androidx.room.u.b_2.a(_cursor, "start_location");
                    final int _cursorIndexOfEndLocation = androidx.room.u.b_2.a(_cursor, "end_location");
                    final int _cursorIndexOfStartDate = androidx.room.u.b_2.a(_cursor, "start_date");
                    final int _cursorIndexOfFinishDae = androidx.room.u.b_2.a(_cursor, "finish_date");
                    final int _cursorIndexOfWayPoints = androidx.room.u.b_2.a(_cursor, "way_points");
                    final int _cursorIndexOfCreatedDate = androidx.room.u.b_2.a(_cursor, "date_created");
                    final int _cursorIndexOfAdminBikerId = androidx.room.u.b_2.a(_cursor, "admin_biker_id");
                    final int _cursorIndexOfCapacity = androidx.room.u.b_2.a(_cursor, "users_capacity");
                    final int _cursorIndexOfRidersFollow = androidx.room.u.b_2.a(_cursor, "users_following");
                    final int _cursorIndexOfRidersCommited = androidx.room.u.b_2.a(_cursor, "users_joined");
                    final int _cursorIndexOfImage = androidx.room.u.b_2.a(_cursor, "image_map");
                    final int _cursorIndexOfDateStarted = androidx.room.u.b_2.a(_cursor, "date_started");
                    final int _cursorIndexOfDateFinishedItem = androidx.room.u.b_2.a(_cursor, "date_finished");
                    final int _cursorIndexOfDateCancelled = androidx.room.u.b_2.a(_cursor, "date_cancelled");
                    final int _cursorIndexOfStatus = androidx.room.u.b_2.a(_cursor, "status");
                    final int _cursorIndexOfPhotIcon = androidx.room.u.b_2.a(_cursor, "photo_icon");
                    final int _cursorIndexOfBikerGroupId = androidx.room.u.b_2.a(_cursor, "biker_group_id");
                    final int _cursorIndexOfBikerId = androidx.room.u.b_2.a(_cursor, "biker_id");
                    final int _cursorIndexOfParentRideId = androidx.room.u.b_2.a(_cursor, "parent_ride_id");
                    final int _cursorIndexOfRideDesc = androidx.room.u.b_2.a(_cursor, "description");
                    final int _cursorIndexOfRoundTripTrue = androidx.room.u.b_2.a(_cursor, "round_trip");
                    final int _cursorIndexOfPlanned = androidx.room.u.b_2.a(_cursor, "planned");
                    final int _cursorIndexOfTags = androidx.room.u.b_2.a(_cursor, "tags");
                    final int _cursorIndexOfMilestoneDistance = androidx.room.u.b_2.a(_cursor, "milestone_distance");
                    final int _cursorIndexOfIsPublic = androidx.room.u.b_2.a(_cursor, "public_ride");
                    final int _cursorIndexOfIsSystem = androidx.room.u.b_2.a(_cursor, "system_ride");
                    final int _cursorIndexOfIsTemplate = androidx.room.u.b_2.a(_cursor, "template_ride");
                    final int _cursorIndexOfBgImage = androidx.room.u.b_2.a(_cursor, "background_image");
                    final int _cursorIndexOfZoneOffSet = androidx.room.u.b_2.a(_cursor, "zone_offset");
                    final int _cursorIndexOfLockedAt = androidx.room.u.b_2.a(_cursor, "locked_at");
                    final int _cursorIndexOfLockedBy = androidx.room.u.b_2.a(_cursor, "locked_by");
                    final int _cursorIndexOfBikerStatus = androidx.room.u.b_2.a(_cursor, "biker_status");
                    final int _cursorIndexOfSecondsSinceEpoch = androidx.room.u.b_2.a(_cursor, "seconds_since_epoch");
                    final int _cursorIndexOfBikerProfileImage = androidx.room.u.b_2.a(_cursor, "admin_biker_profile_image_url");
                    final int _cursorIndexOfBikerStartedDate = androidx.room.u.b_2.a(_cursor, "biker_date_started");
                    final int _cursorIndexOfType = androidx.room.u.b_2.a(_cursor, "type");
                    final int _cursorIndexOfTbtRouteCompressed = androidx.room.u.b_2.a(_cursor, "tbt_compressed");
                    final int _cursorIndexOfRouteCompressed = androidx.room.u.b_2.a(_cursor, "route_compressed");
                    final int _cursorIndexOfBikeVin = androidx.room.u.b_2.a(_cursor, "bike_vin");
                    final int _cursorIndexOfBikerDateFinished = androidx.room.u.b_2.a(_cursor, "biker_date_finished");
                    final int _cursorIndexOfBikeModelImage = androidx.room.u.b_2.a(_cursor, "bike_model_image");
                    final RideDetailsEntity _result;
                    // Only the first matching row is mapped, as in getRide.
                    if (_cursor.moveToFirst()) {
                        _result = new RideDetailsEntity();
                        final long _tmpRide_id;
                        _tmpRide_id = _cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpRide_id);
                        final long _tmpRideid;
                        _tmpRideid = _cursor.getLong(_cursorIndexOfRideid);
                        _result.setRide_id(_tmpRideid);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _result.setTitle(_tmpTitle);
                        final int _tmpDistance;
                        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
                        _result.setDistance(_tmpDistance);
                        final int _tmpDuration;
                        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                        _result.setDuration(_tmpDuration);
                        final int _tmpDifficulty_level;
                        _tmpDifficulty_level = _cursor.getInt(_cursorIndexOfDifficultyLevel);
                        _result.setDifficulty_level(_tmpDifficulty_level);
                        final String _tmpStart_location;
                        _tmpStart_location = _cursor.getString(_cursorIndexOfStartLocation);
                        _result.setStart_location(_tmpStart_location);
                        final String _tmpEnd_location;
                        _tmpEnd_location = _cursor.getString(_cursorIndexOfEndLocation);
                        _result.setEnd_location(_tmpEnd_location);
                        final String _tmpStart_date;
                        _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
                        _result.setStart_date(_tmpStart_date);
                        final String _tmpFinish_date;
                        _tmpFinish_date = _cursor.getString(_cursorIndexOfFinishDae);
                        _result.setFinish_date(_tmpFinish_date);
                        final String _tmpWay_points;
                        _tmpWay_points = _cursor.getString(_cursorIndexOfWayPoints);
                        _result.setWay_points(_tmpWay_points);
                        final String _tmpDate_created;
                        _tmpDate_created = _cursor.getString(_cursorIndexOfCreatedDate);
                        _result.setDate_created(_tmpDate_created);
                        final long _tmpAdmin_biker_id;
                        _tmpAdmin_biker_id = _cursor.getLong(_cursorIndexOfAdminBikerId);
                        _result.setAdmin_biker_id(_tmpAdmin_biker_id);
                        final int _tmpUsers_capacity;
                        _tmpUsers_capacity = _cursor.getInt(_cursorIndexOfCapacity);
                        _result.setUsers_capacity(_tmpUsers_capacity);
                        final int _tmpUsers_following;
                        _tmpUsers_following = _cursor.getInt(_cursorIndexOfRidersFollow);
                        _result.setUsers_following(_tmpUsers_following);
                        final int _tmpUsers_joined;
                        _tmpUsers_joined = _cursor.getInt(_cursorIndexOfRidersCommited);
                        _result.setUsers_joined(_tmpUsers_joined);
                        final String _tmpImage_map;
                        _tmpImage_map = _cursor.getString(_cursorIndexOfImage);
                        _result.setImage_map(_tmpImage_map);
                        final String _tmpDate_started;
                        _tmpDate_started = _cursor.getString(_cursorIndexOfDateStarted);
                        _result.setDate_started(_tmpDate_started);
                        final String _tmpDate_finished;
                        _tmpDate_finished = _cursor.getString(_cursorIndexOfDateFinishedItem);
                        _result.setDate_finished(_tmpDate_finished);
                        final String _tmpDate_cancelled;
                        _tmpDate_cancelled = _cursor.getString(_cursorIndexOfDateCancelled);
                        _result.setDate_cancelled(_tmpDate_cancelled);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        _result.setStatus(_tmpStatus);
                        final String _tmpPhoto_icon;
                        _tmpPhoto_icon = _cursor.getString(_cursorIndexOfPhotIcon);
                        _result.setPhoto_icon(_tmpPhoto_icon);
                        final long _tmpBiker_group_id;
                        _tmpBiker_group_id = _cursor.getLong(_cursorIndexOfBikerGroupId);
                        _result.setBiker_group_id(_tmpBiker_group_id);
                        final long _tmpBiker_id;
                        _tmpBiker_id = _cursor.getLong(_cursorIndexOfBikerId);
                        _result.setBiker_id(_tmpBiker_id);
                        final long _tmpParent_ride_id;
                        _tmpParent_ride_id = _cursor.getLong(_cursorIndexOfParentRideId);
                        _result.setParent_ride_id(_tmpParent_ride_id);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfRideDesc);
                        _result.setDescription(_tmpDescription);
                        final boolean _tmpRound_trip;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfRoundTripTrue);
                        _tmpRound_trip = _tmp != 0;
                        _result.setRoundTrip(_tmpRound_trip);
                        final boolean _tmpPlanned;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPlanned);
                        _tmpPlanned = _tmp_1 != 0;
                        _result.setPlanned(_tmpPlanned);
                        final String _tmpTags;
                        _tmpTags = _cursor.getString(_cursorIndexOfTags);
                        _result.setTags(_tmpTags);
                        final int _tmpMilestoneDistance;
                        _tmpMilestoneDistance = _cursor.getInt(_cursorIndexOfMilestoneDistance);
                        _result.setMilestoneDistance(_tmpMilestoneDistance);
                        final boolean _tmpPublic_ride;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPublic);
                        _tmpPublic_ride = _tmp_2 != 0;
                        _result.setPublic_ride(_tmpPublic_ride);
                        final boolean _tmpSystem_ride;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSystem);
                        _tmpSystem_ride = _tmp_3 != 0;
                        _result.setSystem_ride(_tmpSystem_ride);
                        final boolean _tmpTemplate_ride;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTemplate);
                        _tmpTemplate_ride = _tmp_4 != 0;
                        _result.setTemplate_ride(_tmpTemplate_ride);
                        final String _tmpBackground_image;
                        _tmpBackground_image = _cursor.getString(_cursorIndexOfBgImage);
                        _result.setBackground_image(_tmpBackground_image);
                        final String _tmpZone_offset;
                        _tmpZone_offset = _cursor.getString(_cursorIndexOfZoneOffSet);
                        _result.setZone_offset(_tmpZone_offset);
                        final String _tmpLocked_at;
                        _tmpLocked_at = _cursor.getString(_cursorIndexOfLockedAt);
                        _result.setLocked_at(_tmpLocked_at);
                        final long _tmpLocked_by;
                        _tmpLocked_by = _cursor.getLong(_cursorIndexOfLockedBy);
                        _result.setLocked_by(_tmpLocked_by);
                        final int _tmpBiker_status;
                        _tmpBiker_status = _cursor.getInt(_cursorIndexOfBikerStatus);
                        _result.setBiker_status(_tmpBiker_status);
                        final long _tmpSeconds_since_epoch;
                        _tmpSeconds_since_epoch = _cursor.getLong(_cursorIndexOfSecondsSinceEpoch);
                        _result.setSeconds_since_epoch(_tmpSeconds_since_epoch);
                        final String _tmpAdmin_biker_profile_image_url;
                        _tmpAdmin_biker_profile_image_url = _cursor.getString(_cursorIndexOfBikerProfileImage);
                        _result.setAdmin_biker_profile_image_url(_tmpAdmin_biker_profile_image_url);
                        final String _tmpBiker_date_started;
                        _tmpBiker_date_started = _cursor.getString(_cursorIndexOfBikerStartedDate);
                        _result.setBiker_date_started(_tmpBiker_date_started);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _result.setType(_tmpType);
                        final byte[] _tmpTbt_compressed;
                        _tmpTbt_compressed = _cursor.getBlob(_cursorIndexOfTbtRouteCompressed);
                        _result.setTbtRouteCompressed(_tmpTbt_compressed);
                        final byte[] _tmpRoute_compressed;
                        _tmpRoute_compressed = _cursor.getBlob(_cursorIndexOfRouteCompressed);
                        _result.setRouteCompressed(_tmpRoute_compressed);
                        final String _tmpBike_vin;
                        _tmpBike_vin = _cursor.getString(_cursorIndexOfBikeVin);
                        _result.setBike_vin(_tmpBike_vin);
                        final String _tmpBiker_date_finished;
                        _tmpBiker_date_finished = _cursor.getString(_cursorIndexOfBikerDateFinished);
                        _result.setBiker_date_finished(_tmpBiker_date_finished);
                        final String _tmpBike_model_image;
                        _tmpBike_model_image = _cursor.getString(_cursorIndexOfBikeModelImage);
                        _result.setBike_model_image(_tmpBike_model_image);
                    } else {
                        _result = null;
                    }
                    // A fresh entity, or null, is produced on each invocation; no result is cached
                    // between invocations.
                    return _result;
                } finally {
                    // The cursor is closed on every invocation, so repeated invocations do not
                    // pile up open cursors.
                    _cursor.close();
                }
            }

            // Putting f() here rather than in call() leaves the bound statement usable for any
            // number of call() invocations. finalize runs only when the garbage collector reclaims
            // the Callable, at no predictable time.
            @Override
            protected void finalize() {
                _statement.f();
            }
        });
    }

    /**
     * Same LiveData arrangement as observeRideById, but it matches biker_status against the
     * argument, like getRideAt. When several rows share that biker_status, which one call() maps
     * is up to SQLite, since there is no ORDER BY.
     */
    @Override
    public LiveData<RideDetailsEntity> observeRide(final int status) {
        // Despite the parameter name, the filter is on biker_status; the status column is not
        // used.
        final String _sql = "SELECT * from rides where biker_status =?";
        final androidx.room.m _statement = androidx.room.m.b(_sql, 1);
        int _argIndex = 1;
        // The int widens to long and is bound once for every later invocation.
        _statement.bindLong(_argIndex, status);
        return __db.i().a(new String[]{"rides"}, false, new Callable<RideDetailsEntity>() {
            @Override
            public RideDetailsEntity call() {
                // A fresh cursor over the statement bound above on each invocation, closed in the
                // finally below.
                final Cursor _cursor = androidx.room.u.c_2.a(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.u.b_2.a(_cursor, "id");
                    final int _cursorIndexOfRideid = androidx.room.u.b_2.a(_cursor, "ride_id");
                    final int _cursorIndexOfTitle = androidx.room.u.b_2.a(_cursor, "title");
                    final int _cursorIndexOfDistance = androidx.room.u.b_2.a(_cursor, "distance");
                    final int _cursorIndexOfDuration = androidx.room.u.b_2.a(_cursor, "duration");
                    final int _cursorIndexOfDifficultyLevel = androidx.room.u.b_2.a(_cursor, "difficulty_level");
                    final int _cursorIndexOfStartLocation = androidx.room.u.b_2.a(_cursor, "start_location");
                    final int _cursorIndexOfEndLocation = androidx.room.u.b_2.a(_cursor, "end_location");
                    final int _cursorIndexOfStartDate = androidx.room.u.b_2.a(_cursor, "start_date");
                    final int _cursorIndexOfFinishDae = androidx.room.u.b_2.a(_cursor, "finish_date");
                    final int _cursorIndexOfWayPoints = androidx.room.u.b_2.a(_cursor, "way_points");
                    final int _cursorIndexOfCreatedDate = androidx.room.u.b_2.a(_cursor, "date_created");
                    final int _cursorIndexOfAdminBikerId = androidx.room.u.b_2.a(_cursor, "admin_biker_id");
                    final int _cursorIndexOfCapacity = androidx.room.u.b_2.a(_cursor, "users_capacity");
                    final int _cursorIndexOfRidersFollow = androidx.room.u.b_2.a(_cursor, "users_following");
                    final int _cursorIndexOfRidersCommited = androidx.room.u.b_2.a(_cursor, "users_joined");
                    final int _cursorIndexOfImage = androidx.room.u.b_2.a(_cursor, "image_map");
                    final int _cursorIndexOfDateStarted = androidx.room.u.b_2.a(_cursor, "date_started");
                    final int _cursorIndexOfDateFinishedItem = androidx.room.u.b_2.a(_cursor, "date_finished");
                    final int _cursorIndexOfDateCancelled = androidx.room.u.b_2.a(_cursor, "date_cancelled");
                    final int _cursorIndexOfStatus = androidx.room.u.b_2.a(_cursor, "status");
                    final int _cursorIndexOfPhotIcon = androidx.room.u.b_2.a(_cursor, "photo_icon");
                    final int _cursorIndexOfBikerGroupId = androidx.room.u.b_2.a(_cursor, "biker_group_id");
                    final int _cursorIndexOfBikerId = androidx.room.u.b_2.a(_cursor, "biker_id");
                    final int _cursorIndexOfParentRideId = androidx.room.u.b_2.a(_cursor, "parent_ride_id");
                    final int _cursorIndexOfRideDesc = androidx.room.u.b_2.a(_cursor, "description");
                    final int _cursorIndexOfRoundTripTrue = androidx.room.u.b_2.a(_cursor, "round_trip");
                    final int _cursorIndexOfPlanned = androidx.room.u.b_2.a(_cursor, "planned");
                    final int _cursorIndexOfTags = androidx.room.u.b_2.a(_cursor, "tags");
                    final int _cursorIndexOfMilestoneDistance = androidx.room.u.b_2.a(_cursor, "milestone_distance");
                    final int _cursorIndexOfIsPublic = androidx.room.u.b_2.a(_cursor, "public_ride");
                    final int _cursorIndexOfIsSystem = androidx.room.u.b_2.a(_cursor, "system_ride");
                    final int _cursorIndexOfIsTemplate = androidx.room.u.b_2.a(_cursor, "template_ride");
                    final int _cursorIndexOfBgImage = androidx.room.u.b_2.a(_cursor, "background_image");
                    final int _cursorIndexOfZoneOffSet = androidx.room.u.b_2.a(_cursor, "zone_offset");
                    final int _cursorIndexOfLockedAt = androidx.room.u.b_2.a(_cursor, "locked_at");
                    final int _cursorIndexOfLockedBy = androidx.room.u.b_2.a(_cursor, "locked_by");
                    final int _cursorIndexOfBikerStatus = androidx.room.u.b_2.a(_cursor, "biker_status");
                    final int _cursorIndexOfSecondsSinceEpoch = androidx.room.u.b_2.a(_cursor, "seconds_since_epoch");
                    final int _cursorIndexOfBikerProfileImage = androidx.room.u.b_2.a(_cursor, "admin_biker_profile_image_url");
                    final int _cursorIndexOfBikerStartedDate = androidx.room.u.b_2.a(_cursor, "biker_date_started");
                    final int _cursorIndexOfType = androidx.room.u.b_2.a(_cursor, "type");
                    final int _cursorIndexOfTbtRouteCompressed = androidx.room.u.b_2.a(_cursor, "tbt_compressed");
                    final int _cursorIndexOfRouteCompressed = androidx.room.u.b_2.a(_cursor, "route_compressed");
                    final int _cursorIndexOfBikeVin = androidx.room.u.b_2.a(_cursor, "bike_vin");
                    final int _cursorIndexOfBikerDateFinished = androidx.room.u.b_2.a(_cursor, "biker_date_finished");
                    final int _cursorIndexOfBikeModelImage = androidx.room.u.b_2.a(_cursor, "bike_model_image");
                    final RideDetailsEntity _result;
                    // An empty result maps to null, so the LiveData can carry null while no row
                    // has that biker_status.
                    if (_cursor.moveToFirst()) {
                        _result = new RideDetailsEntity();
                        final long _tmpRide_id;
                        _tmpRide_id = _cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpRide_id);
                        final long _tmpRideid;
                        _tmpRideid = _cursor.getLong(_cursorIndexOfRideid);
                        _result.setRide_id(_tmpRideid);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _result.setTitle(_tmpTitle);
                        final int _tmpDistance;
                        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
                        _result.setDistance(_tmpDistance);
                        final int _tmpDuration;
                        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
                        _result.setDuration(_tmpDuration);
                        final int _tmpDifficulty_level;
                        _tmpDifficulty_level = _cursor.getInt(_cursorIndexOfDifficultyLevel);
                        _result.setDifficulty_level(_tmpDifficulty_level);
                        final String _tmpStart_location;
                        _tmpStart_location = _cursor.getString(_cursorIndexOfStartLocation);
                        _result.setStart_location(_tmpStart_location);
                        final String _tmpEnd_location;
                        _tmpEnd_location = _cursor.getString(_cursorIndexOfEndLocation);
                        _result.setEnd_location(_tmpEnd_location);
                        final String _tmpStart_date;
                        _tmpStart_date = _cursor.getString(_cursorIndexOfStartDate);
                        _result.setStart_date(_tmpStart_date);
                        final String _tmpFinish_date;
                        _tmpFinish_date = _cursor.getString(_cursorIndexOfFinishDae);
                        _result.setFinish_date(_tmpFinish_date);
                        final String _tmpWay_points;
                        _tmpWay_points = _cursor.getString(_cursorIndexOfWayPoints);
                        _result.setWay_points(_tmpWay_points);
                        final String _tmpDate_created;
                        _tmpDate_created = _cursor.getString(_cursorIndexOfCreatedDate);
                        _result.setDate_created(_tmpDate_created);
                        final long _tmpAdmin_biker_id;
                        _tmpAdmin_biker_id = _cursor.getLong(_cursorIndexOfAdminBikerId);
                        _result.setAdmin_biker_id(_tmpAdmin_biker_id);
                        final int _tmpUsers_capacity;
                        _tmpUsers_capacity = _cursor.getInt(_cursorIndexOfCapacity);
                        _result.setUsers_capacity(_tmpUsers_capacity);
                        final int _tmpUsers_following;
                        _tmpUsers_following = _cursor.getInt(_cursorIndexOfRidersFollow);
                        _result.setUsers_following(_tmpUsers_following);
                        final int _tmpUsers_joined;
                        _tmpUsers_joined = _cursor.getInt(_cursorIndexOfRidersCommited);
                        _result.setUsers_joined(_tmpUsers_joined);
                        final String _tmpImage_map;
                        _tmpImage_map = _cursor.getString(_cursorIndexOfImage);
                        _result.setImage_map(_tmpImage_map);
                        final String _tmpDate_started;
                        _tmpDate_started = _cursor.getString(_cursorIndexOfDateStarted);
                        _result.setDate_started(_tmpDate_started);
                        final String _tmpDate_finished;
                        _tmpDate_finished = _cursor.getString(_cursorIndexOfDateFinishedItem);
                        _result.setDate_finished(_tmpDate_finished);
                        final String _tmpDate_cancelled;
                        _tmpDate_cancelled = _cursor.getString(_cursorIndexOfDateCancelled);
                        _result.setDate_cancelled(_tmpDate_cancelled);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        _result.setStatus(_tmpStatus);
                        final String _tmpPhoto_icon;
                        _tmpPhoto_icon = _cursor.getString(_cursorIndexOfPhotIcon);
                        _result.setPhoto_icon(_tmpPhoto_icon);
                        final long _tmpBiker_group_id;
                        _tmpBiker_group_id = _cursor.getLong(_cursorIndexOfBikerGroupId);
                        _result.setBiker_group_id(_tmpBiker_group_id);
                        final long _tmpBiker_id;
                        _tmpBiker_id = _cursor.getLong(_cursorIndexOfBikerId);
                        _result.setBiker_id(_tmpBiker_id);
                        final long _tmpParent_ride_id;
                        _tmpParent_ride_id = _cursor.getLong(_cursorIndexOfParentRideId);
                        _result.setParent_ride_id(_tmpParent_ride_id);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfRideDesc);
                        _result.setDescription(_tmpDescription);
                        final boolean _tmpRound_trip;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfRoundTripTrue);
                        _tmpRound_trip = _tmp != 0;
                        _result.setRoundTrip(_tmpRound_trip);
                        final boolean _tmpPlanned;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPlanned);
                        _tmpPlanned = _tmp_1 != 0;
                        _result.setPlanned(_tmpPlanned);
                        final String _tmpTags;
                        _tmpTags = _cursor.getString(_cursorIndexOfTags);
                        _result.setTags(_tmpTags);
                        final int _tmpMilestoneDistance;
                        _tmpMilestoneDistance = _cursor.getInt(_cursorIndexOfMilestoneDistance);
                        _result.setMilestoneDistance(_tmpMilestoneDistance);
                        final boolean _tmpPublic_ride;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPublic);
                        _tmpPublic_ride = _tmp_2 != 0;
                        _result.setPublic_ride(_tmpPublic_ride);
                        final boolean _tmpSystem_ride;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSystem);
                        _tmpSystem_ride = _tmp_3 != 0;
                        _result.setSystem_ride(_tmpSystem_ride);
                        final boolean _tmpTemplate_ride;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsTemplate);
                        _tmpTemplate_ride = _tmp_4 != 0;
                        _result.setTemplate_ride(_tmpTemplate_ride);
                        final String _tmpBackground_image;
                        _tmpBackground_image = _cursor.getString(_cursorIndexOfBgImage);
                        _result.setBackground_image(_tmpBackground_image);
                        final String _tmpZone_offset;
                        _tmpZone_offset = _cursor.getString(_cursorIndexOfZoneOffSet);
                        _result.setZone_offset(_tmpZone_offset);
                        final String _tmpLocked_at;
                        _tmpLocked_at = _cursor.getString(_cursorIndexOfLockedAt);
                        _result.setLocked_at(_tmpLocked_at);
                        final long _tmpLocked_by;
                        _tmpLocked_by = _cursor.getLong(_cursorIndexOfLockedBy);
                        _result.setLocked_by(_tmpLocked_by);
                        final int _tmpBiker_status;
                        _tmpBiker_status = _cursor.getInt(_cursorIndexOfBikerStatus);
                        _result.setBiker_status(_tmpBiker_status);
                        final long _tmpSeconds_since_epoch;
                        _tmpSeconds_since_epoch = _cursor.getLong(_cursorIndexOfSecondsSinceEpoch);
                        _result.setSeconds_since_epoch(_tmpSeconds_since_epoch);
                        final String _tmpAdmin_biker_profile_image_url;
                        _tmpAdmin_biker_profile_image_url = _cursor.getString(_cursorIndexOfBikerProfileImage);
                        _result.setAdmin_biker_profile_image_url(_tmpAdmin_biker_profile_image_url);
                        final String _tmpBiker_date_started;
                        _tmpBiker_date_started = _cursor.getString(_cursorIndexOfBikerStartedDate);
                        _result.setBiker_date_started(_tmpBiker_date_started);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _result.setType(_tmpType);
                        final byte[] _tmpTbt_compressed;
                        _tmpTbt_compressed = _cursor.getBlob(_cursorIndexOfTbtRouteCompressed);
                        _result.setTbtRouteCompressed(_tmpTbt_compressed);
                        final byte[] _tmpRoute_compressed;
                        _tmpRoute_compressed = _cursor.getBlob(_cursorIndexOfRouteCompressed);
                        _result.setRouteCompressed(_tmpRoute_compressed);
                        final String _tmpBike_vin;
                        _tmpBike_vin = _cursor.getString(_cursorIndexOfBikeVin);
                        _result.setBike_vin(_tmpBike_vin);
                        final String _tmpBiker_date_finished;
                        _tmpBiker_date_finished = _cursor.getString(_cursorIndexOfBikerDateFinished);
                        _result.setBiker_date_finished(_tmpBiker_date_finished);
                        final String _tmpBike_model_image;
                        _tmpBike_model_image = _cursor.getString(_cursorIndexOfBikeModelImage);
                        _result.setBike_model_image(_tmpBike_model_image);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing per invocation leaves the shared statement untouched for the next
                    // call().
                    _cursor.close();
                }
            }

            // Same deferred f() as in observeRideById: the shared statement outlives every call().
            @Override
            protected void finalize() {
                _statement.f();
            }
        });
    }

    /**
     * Builds one nine-argument query for ride lists and returns a factory for page sources over
     * it. Rows must match planTab on planned and pass status and biker_status tests. They are
     * sorted by a rank computed from status and seconds_since_epoch, then by seconds_since_epoch.
     * The arguments are bound once, so every source the factory creates runs the query with the
     * same values.
     */
    @Override
    public a.q.d_2.a_2<Integer, RideDetailsEntity> getPagedRides(final int statusScheduled,
            final int statusFinishedAndCancelled, final int bikerStatusCompleted,
            final int bikerStatusCancelled, final int dayNightCycle, final boolean planTab) {
        // WHERE requires planned to equal the planTab flag. It rejects a row whose status is
        // statusScheduled and whose biker_Status is bikerStatusCancelled (the OR fails only when
        // both match). It also requires biker_status to differ from statusFinishedAndCancelled,
        // bikerStatusCompleted and bikerStatusCancelled. biker_Status and biker_status name the
        // same column, because SQLite column names are case-insensitive.
        final String _sql = "SELECT *from rides where (planned =? AND(status !=? OR biker_Status != ?)) AND (biker_status !=? AND biker_status !=? AND biker_status !=?) ORDER BY CASE WHEN status =? - 1 THEN 0 WHEN (seconds_since_epoch > (strftime('%s',Date('now'))-?) AND seconds_since_epoch < (strftime('%s',Date('now'))+?)) THEN 1 WHEN seconds_since_epoch > (strftime('%s',Date('now'))) THEN 2 ELSE (strftime('%s',Date('now'))) - seconds_since_epoch END asc,seconds_since_epoch asc";
        // 9 matches the nine ? marks, and the bind calls below fill them strictly by position, so
        // reordering the SQL means reordering these too. Rows that share a rank keep ascending
        // seconds_since_epoch order, earliest first.
        final androidx.room.m _statement = androidx.room.m.b(_sql, 9);
        int _argIndex = 1;
        final int _tmp;
        // planned is stored as 1 or 0, so true selects planned rides and false selects unplanned
        // ones.
        _tmp = planTab ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // Placeholder 2 is status in the OR pair; statusScheduled is bound again at placeholder 7.
        _statement.bindLong(_argIndex, statusScheduled);
        _argIndex = 3;
        // Placeholder 3 is biker_Status in the OR pair; the same bikerStatusCancelled is bound
        // again at placeholder 6.
        _statement.bindLong(_argIndex, bikerStatusCancelled);
        _argIndex = 4;
        // Placeholder 4 is the first biker_status exclusion and takes statusFinishedAndCancelled,
        // compared here against biker_status.
        _statement.bindLong(_argIndex, statusFinishedAndCancelled);
        _argIndex = 5;
        // Placeholder 5 drops rows whose biker_status is bikerStatusCompleted.
        _statement.bindLong(_argIndex, bikerStatusCompleted);
        _argIndex = 6;
        // Placeholder 6 is the second use of bikerStatusCancelled, this time as an outright
        // exclusion.
        _statement.bindLong(_argIndex, bikerStatusCancelled);
        _argIndex = 7;
        // Placeholder 7 feeds CASE WHEN status = ? - 1, so the top rank 0 goes to rows whose
        // status is one less than statusScheduled. For example, statusScheduled 3 puts status 2
        // rows first.
        _statement.bindLong(_argIndex, statusScheduled);
        _argIndex = 8;
        // Placeholders 8 and 9 both hold dayNightCycle, D, the half-width of a window around M =
        // strftime('%s', Date('now')), the epoch seconds of the current UTC day's midnight. Rank 1
        // means M - D < seconds_since_epoch < M + D. Rank 2 means later than M but outside that
        // window. Otherwise the rank is M - seconds_since_epoch. With M = 1000000 and D = 3600:
        // 1000600 ranks 1, 1007200 ranks 2, 992800 ranks 7200 and 989200 ranks 10800, so past
        // rides follow most recent first.
        _statement.bindLong(_argIndex, dayNightCycle);
        _argIndex = 9;
        // D must be at least 3 for every past ride to rank above 2. With D = 0, a ride at exactly
        // M ranks 0, alongside the status matches.
        _statement.bindLong(_argIndex, dayNightCycle);
        // The factory holds nothing but the captured statement. Each a() call returns a new source
        // over that same bound statement, so every source repeats the query with identical
        // arguments. M is computed by SQLite each time the query executes, not here.
        return new a.q.d_2.a_2<Integer, RideDetailsEntity>() {
            @Override
            public androidx.room.t.a_2<RideDetailsEntity> a() {
                // The source is given the database, the shared statement, false and the table name
                // "rides"; only the row-to-entity conversion below is supplied here.
                return new androidx.room.t.a_2<RideDetailsEntity>(__db, _statement, false, "rides") {
                    // Converts a cursor handed in by the source into entities. It neither closes
                    // the cursor nor moves it back, so ownership and position stay with the
                    // caller, and rows are read from the current position onward.
                    @Override
                    protected List<RideDetailsEntity> a(Cursor cursor) {
                        // The forty-seven name lookups run once per cursor, not once per row.
                        final int _cursorIndexOfId = androidx.room.u.b_2.a(cursor, "id");
                        final int _cursorIndexOfRideid = androidx.room.u.b_2.a(cursor, "ride_id");
                        final int _cursorIndexOfTitle = androidx.room.u.b_2.a(cursor, "title");
                        final int _cursorIndexOfDistance = androidx.room.u.b_2.a(cursor, "distance");
                        final int _cursorIndexOfDuration = androidx.room.u.b_2.a(cursor, "duration");
                        final int _cursorIndexOfDifficultyLevel = androidx.room.u.b_2.a(cursor, "difficulty_level");
                        final int _cursorIndexOfStartLocation = androidx.room.u.b_2.a(cursor, "start_location");
                        final int _cursorIndexOfEndLocation = androidx.room.u.b_2.a(cursor, "end_location");
                        final int _cursorIndexOfStartDate = androidx.room.u.b_2.a(cursor, "start_date");
                        final int _cursorIndexOfFinishDae = androidx.room.u.b_2.a(cursor, "finish_date");
                        final int _cursorIndexOfWayPoints = androidx.room.u.b_2.a(cursor, "way_points");
                        final int _cursorIndexOfCreatedDate = androidx.room.u.b_2.a(cursor, "date_created");
                        final int _cursorIndexOfAdminBikerId = androidx.room.u.b_2.a(cursor, "admin_biker_id");
                        final int _cursorIndexOfCapacity = androidx.room.u.b_2.a(cursor, "users_capacity");
                        final int _cursorIndexOfRidersFollow = androidx.room.u.b_2.a(cursor, "users_following");
                        final int _cursorIndexOfRidersCommited = androidx.room.u.b_2.a(cursor, "users_joined");
                        final int _cursorIndexOfImage = androidx.room.u.b_2.a(cursor, "image_map");
                        final int _cursorIndexOfDateStarted = androidx.room.u.b_2.a(cursor, "date_started");
                        final int _cursorIndexOfDateFinishedItem = androidx.room.u.b_2.a(cursor, "date_finished");
                        final int _cursorIndexOfDateCancelled = androidx.room.u.b_2.a(cursor, "date_cancelled");
                        final int _cursorIndexOfStatus = androidx.room.u.b_2.a(cursor, "status");
                        final int _cursorIndexOfPhotIcon = androidx.room.u.b_2.a(cursor, "photo_icon");
                        final int _cursorIndexOfBikerGroupId = androidx.room.u.b_2.a(cursor, "biker_group_id");
                        final int _cursorIndexOfBikerId = androidx.room.u.b_2.a(cursor, "biker_id");
                        final int _cursorIndexOfParentRideId = androidx.room.u.b_2.a(cursor, "parent_ride_id");
                        final int _cursorIndexOfRideDesc = androidx.room.u.b_2.a(cursor, "description");
                        final int _cursorIndexOfRoundTripTrue = androidx.room.u.b_2.a(cursor, "round_trip");
                        final int _cursorIndexOfPlanned = androidx.room.u.b_2.a(cursor, "planned");
                        final int _cursorIndexOfTags = androidx.room.u.b_2.a(cursor, "tags");
                        final int _cursorIndexOfMilestoneDistance = androidx.room.u.b_2.a(cursor, "milestone_distance");
                        final int _cursorIndexOfIsPublic = androidx.room.u.b_2.a(cursor, "public_ride");
                        final int _cursorIndexOfIsSystem = androidx.room.u.b_2.a(cursor, "system_ride");
                        final int _cursorIndexOfIsTemplate = androidx.room.u.b_2.a(cursor, "template_ride");
                        final int _cursorIndexOfBgImage = androidx.room.u.b_2.a(cursor, "background_image");
                        final int _cursorIndexOfZoneOffSet = androidx.room.u.b_2.a(cursor, "zone_offset");
                        final int _cursorIndexOfLockedAt = androidx.room.u.b_2.a(cursor, "locked_at");
                        final int _cursorIndexOfLockedBy = androidx.room.u.b_2.a(cursor, "locked_by");
                        final int _cursorIndexOfBikerStatus = androidx.room.u.b_2.a(cursor, "biker_status");
                        final int _cursorIndexOfSecondsSinceEpoch = androidx.room.u.b_2.a(cursor, "seconds_since_epoch");
                        final int _cursorIndexOfBikerProfileImage = androidx.room.u.b_2.a(cursor, "admin_biker_profile_image_url");
                        final int _cursorIndexOfBikerStartedDate = androidx.room.u.b_2.a(cursor, "biker_date_started");
                        final int _cursorIndexOfType = androidx.room.u.b_2.a(cursor, "type");
                        final int _cursorIndexOfTbtRouteCompressed = androidx.room.u.b_2.a(cursor, "tbt_compressed");
                        final int _cursorIndexOfRouteCompressed = androidx.room.u.b_2.a(cursor, "route_compressed");
                        final int _cursorIndexOfBikeVin = androidx.room.u.b_2.a(cursor, "bike_vin");
                        final int _cursorIndexOfBikerDateFinished = androidx.room.u.b_2.a(cursor, "biker_date_finished");
                        final int _cursorIndexOfBikeModelImage = androidx.room.u.b_2.a(cursor, "bike_model_image");
                        // Sized from getCount so the list does not grow while it fills. An empty
                        // cursor yields an empty list, never null, unlike the single-row readers.
                        final List<RideDetailsEntity> _result = new ArrayList<RideDetailsEntity>(cursor.getCount());
                        // moveToNext advances before each read, so a cursor positioned before its
                        // first row yields every row, in ORDER BY order.
                        while (cursor.moveToNext()) {
                            final RideDetailsEntity _item;
                            _item = new RideDetailsEntity();
                            final long _tmpRide_id;
                            // Same column-to-setter mapping as the single-row readers, applied to
                            // a fresh _item for each row.
                            _tmpRide_id = cursor.getLong(_cursorIndexOfId);
                            _item.setId(_tmpRide_id);
                            final long _tmpRideid;
                            _tmpRideid = cursor.getLong(_cursorIndexOfRideid);
                            _item.setRide_id(_tmpRideid);
                            final String _tmpTitle;
                            _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                            _item.setTitle(_tmpTitle);
                            final int _tmpDistance;
                            _tmpDistance = cursor.getInt(_cursorIndexOfDistance);
                            _item.setDistance(_tmpDistance);
                            final int _tmpDuration;
                            _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
                            _item.setDuration(_tmpDuration);
                            final int _tmpDifficulty_level;
                            _tmpDifficulty_level = cursor.getInt(_cursorIndexOfDifficultyLevel);
                            _item.setDifficulty_level(_tmpDifficulty_level);
                            final String _tmpStart_location;
                            _tmpStart_location = cursor.getString(_cursorIndexOfStartLocation);
                            _item.setStart_location(_tmpStart_location);
                            final String _tmpEnd_location;
                            _tmpEnd_location = cursor.getString(_cursorIndexOfEndLocation);
                            _item.setEnd_location(_tmpEnd_location);
                            final String _tmpStart_date;
                            _tmpStart_date = cursor.getString(_cursorIndexOfStartDate);
                            _item.setStart_date(_tmpStart_date);
                            final String _tmpFinish_date;
                            _tmpFinish_date = cursor.getString(_cursorIndexOfFinishDae);
                            _item.setFinish_date(_tmpFinish_date);
                            final String _tmpWay_points;
                            _tmpWay_points = cursor.getString(_cursorIndexOfWayPoints);
                            _item.setWay_points(_tmpWay_points);
                            final String _tmpDate_created;
                            _tmpDate_created = cursor.getString(_cursorIndexOfCreatedDate);
                            _item.setDate_created(_tmpDate_created);
                            final long _tmpAdmin_biker_id;
                            _tmpAdmin_biker_id = cursor.getLong(_cursorIndexOfAdminBikerId);
                            _item.setAdmin_biker_id(_tmpAdmin_biker_id);
                            final int _tmpUsers_capacity;
                            _tmpUsers_capacity = cursor.getInt(_cursorIndexOfCapacity);
                            _item.setUsers_capacity(_tmpUsers_capacity);
                            final int _tmpUsers_following;
                            _tmpUsers_following = cursor.getInt(_cursorIndexOfRidersFollow);
                            _item.setUsers_following(_tmpUsers_following);
                            final int _tmpUsers_joined;
                            _tmpUsers_joined = cursor.getInt(_cursorIndexOfRidersCommited);
                            _item.setUsers_joined(_tmpUsers_joined);
                            final String _tmpImage_map;
                            _tmpImage_map = cursor.getString(_cursorIndexOfImage);
                            _item.setImage_map(_tmpImage_map);
                            final String _tmpDate_started;
                            _tmpDate_started = cursor.getString(_cursorIndexOfDateStarted);
                            _item.setDate_started(_tmpDate_started);
                            final String _tmpDate_finished;
                            _tmpDate_finished = cursor.getString(_cursorIndexOfDateFinishedItem);
                            _item.setDate_finished(_tmpDate_finished);
                            final String _tmpDate_cancelled;
                            _tmpDate_cancelled = cursor.getString(_cursorIndexOfDateCancelled);
                            _item.setDate_cancelled(_tmpDate_cancelled);
                            final int _tmpStatus;
                            _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
                            _item.setStatus(_tmpStatus);
                            final String _tmpPhoto_icon;
                            _tmpPhoto_icon = cursor.getString(_cursorIndexOfPhotIcon);
                            _item.setPhoto_icon(_tmpPhoto_icon);
                            final long _tmpBiker_group_id;
                            _tmpBiker_group_id = cursor.getLong(_cursorIndexOfBikerGroupId);
                            _item.setBiker_group_id(_tmpBiker_group_id);
                            final long _tmpBiker_id;
                            _tmpBiker_id = cursor.getLong(_cursorIndexOfBikerId);
                            _item.setBiker_id(_tmpBiker_id);
                            final long _tmpParent_ride_id;
                            _tmpParent_ride_id = cursor.getLong(_cursorIndexOfParentRideId);
                            _item.setParent_ride_id(_tmpParent_ride_id);
                            final String _tmpDescription;
                            _tmpDescription = cursor.getString(_cursorIndexOfRideDesc);
                            _item.setDescription(_tmpDescription);
                            final boolean _tmpRound_trip;
                            final int _tmp_1;
                            _tmp_1 = cursor.getInt(_cursorIndexOfRoundTripTrue);
                            // The flags use the same rule as elsewhere: any nonzero stored value
                            // becomes true.
                            _tmpRound_trip = _tmp_1 != 0;
                            _item.setRoundTrip(_tmpRound_trip);
                            final boolean _tmpPlanned;
                            final int _tmp_2;
                            _tmp_2 = cursor.getInt(_cursorIndexOfPlanned);
                            _tmpPlanned = _tmp_2 != 0;
                            _item.setPlanned(_tmpPlanned);
                            final String _tmpTags;
                            _tmpTags = cursor.getString(_cursorIndexOfTags);
                            _item.setTags(_tmpTags);
                            final int _tmpMilestoneDistance;
                            _tmpMilestoneDistance = cursor.getInt(_cursorIndexOfMilestoneDistance);
                            _item.setMilestoneDistance(_tmpMilestoneDistance);
                            final boolean _tmpPublic_ride;
                            final int _tmp_3;
                            _tmp_3 = cursor.getInt(_cursorIndexOfIsPublic);
                            _tmpPublic_ride = _tmp_3 != 0;
                            _item.setPublic_ride(_tmpPublic_ride);
                            final boolean _tmpSystem_ride;
                            final int _tmp_4;
                            _tmp_4 = cursor.getInt(_cursorIndexOfIsSystem);
                            _tmpSystem_ride = _tmp_4 != 0;
                            _item.setSystem_ride(_tmpSystem_ride);
                            final boolean _tmpTemplate_ride;
                            final int _tmp_5;
                            _tmp_5 = cursor.getInt(_cursorIndexOfIsTemplate);
                            _tmpTemplate_ride = _tmp_5 != 0;
                            _item.setTemplate_ride(_tmpTemplate_ride);
                            final String _tmpBackground_image;
                            _tmpBackground_image = cursor.getString(_cursorIndexOfBgImage);
                            _item.setBackground_image(_tmpBackground_image);
                            final String _tmpZone_offset;
                            _tmpZone_offset = cursor.getString(_cursorIndexOfZoneOffSet);
                            _item.setZone_offset(_tmpZone_offset);
                            final String _tmpLocked_at;
                            _tmpLocked_at = cursor.getString(_cursorIndexOfLockedAt);
                            _item.setLocked_at(_tmpLocked_at);
                            final long _tmpLocked_by;
                            _tmpLocked_by = cursor.getLong(_cursorIndexOfLockedBy);
                            _item.setLocked_by(_tmpLocked_by);
                            final int _tmpBiker_status;
                            _tmpBiker_status = cursor.getInt(_cursorIndexOfBikerStatus);
                            _item.setBiker_status(_tmpBiker_status);
                            final long _tmpSeconds_since_epoch;
                            _tmpSeconds_since_epoch = cursor.getLong(_cursorIndexOfSecondsSinceEpoch);
                            _item.setSeconds_since_epoch(_tmpSeconds_since_epoch);
                            final String _tmpAdmin_biker_profile_image_url;
                            _tmpAdmin_biker_profile_image_url = cursor.getString(_cursorIndexOfBikerProfileImage);
                            _item.setAdmin_biker_profile_image_url(_tmpAdmin_biker_profile_image_url);
                            final String _tmpBiker_date_started;
                            _tmpBiker_date_started = cursor.getString(_cursorIndexOfBikerStartedDate);
                            _item.setBiker_date_started(_tmpBiker_date_started);
                            final int _tmpType;
                            _tmpType = cursor.getInt(_cursorIndexOfType);
                            _item.setType(_tmpType);
                            final byte[] _tmpTbt_compressed;
                            // Each row's two blobs are copied into its entity, so a page of rides
                            // carries all their compressed route data.
                            _tmpTbt_compressed = cursor.getBlob(_cursorIndexOfTbtRouteCompressed);
                            _item.setTbtRouteCompressed(_tmpTbt_compressed);
                            final byte[] _tmpRoute_compressed;
                            _tmpRoute_compressed = cursor.getBlob(_cursorIndexOfRouteCompressed);
                            _item.setRouteCompressed(_tmpRoute_compressed);
                            final String _tmpBike_vin;
                            _tmpBike_vin = cursor.getString(_cursorIndexOfBikeVin);
                            _item.setBike_vin(_tmpBike_vin);
                            final String _tmpBiker_date_finished;
                            _tmpBiker_date_finished = cursor.getString(_cursorIndexOfBikerDateFinished);
                            _item.setBiker_date_finished(_tmpBiker_date_finished);
                            final String _tmpBike_model_image;
                            _tmpBike_model_image = cursor.getString(_cursorIndexOfBikeModelImage);
                            _item.setBike_model_image(_tmpBike_model_image);
                            // Appended in cursor order, so the list keeps the ranking from the
                            // query.
                            _result.add(_item);
                        }
                        // Returns the filled list; the cursor stays open for its owner to close.
                        return _result;
                    }
                };
            }
        };
    }
}
