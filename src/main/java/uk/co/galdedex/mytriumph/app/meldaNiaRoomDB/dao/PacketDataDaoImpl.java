/*
 * Keeps PacketDataEntity rows in data_packet, each holding a packet ID, a ride ID and a byte blob.
 * insert and delete pass the entity to their adapter inside a try/finally around the shared __db
 * handle. getAll reads every row back, builds each entity with its (packet, rideID) constructor
 * and then sets packetID.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import android.database.Cursor;

import a.t.a.f_2;
import androidx.room.j;
import androidx.room.m;
import androidx.room.u.b_2;
import androidx.room.u.c_2;

import java.util.ArrayList;
import java.util.List;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.PacketDataEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PacketDataDaoImpl implements PacketDataDao {
    private final j __db;

    private final androidx.room.c_2<PacketDataEntity> __insertionAdapterOfPacketDataEntity;

    private final androidx.room.b_2<PacketDataEntity> __deletionAdapterOfPacketDataEntity;

    public PacketDataDaoImpl(j __db) {
        this.__db = __db;
        this.__insertionAdapterOfPacketDataEntity = new androidx.room.c_2<PacketDataEntity>(__db) {
            @Override
            public String c() {
                // nullif(?, 0) stores NULL rather than 0 for an unset packetID. OR ABORT raises an
                // error on a key conflict instead of overwriting.
                return "INSERT OR ABORT INTO `data_packet` (`packetID`,`rideID`,`packet`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void a(f_2 stmt, PacketDataEntity value) {
                stmt.bindLong(1, value.packetID);
                stmt.bindLong(2, value.rideID);
                // A null array is bound as SQL NULL instead of going to bindBlob.
                if (value.packet == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindBlob(3, value.packet);
                }
            }
        };
        this.__deletionAdapterOfPacketDataEntity = new androidx.room.b_2<PacketDataEntity>(__db) {
            @Override
            public String c() {
                // Rows are matched on packetID alone; rideID and packet are not checked.
                return "DELETE FROM `data_packet` WHERE `packetID` = ?";
            }

            @Override
            public void a(f_2 stmt, PacketDataEntity value) {
                stmt.bindLong(1, value.packetID);
            }
        };
    }

    @Override
    public void insert(PacketDataEntity packet) {
        this.__db.b();
        this.__db.c();
        try {
            this.__insertionAdapterOfPacketDataEntity.a(packet);
            this.__db.o();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public void delete(PacketDataEntity packet) {
        this.__db.b();
        this.__db.c();
        try {
            this.__deletionAdapterOfPacketDataEntity.a(packet);
            // Same bracketing as insert: o() only after the adapter returns, and g() on every
            // path.
            this.__db.o();
        } finally {
            this.__db.g();
        }
    }

    @Override
    public List<PacketDataEntity> getAll() {
        // There is no WHERE or ORDER BY, so every packet of every ride comes back in no set order.
        // m.b gets 0 because the query has no placeholders.
        final String _sql = "SELECT * from data_packet";
        final m _statement = m.b(_sql, 0);
        this.__db.b();
        final Cursor _cursor = c_2.a(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPacketID = b_2.a(_cursor, "packetID");
            final int _cursorIndexOfRideID = b_2.a(_cursor, "rideID");
            final int _cursorIndexOfPacket = b_2.a(_cursor, "packet");
            final List<PacketDataEntity> _result = new ArrayList<PacketDataEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PacketDataEntity _item;
                final int _tmpRideID;
                _tmpRideID = _cursor.getInt(_cursorIndexOfRideID);
                final byte[] _tmpPacket;
                _tmpPacket = _cursor.getBlob(_cursorIndexOfPacket);
                // The constructor takes the blob first and then rideID. packetID is not a
                // constructor argument, so it is set afterwards.
                _item = new PacketDataEntity(_tmpPacket, _tmpRideID);
                _item.packetID = _cursor.getInt(_cursorIndexOfPacketID);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if reading a row throws.
            _cursor.close();
            _statement.f();
        }
    }
}
