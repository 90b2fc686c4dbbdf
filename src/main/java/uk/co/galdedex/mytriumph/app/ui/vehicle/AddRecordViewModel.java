/*
 * Adds a bike to the stored list by hand. saveRecord builds a BikeDetailsEntity from the make,
 * model and year the user typed, puts a generated identifier where a VIN would go, and passes the
 * entity to DataRepository. The identifier must exist before the bike id, because the bike id is
 * computed from the identifier's bytes.
 */
package uk.co.galdedex.mytriumph.app.ui.vehicle;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.meldevo.app.communication.cmmunication_service.SppCommThread;

import java.util.Calendar;

import uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity.BikeDetailsEntity;
import uk.co.galdedex.mytriumph.rideplanner.DataRepository;

public class AddRecordViewModel extends AndroidViewModel {
    private DataRepository repository = null;

    public AddRecordViewModel(Application context) {
        super(context);
        repository = new DataRepository(context);

    }

    public boolean saveRecord(String bikeMake, String bikeModel, String originalYear) {
        String id = generateRandomId();
        if (id != null) {
            BikeDetailsEntity record = new BikeDetailsEntity();
            record.setVin(id);
            // Uses the same derivation as the VIN path in VinLookupViewModel: a checksum over the
            // identifier's bytes, with its character count as the length.
            record.setBikeId(SppCommThread.computeChecksum(id.getBytes(), id.length()));
            record.setConnectedTime(Calendar.getInstance().getTimeInMillis());
            record.setBikeModel(bikeModel);

            record.setBikeMake(bikeMake);
            record.setBikeYear(originalYear);
            // Add method 3 and addedManually true mark this path, and the bike starts as not
            // connected. Specification, type and Bluetooth support are not set here, unlike the
            // VIN path, so they keep whatever the BikeDetailsEntity constructor leaves.
            record.setAddedManually(true);
            record.setAddMethod(3);
            record.setBikeConnected(false);

            repository.saveBike(record);
            return true;
        }
        return false;
    }


    public String generateRandomId() {
        StringBuilder sb = new StringBuilder(17); // Length of the ID, 17 characters long
        String base = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz"; // Characters allowed in the ID

        for (int i = 0; i < 17; i++) {
            // Math.random() lies in [0, 1), so the product truncated to int is at least 0 and
            // below base.length(). charAt therefore stays in range.
            int index = (int) (base.length() * Math.random());
            sb.append(base.charAt(index));
        }

        return sb.toString();
    }
}
