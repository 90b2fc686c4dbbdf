/*
 * Opens a continuous camera barcode scanner, returns the first decoded text to the calling
 * activity, and closes. onCreate binds the scanner view and registers scanCallback. onResume and
 * onPause start and stop the camera with the activity. The callback packs the text into the result
 * intent and finishes. A separate path through onActivityResult handles results from an
 * IntentIntegrator scan and shows them as a toast.
 */
package uk.co.galdedex.mytriumph.app.activities;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.ResultPoint;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.List;

import uk.co.galdedex.mytriumph.R;

public class QRScanningActivity  extends AppCompatActivity
{
	private enum ScanState {RUNNING,PAUSE,SCANNED};
 	private ScanState scanState;
	private CompoundBarcodeView scannerView;
	private String scannedData;
	private String pendingMessage;


	/**
	 * The scanner calls this for every decode while continuous decoding runs; pausing the view and
	 * finishing after the first non-null text keeps a later decode from replacing the result.
	 */
	private BarcodeCallback scanCallback = new BarcodeCallback()
	{
		@Override
		public void barcodeResult(BarcodeResult result)
		{
			if(result.getText() != null)
			{
				scanState = ScanState.SCANNED;
				scannedData = result.getText().toString();
				scannerView.pause();
				Bundle res = new Bundle();
				// The text is stored under the key BluetoothDevice.EXTRA_DEVICE, so the caller
				// must read that key from the result extras.
				res.putString(BluetoothDevice.EXTRA_DEVICE,scannedData);
				Intent resData = new Intent();
				resData.putExtras(res);
				setResult(Activity.RESULT_OK,resData );
				finish();
			}
		}

		@Override
		public void possibleResultPoints(List<ResultPoint> list)
		{

		}
	};

	/**
	 * Clearing the field after the toast means each message is shown at most once.
	 */
	private void showPendingMessage()
	{
		if(pendingMessage != null)
		{
			Toast.makeText(this, pendingMessage, Toast.LENGTH_LONG).show();
			pendingMessage = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// parseActivityResult gives null for results that did not come from an IntentIntegrator
		// scan, and those are ignored here.
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (result != null)
		{
			if (result.getContents() == null)
			{
				pendingMessage = "scan_cancelled";
			} else {
				pendingMessage = "scanned"+result.getContents();
			}
			showPendingMessage();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_scanning_activity);
		final ProgressBar progressBar = new ProgressBar(this);
		scannerView = findViewById(R.id.qr_code_scanner);
		scannerView.decodeContinuous(scanCallback);
		scanState = ScanState.RUNNING;
		scannerView.resume();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		scannerView.resume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		scannerView.pause();
	}



}
