// Thin class: the short name androidx.room.l for the served androidx.room.RoomOpenHelper (Room 2.2.5),
// with its Delegate (a_2, whose short abstract methods the generated _Impl fills in, bridged from the
// real ones) and ValidationResult (b_2).
package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class l extends RoomOpenHelper {
    public l(androidx.room.a_2 configuration, a_2 delegate, String identityHash, String legacyHash) {
        super(configuration.real, delegate, identityHash, legacyHash);
    }

    /** RoomOpenHelper.Delegate. */
    public abstract static class a_2 extends RoomOpenHelper.Delegate {
        public a_2(int version) {
            super(version);
        }

        /** createAllTables */
        public abstract void a(a.t.a.b_2 db);

        /** dropAllTables */
        public abstract void b(a.t.a.b_2 db);

        /** onCreate */
        protected abstract void c(a.t.a.b_2 db);

        /** onOpen */
        public abstract void d(a.t.a.b_2 db);

        /** onPostMigrate */
        public abstract void e(a.t.a.b_2 db);

        /** onPreMigrate */
        public abstract void f(a.t.a.b_2 db);

        /** onValidateSchema */
        protected abstract b_2 g(a.t.a.b_2 db);

        @Override
        protected void createAllTables(SupportSQLiteDatabase db) {
            a(a.t.a.b_2.wrap(db));
        }

        @Override
        protected void dropAllTables(SupportSQLiteDatabase db) {
            b(a.t.a.b_2.wrap(db));
        }

        @Override
        protected void onCreate(SupportSQLiteDatabase db) {
            c(a.t.a.b_2.wrap(db));
        }

        @Override
        protected void onOpen(SupportSQLiteDatabase db) {
            d(a.t.a.b_2.wrap(db));
        }

        @Override
        protected void onPostMigrate(SupportSQLiteDatabase db) {
            e(a.t.a.b_2.wrap(db));
        }

        @Override
        protected void onPreMigrate(SupportSQLiteDatabase db) {
            f(a.t.a.b_2.wrap(db));
        }

        @Override
        protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            return g(a.t.a.b_2.wrap(db));
        }
    }

    /** RoomOpenHelper.ValidationResult. */
    public static class b_2 extends RoomOpenHelper.ValidationResult {
        public b_2(boolean isValid, String expectedFoundMsg) {
            super(isValid, expectedFoundMsg);
        }
    }
}
