/*
 * Stores and reads biker profiles in the biker table through the j instance held in __db. save
 * writes one BikerEntity with an INSERT OR REPLACE statement, and the insertion adapter fills its
 * columns by position from the entity's getters. getBikerLiveData and getBiker both run SELECT *
 * from biker and map only the first row back through setters, returning null when the table is
 * empty. The first wraps the query in a Callable handed to __db.i().a; the second runs it directly
 * on the calling thread. Column names in the insert SQL, the bind positions and the names read
 * back must all stay in step.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.j;
import androidx.room.m;
import androidx.room.u.b_2;
import androidx.room.u.c_2;

import java.util.concurrent.Callable;

import a.t.a.f_2;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;

/**
 * Implements BikerDao2 by mapping all 43 columns of biker by hand in each direction. Adding or
 * renaming a column means changing the insert SQL, the binder in a(), and the column lookups and
 * setters in both read methods.
 */
public final class BikerDaoImpl implements BikerDao2 {
  /**
   * Shared by every method and handed to both adapter constructors. save, getBikerLiveData and
   * getBiker all route their calls through this one instance.
   */
  private final j __db;

  /**
   * Built once in the constructor and reused by each save call. Its c() returns the insert SQL,
   * and its a(stmt, value) binds one entity's fields into stmt.
   */
  private final androidx.room.c_2<BikerEntity> __insertionAdapterOfBikerEntity;

  /**
   * Wires both anonymous adapters to the same __db that is passed in. Only the insertion adapter
   * is stored in a field, and each DAO instance builds its own adapters rather than sharing them.
   */
  public BikerDaoImpl(j __db) {
    this.__db = __db;
    this.__insertionAdapterOfBikerEntity = new androidx.room.c_2<BikerEntity>(__db) {
      @Override
      public String c() {
        // The column order here fixes every bind index in a() below: id is 1, firstName is 2, and
        // so on up to years_of_riding at 43. With INSERT OR REPLACE, SQLite removes the existing
        // row and writes this one when a uniqueness constraint is hit, instead of raising an
        // error, so save also serves as an update.
        return "INSERT OR REPLACE INTO `biker` (`id`,`firstName`,`middleName`,`lastName`,`callSign`,`country`,`dob`,`Male`,`Female`,`Other`,`IsLocationChecked`,`IsPersonalInfoChecked`,`IsLogsChecked`,`IsBikerChecked`,`accessLevel`,`occupation`,`phone_mobile1`,`email1`,`shareLocation`,`otpVerified`,`profileImageUrl`,`backgroundImageUrl`,`email1Verified`,`bloodGroup`,`address`,`licenseNumber`,`licenseIssued`,`license_valid_till`,`emergency_contact`,`photoProfile`,`photo_background`,`user_id`,`default_vehicle_id`,`auth_method`,`facebook_metadata`,`gplus_metadata`,`twitter_metadata`,`cm_paired`,`tags`,`zone_offset`,`notification_settings`,`gender`,`years_of_riding`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(f_2 stmt, BikerEntity value) {
        // The id is bound without a null branch, so the entity's id value is written to the id
        // column exactly as given.
        stmt.bindLong(1, value.getId());
        // Null strings are bound with bindNull instead of being passed to bindString, so a missing
        // first name is stored as SQL NULL. The same pattern repeats for every text column below.
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getMiddleName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMiddleName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        if (value.getCallSign() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCallSign());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCountry());
        }
        if (value.getDob() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDob());
        }
        // Male, Female and Other are three separate flags, each stored as its own 1 or 0. Nothing
        // here forces exactly one of them to be set, so all three may be 1, or all 0.
        final int _tmpMale;
        _tmpMale = value.isMale() ? 1 : 0;
        stmt.bindLong(8, _tmpMale);
        final int _tmpFemale;
        _tmpFemale = value.isFemale() ? 1 : 0;
        stmt.bindLong(9, _tmpFemale);
        final int _tmpOther;
        _tmpOther = value.isOther() ? 1 : 0;
        stmt.bindLong(10, _tmpOther);
        // The four Is...Checked flags follow the same rule at positions 11 to 14: true binds 1 and
        // false binds 0.
        final int _tmpIsLocationChecked;
        _tmpIsLocationChecked = value.getIsLocationChecked() ? 1 : 0;
        stmt.bindLong(11, _tmpIsLocationChecked);
        final int _tmpIsPersonalInfoChecked;
        _tmpIsPersonalInfoChecked = value.getIsPersonalInfoChecked() ? 1 : 0;
        stmt.bindLong(12, _tmpIsPersonalInfoChecked);
        final int _tmpIsLogsChecked;
        _tmpIsLogsChecked = value.getIsLogsChecked() ? 1 : 0;
        stmt.bindLong(13, _tmpIsLogsChecked);
        final int _tmpIsBikerChecked;
        _tmpIsBikerChecked = value.getIsBikerChecked() ? 1 : 0;
        stmt.bindLong(14, _tmpIsBikerChecked);
        // accessLevel is bound without a null branch at 15, and the readers get it back with
        // getInt into setAccessLevel.
        stmt.bindLong(15, value.getAccessLevel());
        if (value.getOccupation() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getOccupation());
        }
        // The getter names differ from the column names here: getPhoneMobile fills phone_mobile1
        // at 17 and getEmail fills email1 at 18. The read side must look up those same column
        // names.
        if (value.getPhoneMobile() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPhoneMobile());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getEmail());
        }
        // shareLocation and otpVerified are flags at 19 and 20, stored as 1 or 0 like the gender
        // flags above.
        final int _tmpShareLocation;
        _tmpShareLocation = value.isShareLocation() ? 1 : 0;
        stmt.bindLong(19, _tmpShareLocation);
        final int _tmpOtpVerified;
        _tmpOtpVerified = value.isOtpVerified() ? 1 : 0;
        stmt.bindLong(20, _tmpOtpVerified);
        if (value.getProfileImageUrl() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProfileImageUrl());
        }
        if (value.getBackgroundImageUrl() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getBackgroundImageUrl());
        }
        // email1Verified at 23 is a separate flag from the email1 text column at 18. The two are
        // bound independently and are not checked against each other.
        final int _tmpEmail1Verified;
        _tmpEmail1Verified = value.isEmail1Verified() ? 1 : 0;
        stmt.bindLong(23, _tmpEmail1Verified);
        if (value.getBloodGroup() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getBloodGroup());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getAddress());
        }
        if (value.getLicenseNumber() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getLicenseNumber());
        }
        // License dates are bound as plain strings, so whatever format the entity holds is stored
        // as text. No date parsing happens here.
        if (value.getLicenseIssued() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getLicenseIssued());
        }
        if (value.getLicenseValidTill() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getLicenseValidTill());
        }
        if (value.getEmergencyContact() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getEmergencyContact());
        }
        if (value.getPhotoProfile() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPhotoProfile());
        }
        if (value.getPhotoBackground() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getPhotoBackground());
        }
        // user_id, default_vehicle_id and auth_method (positions 32 to 34) are bound without a
        // null check. The readers get user_id and default_vehicle_id back with getLong and
        // auth_method with getInt.
        stmt.bindLong(32, value.getUserID());
        stmt.bindLong(33, value.getDefaultVehicleID());
        stmt.bindLong(34, value.getAuthMethod());
        // This class treats the three social metadata columns as opaque strings: each is written
        // as given, or as NULL.
        if (value.getFacebookMetadata() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getFacebookMetadata());
        }
        if (value.getGplusMetadata() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getGplusMetadata());
        }
        if (value.getTwitterMetadata() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getTwitterMetadata());
        }
        // cm_paired at 38 is the last flag column. Every flag in this binder uses the same 1-or-0
        // mapping, which the readers undo with a != 0 test.
        final int _tmpCmPaired;
        _tmpCmPaired = value.isCmPaired() ? 1 : 0;
        stmt.bindLong(38, _tmpCmPaired);
        if (value.getTags() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getTags());
        }
        if (value.getZoneOffset() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getZoneOffset());
        }
        if (value.getNotificationSettings() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getNotificationSettings());
        }
        if (value.getGender() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getGender());
        }
        // years_of_riding is stored as text, not a number, and sits at position 43, matching the
        // last column in the SQL.
        if (value.getYearsOfRiding() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getYearsOfRiding());
        }
      }
    };
    // The deletion adapter is built but never kept
    new androidx.room.b_2<BikerEntity>(__db) {
      @Override
      public String c() {
        return "DELETE FROM `biker` WHERE `id` = ?";
      }

      @Override
      public void a(f_2 stmt, BikerEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Writes one biker through the insertion adapter, with the calls in a fixed order. __db.b() and
   * __db.c() run before the write, __db.o() runs only after a(biker) returns normally, and
   * __db.g() runs in finally on every path. An exception from binding or executing therefore skips
   * o() but still reaches g().
   */
  @Override
  public void save(final BikerEntity biker) {
    __db.b();
    __db.c();
    try {
      // Any exception thrown while the adapter handles the entity leaves the try block here,
      // before o() is reached.
      __insertionAdapterOfBikerEntity.a(biker);
      __db.o();
    } finally {
      // Runs whether or not the write succeeded, and pairs with the c() call made before the try.
      __db.g();
    }
  }

  /**
   * Returns the LiveData built by __db.i().a from a table-name array and a Callable. The Callable
   * holds the query and the row mapping.
   */
  @Override
  public LiveData<BikerEntity> getBikerLiveData() {
    // The statement is created once, outside the Callable, and captured by it. call() reuses it
    // and does not release it; that is left to finalize() below.
    final m _statement = m.b("SELECT * from biker", 0);
    // Only the biker table is listed, matching the single table the query reads.
    return __db.i().a(new String[]{"biker"}, false, new Callable<BikerEntity>() {
      @Override
      public BikerEntity call() {
        // Each call() opens a fresh cursor from the shared statement and closes it in its own
        // finally.
        final Cursor _cursor = c_2.a(__db, _statement, false, null);
        try {
          // Each column position comes from b_2.a given the column name, not from a fixed number.
          // The names must be spelled exactly as in the insert SQL, for example Male,
          // phone_mobile1 and license_valid_till.
          final int _cursorIndexOfId = b_2.a(_cursor, "id");
          final int _cursorIndexOfFirstName = b_2.a(_cursor, "firstName");
          final int _cursorIndexOfMiddleName = b_2.a(_cursor, "middleName");
          final int _cursorIndexOfLastName = b_2.a(_cursor, "lastName");
          final int _cursorIndexOfCallSign = b_2.a(_cursor, "callSign");
          final int _cursorIndexOfCountry = b_2.a(_cursor, "country");
          final int _cursorIndexOfDob = b_2.a(_cursor, "dob");
          final int _cursorIndexOfIsMale = b_2.a(_cursor, "Male");
          final int _cursorIndexOfIsFemale = b_2.a(_cursor, "Female");
          final int _cursorIndexOfIsOther = b_2.a(_cursor, "Other");
          final int _cursorIndexOfIsLocationChecked = b_2.a(_cursor, "IsLocationChecked");
          final int _cursorIndexOfIsPersonalInfoChecked = b_2.a(_cursor, "IsPersonalInfoChecked");
          final int _cursorIndexOfIsLogsChecked = b_2.a(_cursor, "IsLogsChecked");
          final int _cursorIndexOfIsBikerChecked = b_2.a(_cursor, "IsBikerChecked");
          final int _cursorIndexOfAccessLevel = b_2.a(_cursor, "accessLevel");
          final int _cursorIndexOfOccupation = b_2.a(_cursor, "occupation");
          final int _cursorIndexOfPhoneMobile = b_2.a(_cursor, "phone_mobile1");
          final int _cursorIndexOfEmail = b_2.a(_cursor, "email1");
          final int _cursorIndexOfShareLocation = b_2.a(_cursor, "shareLocation");
          final int _cursorIndexOfOtpVerified = b_2.a(_cursor, "otpVerified");
          final int _cursorIndexOfProfileImageUrl = b_2.a(_cursor, "profileImageUrl");
          final int _cursorIndexOfBackgroundImageUrl = b_2.a(_cursor, "backgroundImageUrl");
          final int _cursorIndexOfEmail1Verified = b_2.a(_cursor, "email1Verified");
          final int _cursorIndexOfBloodGroup = b_2.a(_cursor, "bloodGroup");
          final int _cursorIndexOfAddress = b_2.a(_cursor, "address");
          final int _cursorIndexOfLicenseNumber = b_2.a(_cursor, "licenseNumber");
          final int _cursorIndexOfLicenseIssued = b_2.a(_cursor, "licenseIssued");
          final int _cursorIndexOfLicenseValidTill = b_2.a(_cursor, "license_valid_till");
          final int _cursorIndexOfEmergencyContact = b_2.a(_cursor, "emergency_contact");
          final int _cursorIndexOfPhotoProfile = b_2.a(_cursor, "photoProfile");
          final int _cursorIndexOfPhotoBackground = b_2.a(_cursor, "photo_background");
          final int _cursorIndexOfUserID = b_2.a(_cursor, "user_id");
          final int _cursorIndexOfDefaultVehicleID = b_2.a(_cursor, "default_vehicle_id");
          final int _cursorIndexOfAuthMethod = b_2.a(_cursor, "auth_method");
          final int _cursorIndexOfFacebookMetadata = b_2.a(_cursor, "facebook_metadata");
          final int _cursorIndexOfGplusMetadata = b_2.a(_cursor, "gplus_metadata");
          final int _cursorIndexOfTwitterMetadata = b_2.a(_cursor, "twitter_metadata");
          final int _cursorIndexOfCmPaired = b_2.a(_cursor, "cm_paired");
          final int _cursorIndexOfTags = b_2.a(_cursor, "tags");
          final int _cursorIndexOfZoneOffset = b_2.a(_cursor, "zone_offset");
          final int _cursorIndexOfNotificationSettings = b_2.a(_cursor, "notification_settings");
          final int _cursorIndexOfGender = b_2.a(_cursor, "gender");
          final int _cursorIndexOfYearsOfRiding = b_2.a(_cursor, "years_of_riding");
          final BikerEntity _result;
          // Only the first row is mapped, and any further rows are ignored. An empty table sends
          // control to the else branch, so the result is null.
          if(_cursor.moveToFirst()) {
            _result = new BikerEntity();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // id is read with getLong and set first; the remaining fields follow the column order
            // of the insert.
            _result.setId(_tmpId);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            _result.setFirstName(_tmpFirstName);
            final String _tmpMiddleName;
            _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
            _result.setMiddleName(_tmpMiddleName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            _result.setLastName(_tmpLastName);
            final String _tmpCallSign;
            _tmpCallSign = _cursor.getString(_cursorIndexOfCallSign);
            _result.setCallSign(_tmpCallSign);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            _result.setCountry(_tmpCountry);
            final String _tmpDob;
            _tmpDob = _cursor.getString(_cursorIndexOfDob);
            _result.setDob(_tmpDob);
            final boolean _tmpMale;
            final int _tmpMaleInt;
            _tmpMaleInt = _cursor.getInt(_cursorIndexOfIsMale);
            // Flags are rebuilt by testing the stored int against zero, so any nonzero value reads
            // as true. A stored 1 or 2 both give setMale(true), and 0 gives false.
            _tmpMale = _tmpMaleInt != 0;
            _result.setMale(_tmpMale);
            final boolean _tmpFemale;
            final int _tmpFemaleInt;
            _tmpFemaleInt = _cursor.getInt(_cursorIndexOfIsFemale);
            _tmpFemale = _tmpFemaleInt != 0;
            _result.setFemale(_tmpFemale);
            final boolean _tmpOther;
            final int _tmpOtherInt;
            _tmpOtherInt = _cursor.getInt(_cursorIndexOfIsOther);
            _tmpOther = _tmpOtherInt != 0;
            _result.setOther(_tmpOther);
            final boolean _tmpIsLocationChecked;
            final int _tmpIsLocationCheckedInt;
            _tmpIsLocationCheckedInt = _cursor.getInt(_cursorIndexOfIsLocationChecked);
            _tmpIsLocationChecked = _tmpIsLocationCheckedInt != 0;
            _result.setIsLocationChecked(_tmpIsLocationChecked);
            final boolean _tmpIsPersonalInfoChecked;
            final int _tmpIsPersonalInfoCheckedInt;
            _tmpIsPersonalInfoCheckedInt = _cursor.getInt(_cursorIndexOfIsPersonalInfoChecked);
            _tmpIsPersonalInfoChecked = _tmpIsPersonalInfoCheckedInt != 0;
            _result.setIsPersonalInfoChecked(_tmpIsPersonalInfoChecked);
            final boolean _tmpIsLogsChecked;
            final int _tmpIsLogsCheckedInt;
            _tmpIsLogsCheckedInt = _cursor.getInt(_cursorIndexOfIsLogsChecked);
            _tmpIsLogsChecked = _tmpIsLogsCheckedInt != 0;
            _result.setIsLogsChecked(_tmpIsLogsChecked);
            final boolean _tmpIsBikerChecked;
            final int _tmpIsBikerCheckedInt;
            _tmpIsBikerCheckedInt = _cursor.getInt(_cursorIndexOfIsBikerChecked);
            _tmpIsBikerChecked = _tmpIsBikerCheckedInt != 0;
            _result.setIsBikerChecked(_tmpIsBikerChecked);
            final int _tmpAccessLevel;
            _tmpAccessLevel = _cursor.getInt(_cursorIndexOfAccessLevel);
            _result.setAccessLevel(_tmpAccessLevel);
            final String _tmpOccupation;
            _tmpOccupation = _cursor.getString(_cursorIndexOfOccupation);
            _result.setOccupation(_tmpOccupation);
            final String _tmpPhoneMobile;
            // phone_mobile1 feeds setPhoneMobile and email1 feeds setEmail, mirroring the renamed
            // columns in the binder.
            _tmpPhoneMobile = _cursor.getString(_cursorIndexOfPhoneMobile);
            _result.setPhoneMobile(_tmpPhoneMobile);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _result.setEmail(_tmpEmail);
            final boolean _tmpShareLocation;
            final int _tmpShareLocationInt;
            _tmpShareLocationInt = _cursor.getInt(_cursorIndexOfShareLocation);
            _tmpShareLocation = _tmpShareLocationInt != 0;
            _result.setShareLocation(_tmpShareLocation);
            final boolean _tmpOtpVerified;
            final int _tmpOtpVerifiedInt;
            _tmpOtpVerifiedInt = _cursor.getInt(_cursorIndexOfOtpVerified);
            _tmpOtpVerified = _tmpOtpVerifiedInt != 0;
            _result.setOtpVerified(_tmpOtpVerified);
            final String _tmpProfileImageUrl;
            _tmpProfileImageUrl = _cursor.getString(_cursorIndexOfProfileImageUrl);
            _result.setProfileImageUrl(_tmpProfileImageUrl);
            final String _tmpBackgroundImageUrl;
            _tmpBackgroundImageUrl = _cursor.getString(_cursorIndexOfBackgroundImageUrl);
            _result.setBackgroundImageUrl(_tmpBackgroundImageUrl);
            final boolean _tmpEmail1Verified;
            final int _tmpEmail1VerifiedInt;
            _tmpEmail1VerifiedInt = _cursor.getInt(_cursorIndexOfEmail1Verified);
            _tmpEmail1Verified = _tmpEmail1VerifiedInt != 0;
            _result.setEmail1Verified(_tmpEmail1Verified);
            final String _tmpBloodGroup;
            _tmpBloodGroup = _cursor.getString(_cursorIndexOfBloodGroup);
            _result.setBloodGroup(_tmpBloodGroup);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _result.setAddress(_tmpAddress);
            final String _tmpLicenseNumber;
            _tmpLicenseNumber = _cursor.getString(_cursorIndexOfLicenseNumber);
            _result.setLicenseNumber(_tmpLicenseNumber);
            final String _tmpLicenseIssued;
            _tmpLicenseIssued = _cursor.getString(_cursorIndexOfLicenseIssued);
            _result.setLicenseIssued(_tmpLicenseIssued);
            final String _tmpLicenseValidTill;
            _tmpLicenseValidTill = _cursor.getString(_cursorIndexOfLicenseValidTill);
            _result.setLicenseValidTill(_tmpLicenseValidTill);
            final String _tmpEmergencyContact;
            _tmpEmergencyContact = _cursor.getString(_cursorIndexOfEmergencyContact);
            _result.setEmergencyContact(_tmpEmergencyContact);
            final String _tmpPhotoProfile;
            _tmpPhotoProfile = _cursor.getString(_cursorIndexOfPhotoProfile);
            _result.setPhotoProfile(_tmpPhotoProfile);
            final String _tmpPhotoBackground;
            _tmpPhotoBackground = _cursor.getString(_cursorIndexOfPhotoBackground);
            _result.setPhotoBackground(_tmpPhotoBackground);
            // user_id and default_vehicle_id come back as longs; auth_method below is read as an
            // int.
            final long _tmpUserID;
            _tmpUserID = _cursor.getLong(_cursorIndexOfUserID);
            _result.setUserID(_tmpUserID);
            final long _tmpDefaultVehicleID;
            _tmpDefaultVehicleID = _cursor.getLong(_cursorIndexOfDefaultVehicleID);
            _result.setDefaultVehicleID(_tmpDefaultVehicleID);
            final int _tmpAuthMethod;
            _tmpAuthMethod = _cursor.getInt(_cursorIndexOfAuthMethod);
            _result.setAuthMethod(_tmpAuthMethod);
            final String _tmpFacebookMetadata;
            _tmpFacebookMetadata = _cursor.getString(_cursorIndexOfFacebookMetadata);
            _result.setFacebookMetadata(_tmpFacebookMetadata);
            final String _tmpGplusMetadata;
            _tmpGplusMetadata = _cursor.getString(_cursorIndexOfGplusMetadata);
            _result.setGplusMetadata(_tmpGplusMetadata);
            final String _tmpTwitterMetadata;
            _tmpTwitterMetadata = _cursor.getString(_cursorIndexOfTwitterMetadata);
            _result.setTwitterMetadata(_tmpTwitterMetadata);
            final boolean _tmpCmPaired;
            final int _tmpCmPairedInt;
            _tmpCmPairedInt = _cursor.getInt(_cursorIndexOfCmPaired);
            _tmpCmPaired = _tmpCmPairedInt != 0;
            _result.setCmPaired(_tmpCmPaired);
            final String _tmpTags;
            _tmpTags = _cursor.getString(_cursorIndexOfTags);
            _result.setTags(_tmpTags);
            final String _tmpZoneOffset;
            _tmpZoneOffset = _cursor.getString(_cursorIndexOfZoneOffset);
            _result.setZoneOffset(_tmpZoneOffset);
            final String _tmpNotificationSettings;
            _tmpNotificationSettings = _cursor.getString(_cursorIndexOfNotificationSettings);
            _result.setNotificationSettings(_tmpNotificationSettings);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _result.setGender(_tmpGender);
            final String _tmpYearsOfRiding;
            _tmpYearsOfRiding = _cursor.getString(_cursorIndexOfYearsOfRiding);
            _result.setYearsOfRiding(_tmpYearsOfRiding);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // This close runs even if a getter throws partway through mapping, so a failed read does
          // not leave the cursor open. The statement itself stays open for the next call().
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.f();
      }
    });
  }

  /**
   * Reads the biker synchronously on the calling thread, using the same query and mapping as
   * getBikerLiveData, and returns the first row or null. Unlike that path, it creates and releases
   * its own statement within one call.
   */
  @Override
  public BikerEntity getBiker() {
    // Same query text as the LiveData version; if one changes, the other should change with it.
    final String _sql = "SELECT * from biker";
    final m _statement = m.b(_sql, 0);
    // __db.b() runs before the cursor is opened, the same first step save takes.
    __db.b();
    final Cursor _cursor = c_2.a(__db, _statement, false, null);
    try {
      // Indices are looked up again on every call from the column names. The list duplicates the
      // one in getBikerLiveData and must be kept in step with it.
      final int _cursorIndexOfId = b_2.a(_cursor, "id");
      final int _cursorIndexOfFirstName = b_2.a(_cursor, "firstName");
      final int _cursorIndexOfMiddleName = b_2.a(_cursor, "middleName");
      final int _cursorIndexOfLastName = b_2.a(_cursor, "lastName");
      final int _cursorIndexOfCallSign = b_2.a(_cursor, "callSign");
      final int _cursorIndexOfCountry = b_2.a(_cursor, "country");
      final int _cursorIndexOfDob = b_2.a(_cursor, "dob");
      final int _cursorIndexOfIsMale = b_2.a(_cursor, "Male");
      final int _cursorIndexOfIsFemale = b_2.a(_cursor, "Female");
      final int _cursorIndexOfIsOther = b_2.a(_cursor, "Other");
      final int _cursorIndexOfIsLocationChecked = b_2.a(_cursor, "IsLocationChecked");
      final int _cursorIndexOfIsPersonalInfoChecked = b_2.a(_cursor, "IsPersonalInfoChecked");
      final int _cursorIndexOfIsLogsChecked = b_2.a(_cursor, "IsLogsChecked");
      final int _cursorIndexOfIsBikerChecked = b_2.a(_cursor, "IsBikerChecked");
      final int _cursorIndexOfAccessLevel = b_2.a(_cursor, "accessLevel");
      final int _cursorIndexOfOccupation = b_2.a(_cursor, "occupation");
      final int _cursorIndexOfPhoneMobile = b_2.a(_cursor, "phone_mobile1");
      final int _cursorIndexOfEmail = b_2.a(_cursor, "email1");
      final int _cursorIndexOfShareLocation = b_2.a(_cursor, "shareLocation");
      final int _cursorIndexOfOtpVerified = b_2.a(_cursor, "otpVerified");
      final int _cursorIndexOfProfileImageUrl = b_2.a(_cursor, "profileImageUrl");
      final int _cursorIndexOfBackgroundImageUrl = b_2.a(_cursor, "backgroundImageUrl");
      final int _cursorIndexOfEmail1Verified = b_2.a(_cursor, "email1Verified");
      final int _cursorIndexOfBloodGroup = b_2.a(_cursor, "bloodGroup");
      final int _cursorIndexOfAddress = b_2.a(_cursor, "address");
      final int _cursorIndexOfLicenseNumber = b_2.a(_cursor, "licenseNumber");
      final int _cursorIndexOfLicenseIssued = b_2.a(_cursor, "licenseIssued");
      final int _cursorIndexOfLicenseValidTill = b_2.a(_cursor, "license_valid_till");
      final int _cursorIndexOfEmergencyContact = b_2.a(_cursor, "emergency_contact");
      final int _cursorIndexOfPhotoProfile = b_2.a(_cursor, "photoProfile");
      final int _cursorIndexOfPhotoBackground = b_2.a(_cursor, "photo_background");
      final int _cursorIndexOfUserID = b_2.a(_cursor, "user_id");
      final int _cursorIndexOfDefaultVehicleID = b_2.a(_cursor, "default_vehicle_id");
      final int _cursorIndexOfAuthMethod = b_2.a(_cursor, "auth_method");
      final int _cursorIndexOfFacebookMetadata = b_2.a(_cursor, "facebook_metadata");
      final int _cursorIndexOfGplusMetadata = b_2.a(_cursor, "gplus_metadata");
      final int _cursorIndexOfTwitterMetadata = b_2.a(_cursor, "twitter_metadata");
      final int _cursorIndexOfCmPaired = b_2.a(_cursor, "cm_paired");
      final int _cursorIndexOfTags = b_2.a(_cursor, "tags");
      final int _cursorIndexOfZoneOffset = b_2.a(_cursor, "zone_offset");
      final int _cursorIndexOfNotificationSettings = b_2.a(_cursor, "notification_settings");
      final int _cursorIndexOfGender = b_2.a(_cursor, "gender");
      final int _cursorIndexOfYearsOfRiding = b_2.a(_cursor, "years_of_riding");
      final BikerEntity _result;
      // moveToFirst returns false on an empty result, which sends control to the null branch.
      // Otherwise a new BikerEntity is filled from the first row only.
      if(_cursor.moveToFirst()) {
        _result = new BikerEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.setFirstName(_tmpFirstName);
        final String _tmpMiddleName;
        _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
        _result.setMiddleName(_tmpMiddleName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _result.setLastName(_tmpLastName);
        final String _tmpCallSign;
        _tmpCallSign = _cursor.getString(_cursorIndexOfCallSign);
        _result.setCallSign(_tmpCallSign);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _result.setCountry(_tmpCountry);
        final String _tmpDob;
        _tmpDob = _cursor.getString(_cursorIndexOfDob);
        _result.setDob(_tmpDob);
        final boolean _tmpMale;
        final int _tmpMaleInt;
        _tmpMaleInt = _cursor.getInt(_cursorIndexOfIsMale);
        // Same nonzero test as the LiveData path: a stored 0 gives false, and any other int gives
        // true.
        _tmpMale = _tmpMaleInt != 0;
        _result.setMale(_tmpMale);
        final boolean _tmpFemale;
        final int _tmpFemaleInt;
        _tmpFemaleInt = _cursor.getInt(_cursorIndexOfIsFemale);
        _tmpFemale = _tmpFemaleInt != 0;
        _result.setFemale(_tmpFemale);
        final boolean _tmpOther;
        final int _tmpOtherInt;
        _tmpOtherInt = _cursor.getInt(_cursorIndexOfIsOther);
        _tmpOther = _tmpOtherInt != 0;
        _result.setOther(_tmpOther);
        final boolean _tmpIsLocationChecked;
        final int _tmpIsLocationCheckedInt;
        _tmpIsLocationCheckedInt = _cursor.getInt(_cursorIndexOfIsLocationChecked);
        _tmpIsLocationChecked = _tmpIsLocationCheckedInt != 0;
        _result.setIsLocationChecked(_tmpIsLocationChecked);
        final boolean _tmpIsPersonalInfoChecked;
        final int _tmpIsPersonalInfoCheckedInt;
        _tmpIsPersonalInfoCheckedInt = _cursor.getInt(_cursorIndexOfIsPersonalInfoChecked);
        _tmpIsPersonalInfoChecked = _tmpIsPersonalInfoCheckedInt != 0;
        _result.setIsPersonalInfoChecked(_tmpIsPersonalInfoChecked);
        final boolean _tmpIsLogsChecked;
        final int _tmpIsLogsCheckedInt;
        _tmpIsLogsCheckedInt = _cursor.getInt(_cursorIndexOfIsLogsChecked);
        _tmpIsLogsChecked = _tmpIsLogsCheckedInt != 0;
        _result.setIsLogsChecked(_tmpIsLogsChecked);
        final boolean _tmpIsBikerChecked;
        final int _tmpIsBikerCheckedInt;
        _tmpIsBikerCheckedInt = _cursor.getInt(_cursorIndexOfIsBikerChecked);
        _tmpIsBikerChecked = _tmpIsBikerCheckedInt != 0;
        _result.setIsBikerChecked(_tmpIsBikerChecked);
        final int _tmpAccessLevel;
        _tmpAccessLevel = _cursor.getInt(_cursorIndexOfAccessLevel);
        _result.setAccessLevel(_tmpAccessLevel);
        final String _tmpOccupation;
        _tmpOccupation = _cursor.getString(_cursorIndexOfOccupation);
        _result.setOccupation(_tmpOccupation);
        final String _tmpPhoneMobile;
        // Renamed columns again: phone_mobile1 and email1 map to setPhoneMobile and setEmail.
        _tmpPhoneMobile = _cursor.getString(_cursorIndexOfPhoneMobile);
        _result.setPhoneMobile(_tmpPhoneMobile);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final boolean _tmpShareLocation;
        final int _tmpShareLocationInt;
        _tmpShareLocationInt = _cursor.getInt(_cursorIndexOfShareLocation);
        _tmpShareLocation = _tmpShareLocationInt != 0;
        _result.setShareLocation(_tmpShareLocation);
        final boolean _tmpOtpVerified;
        final int _tmpOtpVerifiedInt;
        _tmpOtpVerifiedInt = _cursor.getInt(_cursorIndexOfOtpVerified);
        _tmpOtpVerified = _tmpOtpVerifiedInt != 0;
        _result.setOtpVerified(_tmpOtpVerified);
        final String _tmpProfileImageUrl;
        _tmpProfileImageUrl = _cursor.getString(_cursorIndexOfProfileImageUrl);
        _result.setProfileImageUrl(_tmpProfileImageUrl);
        final String _tmpBackgroundImageUrl;
        _tmpBackgroundImageUrl = _cursor.getString(_cursorIndexOfBackgroundImageUrl);
        _result.setBackgroundImageUrl(_tmpBackgroundImageUrl);
        final boolean _tmpEmail1Verified;
        final int _tmpEmail1VerifiedInt;
        _tmpEmail1VerifiedInt = _cursor.getInt(_cursorIndexOfEmail1Verified);
        _tmpEmail1Verified = _tmpEmail1VerifiedInt != 0;
        _result.setEmail1Verified(_tmpEmail1Verified);
        final String _tmpBloodGroup;
        _tmpBloodGroup = _cursor.getString(_cursorIndexOfBloodGroup);
        _result.setBloodGroup(_tmpBloodGroup);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpLicenseNumber;
        _tmpLicenseNumber = _cursor.getString(_cursorIndexOfLicenseNumber);
        _result.setLicenseNumber(_tmpLicenseNumber);
        final String _tmpLicenseIssued;
        _tmpLicenseIssued = _cursor.getString(_cursorIndexOfLicenseIssued);
        _result.setLicenseIssued(_tmpLicenseIssued);
        final String _tmpLicenseValidTill;
        _tmpLicenseValidTill = _cursor.getString(_cursorIndexOfLicenseValidTill);
        _result.setLicenseValidTill(_tmpLicenseValidTill);
        final String _tmpEmergencyContact;
        _tmpEmergencyContact = _cursor.getString(_cursorIndexOfEmergencyContact);
        _result.setEmergencyContact(_tmpEmergencyContact);
        final String _tmpPhotoProfile;
        _tmpPhotoProfile = _cursor.getString(_cursorIndexOfPhotoProfile);
        _result.setPhotoProfile(_tmpPhotoProfile);
        final String _tmpPhotoBackground;
        _tmpPhotoBackground = _cursor.getString(_cursorIndexOfPhotoBackground);
        _result.setPhotoBackground(_tmpPhotoBackground);
        final long _tmpUserID;
        // Each number is read with the getter that matches how the binder wrote it: getLong for
        // user_id and default_vehicle_id, and getInt for auth_method.
        _tmpUserID = _cursor.getLong(_cursorIndexOfUserID);
        _result.setUserID(_tmpUserID);
        final long _tmpDefaultVehicleID;
        _tmpDefaultVehicleID = _cursor.getLong(_cursorIndexOfDefaultVehicleID);
        _result.setDefaultVehicleID(_tmpDefaultVehicleID);
        final int _tmpAuthMethod;
        _tmpAuthMethod = _cursor.getInt(_cursorIndexOfAuthMethod);
        _result.setAuthMethod(_tmpAuthMethod);
        final String _tmpFacebookMetadata;
        _tmpFacebookMetadata = _cursor.getString(_cursorIndexOfFacebookMetadata);
        _result.setFacebookMetadata(_tmpFacebookMetadata);
        final String _tmpGplusMetadata;
        _tmpGplusMetadata = _cursor.getString(_cursorIndexOfGplusMetadata);
        _result.setGplusMetadata(_tmpGplusMetadata);
        final String _tmpTwitterMetadata;
        _tmpTwitterMetadata = _cursor.getString(_cursorIndexOfTwitterMetadata);
        _result.setTwitterMetadata(_tmpTwitterMetadata);
        final boolean _tmpCmPaired;
        final int _tmpCmPairedInt;
        _tmpCmPairedInt = _cursor.getInt(_cursorIndexOfCmPaired);
        _tmpCmPaired = _tmpCmPairedInt != 0;
        _result.setCmPaired(_tmpCmPaired);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        _result.setTags(_tmpTags);
        final String _tmpZoneOffset;
        _tmpZoneOffset = _cursor.getString(_cursorIndexOfZoneOffset);
        _result.setZoneOffset(_tmpZoneOffset);
        final String _tmpNotificationSettings;
        _tmpNotificationSettings = _cursor.getString(_cursorIndexOfNotificationSettings);
        _result.setNotificationSettings(_tmpNotificationSettings);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        _result.setGender(_tmpGender);
        final String _tmpYearsOfRiding;
        _tmpYearsOfRiding = _cursor.getString(_cursorIndexOfYearsOfRiding);
        _result.setYearsOfRiding(_tmpYearsOfRiding);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.f();
    }
  }
}
