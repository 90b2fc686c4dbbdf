/*
 * Backs the vehicle screens. Through DataRepository it lists, saves and deletes BikeDetailsEntity
 * records and exposes per-bike service, fuel and range data, both by bike id and as observable
 * lists. It also reads settings from BikeRepository and asks RideManager whether a ride is
 * current. The format methods turn one data entity plus a units code into display text, ending
 * with a unit label from string resources. Each returns an empty string for a units code it has no
 * case for, and all but formatRange also do so when the entity is null.
 */
package uk.co.galdedex.mytriumph.app.ui.vehicle;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeInfoDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeMileageDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeRangeToEmptyDataEntity;
import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.SettingsEntity;
import uk.co.galdedex.mytriumph.app.utils.Logger;
import uk.co.galdedex.mytriumph.app.utils.UnitFormatter;
import uk.co.galdedex.mytriumph.rideplanner.BikeRepository;
import uk.co.galdedex.mytriumph.rideplanner.DataRepository;
import uk.co.galdedex.mytriumph.rideplanner.RideManager;

public class VehicleDataViewModel extends AndroidViewModel {

    private DataRepository recordRepository = null;
    private BikeRepository profileRepository = null;
    private RideManager sessionRepository = null;
    private LiveData<List<BikeDetailsEntity>> recordsLiveData = null;
    private Application application;

    public VehicleDataViewModel(Application application) {
        super(application);
        this.application = application;
        recordRepository = new DataRepository(application);
        profileRepository = new BikeRepository(application);
        sessionRepository = new RideManager(application);


    }

    public SettingsEntity getProfile() {
        return profileRepository.getBike();
    }

    /**
     * Only checks that RideManager hands back a current ride object; nothing inside it is looked
     * at.
     */
    public boolean hasSession() {
        Object session = sessionRepository.getCurrentRide();
        if(session!=null) return true;
        return false;
    }


    /**
     * Units 1 pairs the number with the kilometre label and units 2 with the miles label. Both use
     * zero decimals with RoundingMode.DOWN, so a distance of 1234.9 is cut to 1234 rather than
     * rounded up to 1235.
     */
    public String formatOdometer(BikeInfoDataEntity info,int units){
        String data="";
        if(info!=null){
            Logger.logInfo("CONVERSION - getOdo", ""+info.toString());
            double distance = info.getOdoDistance();
            switch (units) {
                case 1:
                    data = UnitFormatter.formatNumberRounded(distance, 0, RoundingMode.DOWN) + " " + application.getString(R.string.str_kms_small);
                    break;
                case 2:
                    data =  UnitFormatter.formatMilesRounded(distance, 0, RoundingMode.DOWN) + " " + application.getString(R.string.str_miles_small);
                    break;
                default:
                    break;
            }
        }

        return data;
    }

    /**
     * Units 1 to 4 each pick a different UnitFormatter call on the same bike mileage value, all
     * with one decimal. The two MPG labels have their spaces stripped so the unit reads as one
     * token, while the two litre-based labels are appended as stored.
     */
    public String formatFuelConsumption(BikeMileageDataEntity info, int units){
        String data="";
        if(info!=null){
            Logger.logInfo("CONVERSION - getMilage", ""+info.toString());
            switch (units) {
                case 1:
                   data= UnitFormatter.formatMpgUk(info.getBikeMileage(),1) + " " + application.getString(R.string.str_fuel_consumption_mpg_uk_caps).replace(" ", "") ;
                    break;
                case 2:
                    data= UnitFormatter.formatMpgUs(info.getBikeMileage(), 1) + " " + application.getString(R.string.str_fuel_consumption_mpg_us_caps).replace(" ", "");
                    break;
                case 3:
                    data= UnitFormatter.formatNumber(info.getBikeMileage(), 1) + " " + application.getString(R.string.str_fuel_consumption_ltr_per_km) ;
                    break;
                case 4:
                    data= UnitFormatter.formatConsumption((info.getBikeMileage()), 1) + " " + application.getString(R.string.str_fuel_consumption_km_per_ltr);
                    break;
                default:
                    break;

            }
        }
        return data;
    }

   /**
    * Builds the due distance followed by the abbreviated month and the year of the due date. Units
    * 2 gives miles and units 1 gives kilometres; the day is used only to build the date.
    */
   public String formatServiceDue(BikeInfoDataEntity info, int units){
       String data="";
       if(info!=null){
           Logger.logInfo("CONVERSION - getServiceDue", ""+info.toString());
           double distance = info.getServiceDueDistance();
           String month = "";
           Calendar calendar = Calendar.getInstance();
           // Calendar months start at 0, so the stored month is lowered by one; a stored 1 becomes
           // January. Calendar is lenient by default, so an out-of-range day or month rolls into a
           // neighbouring month instead of failing.
           calendar.set(info.getServiceDueYear(), info.getServiceDueMonth() - 1, info.getServiceDueDay());
           calendar.getTimeInMillis();
           // The MMM pattern gives the short month name in the device's default locale.
           SimpleDateFormat sdf = new SimpleDateFormat("MMM");
           month = sdf.format(calendar.getTime());
           int year = info.getServiceDueYear();
           switch (units) {
               case 2:
                   int dueDistance = 0;
                   // A stored distance of 0 keeps dueDistance at 0 and skips the subtraction.
                   // Otherwise the miles text for 16000 minus the distance is parsed back to an
                   // int and taken from 10000.
                   if(distance!= 0) dueDistance = 10000 - Integer.valueOf(UnitFormatter.formatMiles(16000-distance, 0));
                   String serviceDueText = dueDistance + " " + application.getString(R.string.str_miles_small) + " " + month + " " + year;
                   data = serviceDueText;
                   break;
               case 1:
                   // The kilometre branch shows the stored distance directly, with zero decimals
                   // and no subtraction.
                   serviceDueText = UnitFormatter.formatNumber(distance, 0) + " " + application.getString(R.string.str_kms_small) + " " + month + " " + year;
                   data = serviceDueText;
                   break;
               default:
                   break;
           }
       }
       return data;
   }

   /**
    * With data, units 1 or 2 give the range with one decimal and its label. With no entity, the
    * same two codes still return the bare label, so the screen shows a unit with no number.
    */
   public String formatRange(BikeRangeToEmptyDataEntity info, int units){
       String data="";
       if(info!=null){
           Logger.logInfo("CONVERSION - getRange", ""+info.toString());
           double range = info.getBikeRangeToEmpty();
           Logger.logInfo("CONVERSION",""+range);
           switch (units) {
               case 1:
                   data = UnitFormatter.formatNumber(range, 1) + " " + application.getString(R.string.str_kms_small);
                   break;
               case 2:
                   data= UnitFormatter.formatMiles(range,1) + " " + application.getString(R.string.str_miles_small);
                   break;
               default:
                   break;
           }
       } else
           // assume units
           switch (units) {
           case 1:
               data = application.getString(R.string.str_kms_small);
               break;
           case 2:
               data = application.getString(R.string.str_miles_small);
               break;
           default:
               break;
       }

       return data;
   }
    /**
     * Each emission of the repository's bike list is copied, in order, into a new ArrayList.
     * Observers therefore get a list separate from the source, though the entities inside are the
     * same objects. Every call builds a fresh mapped LiveData and overwrites recordsLiveData with
     * it.
     */
    public LiveData<List<BikeDetailsEntity>> getRecordsLiveData() {
        recordsLiveData = Transformations.map(recordRepository.getAllBikesLiveData(),
                new Function<List<BikeDetailsEntity>, List<BikeDetailsEntity>>() {
            @Override
            public List<BikeDetailsEntity> apply(List<BikeDetailsEntity> bikeDetailsList) {
                List<BikeDetailsEntity> list1 = new ArrayList<>();
                for(int i=0; i<bikeDetailsList.size();i++)
                    list1.add(bikeDetailsList.get(i));
                return list1;
            }
        });
        return recordsLiveData;
    }

    /**
     * A one-off read that returns DataRepository.getAllBikes as given; unlike getRecordsLiveData,
     * this method makes no copy.
     */
    public List<BikeDetailsEntity> getRecords() {
        return recordRepository.getAllBikes();
    }

    /**
     * insertRecord and updateRecord both call the same saveBike, so this class has no separate
     * insert path and update path.
     */
    public void insertRecord(BikeDetailsEntity record) {
        recordRepository.saveBike(record);
    }

    public BikeDetailsEntity getRecordById(String id) {
        return recordRepository.getBikeById(id);
    }

    public void deleteRecord(BikeDetailsEntity record) {
        recordRepository.deleteBike(record);
    }

    public void updateRecord(BikeDetailsEntity record) {
        recordRepository.saveBike(record);
    }

    /**
     * Service, fuel and range data each come two ways: a single entity looked up by bike id, and
     * an observable list of all entries.
     */
    public BikeInfoDataEntity getServiceDueById(String bikeId) {
        return recordRepository.getServiceDueById(bikeId);
    }

    public LiveData<List<BikeInfoDataEntity>> getServiceDueLiveData(){
        return recordRepository.getServiceDueLiveData();
    }

    public BikeMileageDataEntity getFuelById(String bikeId) {
        return recordRepository.getFuelById(bikeId);
    }


    public LiveData<List<BikeMileageDataEntity>> getFuelLiveData(){
        return recordRepository.getFuelLiveData();
    }


    public BikeRangeToEmptyDataEntity getRangeById(String bikeId) {
        return recordRepository.getRangeById(bikeId);
    }


      public LiveData<List<BikeRangeToEmptyDataEntity>>getRangeListLiveData(){
        return recordRepository.getRangeListLiveData();
    }

    // The names below are the ones the garage screen calls for the lists above.
    public LiveData<List<BikeRangeToEmptyDataEntity>> getRangeLiveData() {
        // These aliases return exactly the LiveData of the methods they call, with no mapping
        // added.
        return getRangeListLiveData();
    }

    public LiveData<List<BikeMileageDataEntity>> getMileageLiveData() {
        return getFuelLiveData();
    }

    public LiveData<List<BikeInfoDataEntity>> getServiceLiveData() {
        return getServiceDueLiveData();
    }

}
