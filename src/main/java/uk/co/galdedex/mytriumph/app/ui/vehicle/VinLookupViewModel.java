/*
 * Registers a bike from its VIN. saveVehicle asks VinLookup for a VinDetail, and only when one
 * comes back does it build a BikeDetailsEntity. The entity takes the model name, image, maker,
 * year, type and Bluetooth support from that detail and is stored through DataRepository. A null
 * detail makes the method return false and store nothing.
 */
package uk.co.galdedex.mytriumph.app.ui.vehicle;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.meldevo.app.communication.cmmunication_service.SppCommThread;
import com.quaterio.vinvalidation.VinDetail;

import java.util.Calendar;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;
import uk.co.galdedex.mytriumph.rideplanner.DataRepository;
import uk.co.galdedex.mytriumph.rideplanner.VinLookup;

public class VinLookupViewModel extends AndroidViewModel {

    private DataRepository recordRepository = null;
    private VinLookup vinRepository = null;

    public VinLookupViewModel(Application application) {
        super(application);
        vinRepository = new VinLookup(application);
        recordRepository = new DataRepository(application);

    }


    public boolean saveVehicle(String vin) {
        VinDetail detail = vinRepository.lookupVinDetail(vin);
        if (detail != null) {
            BikeDetailsEntity record = new BikeDetailsEntity();
            record.setVin(vin);
            // The bike id is SppCommThread.computeChecksum over the VIN's bytes, with the VIN's
            // character count as the length. AddRecordViewModel derives its bike id from the
            // generated identifier in the same way.
            record.setBikeId(SppCommThread.computeChecksum(vin.getBytes(), vin.length()));
            record.setConnectedTime(Calendar.getInstance().getTimeInMillis());
            // Every VinDetail getter is passed the VIN again rather than reading a value held by
            // the detail object.
            record.setBikeModel(detail.getModelName(vin));
            record.setBikeSpecification(detail.getModelImage(vin));
            record.setBikeMake(detail.getManufacturer(vin));
            record.setBikeYear(detail.getModelYear(vin));
            record.setBikeType(detail.getModelType(vin));
            // Add method 2 and addedManually true mark this path. The record starts as not
            // connected, with connectedTime set to the moment of saving.
            record.setAddMethod(2);
            record.setAddedManually(true);
            record.setBtSupported(detail.getBTConnectivity(vin));

            record.setBikeConnected(false);

            recordRepository.saveBike(record);
            return true;
        }
        return false;
    }

}
