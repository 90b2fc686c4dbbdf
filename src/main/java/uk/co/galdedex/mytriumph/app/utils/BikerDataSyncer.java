/*
 * Copies the signed-in user's stored session profile into three local Room tables: vehicle, biker
 * and account details. syncData starts an AsyncTask, and its doInBackground reads the profile from
 * SecurePrefs and hands it to saveUserData. saveUserData loads or creates one entity per table,
 * overwrites its fields from the profile and writes it back. The vehicle and account rows are
 * written on the task's thread, while the biker row is saved from a separate thread.
 */
package uk.co.galdedex.mytriumph.app.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.MeldaNiaRoomDataBase;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerAccountDetailsDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.BikerDao2;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao.VehiclesDao;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerAccountDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikerEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.VehiclesEntity;
import uk.co.galdedex.mytriumph.app.views.LoadingDialog;
import uk.co.galdedex.mytriumph.core.data.user.model.UserSession;
import uk.co.galdedex.mytriumph.core.data.user.storage.SecurePrefs;

public class BikerDataSyncer {

    private static final String tag = "v";
    private Context context;

    public LoadingDialog progressDialog;

    public BikerDataSyncer(Context context){
        this.context = context;

        // The dialog is built here and set non-cancelable, so when it is shown the user cannot
        // cancel it with the back key or an outside touch.
        progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false);
    }

    private BikerAccountDetailsDao getAccountDetailsDao(){
        MeldaNiaRoomDataBase meldaNiaRoomDataBase = MeldaNiaRoomDataBase.getInstance(context);
        return meldaNiaRoomDataBase.getBikerAccountDetailsDao();

    }

    private BikerDao2 getBikerDao(){
        MeldaNiaRoomDataBase meldaNiaRoomDataBase = MeldaNiaRoomDataBase.getInstance(context);
        return meldaNiaRoomDataBase.getBikerDao2();

    }

    private VehiclesDao getVehicleDao(){
        MeldaNiaRoomDataBase meldaNiaRoomDataBase = MeldaNiaRoomDataBase.getInstance(context);
        return meldaNiaRoomDataBase.getVehiclesDao();

    }

    /**
     * A new task is created for each call because an AsyncTask instance can run only once; the
     * call returns at once and the save finishes later in the background.
     */
    public void syncData(){
        final DataSyncTask dataSyncTask = new DataSyncTask();
        dataSyncTask.execute();
    }

    private class DataSyncTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... voids) {

            // This runs off the main thread so the database work in saveUserData does not block
            // the UI; saveUserData dereferences the profile straight away, so this must return a
            // non-null session.
            UserSession userProfile = SecurePrefs.getInstance().getUserProfile();
            saveUserData(userProfile);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Saves biker profile data locally.
     * @param profile
     */
    private void saveUserData(UserSession profile){

        VehiclesDao vehicleDao = getVehicleDao();

        // An existing row with the same vehicle id is reused, so any field not set below keeps its
        // stored value; otherwise a blank entity is filled from the profile.
        VehiclesEntity dbVehicle = vehicleDao.findById(profile.vehicleId);
        if(dbVehicle==null) {
            dbVehicle = new VehiclesEntity();
        }

        dbVehicle.setId(profile.vehicleId);
        dbVehicle.setBikerID(profile.getBikerId());
        dbVehicle.setCMRegistered(profile.cmRegistered);
        dbVehicle.setCmSerialNumber(profile.cmSerialNumber);
        dbVehicle.setDmSerialNumber(profile.dmSerialNumber);
        dbVehicle.setDMMapped(profile.dmMapped);
        dbVehicle.setVirtualCM(profile.virtualCm);
        dbVehicle.setCompany(profile.bikeCompany);
        dbVehicle.setModel(profile.bikeModel);
        dbVehicle.setRegistrationDate(profile.registrationDate);

        BikerDao2 bikerDao2 = getBikerDao();

        // getBiker takes no id, so whichever biker row the DAO returns is updated and then given
        // the profile's biker id.
        BikerEntity bikerEntity = bikerDao2.getBiker();
        if(bikerEntity==null) {
            bikerEntity = new BikerEntity();
        }

        bikerEntity.setId(profile.bikerId);
        bikerEntity.setBloodGroup(profile.bloodGroup);
        bikerEntity.setBackgroundImageUrl(profile.coverPicUrl);
        // A first name already held locally wins over the profile's; the profile value is copied
        // only when the stored one is null.
        if(bikerEntity.getFirstName() == null) {
            bikerEntity.setFirstName(profile.firstName);
        }
        if(bikerEntity.getFirstName()!=null){
            if(bikerEntity.getFirstName()==null) {
                bikerEntity.setFirstName(profile.firstName);
            }
        }
        if(bikerEntity.getLastName()!=null){
            if(bikerEntity.getLastName()==null) {
                bikerEntity.setLastName(profile.lastName);
            }
        }
        Log.e(tag, String.valueOf(profile.firstName));
        bikerEntity.setCmPaired(profile.cmRegistered);
        // Only a status of exactly 1 counts as verified; 0, 2 or any other value stores false.
        bikerEntity.setEmail1Verified(profile.emailVerificationStatus==1?true:false);
        bikerEntity.setOtpVerified(profile.otpVerified);
        // The last name is filled only when none is stored and the profile has a non-empty one, so
        // an empty profile value never replaces null with an empty string.
        if(bikerEntity.getLastName()==null) {
            if(profile.lastName != null && !profile.lastName.isEmpty()){
                bikerEntity.setLastName(profile.lastName);
            }
        }
        bikerEntity.setPhoneMobile(profile.phoneMobile);
        bikerEntity.setEmail(profile.email);
        bikerEntity.setDefaultVehicleID(profile.vehicleId);

        BikerAccountDetailsDao locationDao = getAccountDetailsDao();

        // Unlike the biker row, the account details are looked up by the profile's biker id.
        BikerAccountDetailsEntity bikerAccountDetailsEntity = locationDao.findByBikerId(profile.bikerId);
        if(bikerAccountDetailsEntity==null) {
             bikerAccountDetailsEntity = new BikerAccountDetailsEntity();
        }

        bikerAccountDetailsEntity.setBikerId(profile.bikerId);
        bikerAccountDetailsEntity.setAccountType(profile.signInAccountType);
        bikerAccountDetailsEntity.setFCMToken(profile.fcmToken);
        bikerAccountDetailsEntity.setBearerToken(profile.bearerToken);
        bikerAccountDetailsEntity.setCMRegistrationSkipped(profile.cmRegisterSkipped);
        bikerAccountDetailsEntity.setReloginRequired(profile.reloginRequired);
        bikerAccountDetailsEntity.setLoginType(profile.loginType);
        bikerAccountDetailsEntity.setNavEventSubscriptionToken(profile.navigationSubscriptionToken);
        bikerAccountDetailsEntity.setNavigationToken(profile.navigationToken);
        bikerAccountDetailsEntity.setPassword(profile.loginPassword);
        bikerAccountDetailsEntity.setProgressResponse(profile.rideInProgressStatus);
        // With no session URI in the profile, the stored value is left as it was rather than
        // cleared.
        if(profile.sessionUri!=null) {
            bikerAccountDetailsEntity.setSessionUri(profile.sessionUri.toString());
        }
        bikerAccountDetailsEntity.setSnAccessToken(profile.accessToken);
        bikerAccountDetailsEntity.setUserName(profile.userName);

        vehicleDao.insert(dbVehicle);
        // bikerEntity is reassigned above, so it is not effectively final, and the anonymous
        // Runnable needs this copy to capture it.
        BikerEntity finalBikerEntity = bikerEntity;
        // The biker save runs on its own thread, so it may finish after the account insert below
        // and after this method returns; nothing here waits for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bikerDao2.save(finalBikerEntity);
            }
        }).start();

        locationDao.insert(bikerAccountDetailsEntity);
    }

}
