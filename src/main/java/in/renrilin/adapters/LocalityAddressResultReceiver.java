/*
 * Receives the address lookup result for LocalityAutocompleteAdapter's current location and
 * decides whether the app serves that spot. It reads the adapter's progressDialog, context,
 * location and placeName, so the adapter must have set them before the reply arrives. A position
 * inside either boundary polygon is written to CommonPrefs with a display name, subscribes the
 * device to the matching Parse push channel and restarts the app on StoresActivity. A position
 * outside both polygons gets an error through the adapter and changes nothing.
 */
package in.renrilin.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import in.renrilin.activities.StoresActivity;
import in.renrilin.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles FetchAddressIntentService's reply. A positive code shows the returned message; zero or
 * below treats the data as an address and checks the location against both service regions.
 */
class LocalityAddressResultReceiver extends ResultReceiver

{
	
    public LocalityAddressResultReceiver(LocalityAutocompleteAdapter adapter, Handler handler)

    {
	
        // The Handler passed in decides which thread runs onReceiveResult, here the thread that
        // built the adapter.
        super(handler);
        // Kept so onReceiveResult can reach the adapter's dialog, context, location and place
        // name.
        this.adapter = adapter;
	
    }

	
	
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData)

    {
		
		// For a positive code the bundle string is shown as an error; the location is neither
		// checked nor saved.
		if (resultCode > 0) {
	
            // The spinner is dismissed in both branches before anything else, so it never stays up
            // behind the result.
            this.adapter.progressDialog.dismiss();
	
	        Utils.createAlert(adapter.context, resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY")).show();
			
        } else {
            this.adapter.progressDialog.dismiss();

            // Saved as LocationName only when no prediction text is held in placeName.
            String address = resultData.getString("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY");

            // Boundary points given as latitude, longitude. They follow the outline in sequence,
            // so a new point has to go between its neighbours on the edge. Both lists are rebuilt
            // on every result.
            List<LatLng> ahmedabadRegion = new ArrayList<LatLng>();
            // 24 vertices. PolyUtil treats the outline as closed from the last point back to the
            // first, so the first point is not repeated at the end.
            ahmedabadRegion.add(new LatLng(22.981784736284887, 72.5101089477539));
            ahmedabadRegion.add(new LatLng(22.9858936214031, 72.56675720214844));
            ahmedabadRegion.add(new LatLng(22.960290070337315, 72.57499694824219));
            ahmedabadRegion.add(new LatLng(22.954599733786562, 72.59696960449219));
            ahmedabadRegion.add(new LatLng(22.965980167474108, 72.62958526611328));
            ahmedabadRegion.add(new LatLng(22.98146866302236, 72.64881134033203));
            ahmedabadRegion.add(new LatLng(23.00359200514999, 72.66220092773438));
            ahmedabadRegion.add(new LatLng(23.025711721215245, 72.67215728759766));
            ahmedabadRegion.add(new LatLng(23.05319831033747, 72.67078399658203));
            ahmedabadRegion.add(new LatLng(23.071203723517566, 72.65945434570312));
            ahmedabadRegion.add(new LatLng(23.079731762449878, 72.64572143554688));
            ahmedabadRegion.add(new LatLng(23.084469328165294, 72.6251220703125));
            ahmedabadRegion.add(new LatLng(23.083205993631353, 72.59490966796875));
            ahmedabadRegion.add(new LatLng(23.11036506900494, 72.59319305419922));
            ahmedabadRegion.add(new LatLng(23.104996849988797, 72.56641387939453));
            ahmedabadRegion.add(new LatLng(23.08920672692467, 72.56229400634766));
            ahmedabadRegion.add(new LatLng(23.08352182837784, 72.54409790039062));
            ahmedabadRegion.add(new LatLng(23.078784229274422, 72.52693176269531));
            ahmedabadRegion.add(new LatLng(23.070256130257018, 72.51457214355469));
            ahmedabadRegion.add(new LatLng(23.05477782892971, 72.50221252441406));
            ahmedabadRegion.add(new LatLng(23.044984514956717, 72.4932861328125));
            ahmedabadRegion.add(new LatLng(23.02918734674459, 72.48985290527344));
            ahmedabadRegion.add(new LatLng(23.01022830082909, 72.49259948730469));
            ahmedabadRegion.add(new LatLng(22.993478927085004, 72.4991226196289));
			
            // 35 vertices, closed the same way as the first outline.
            List<LatLng> powaiRegion = new ArrayList<LatLng>();
            powaiRegion.add(new LatLng(19.124733902339464, 72.89351463317871));
            powaiRegion.add(new LatLng(19.12343640150043, 72.89780616760254));
            powaiRegion.add(new LatLng(19.121409036043296, 72.89969444274902));
            powaiRegion.add(new LatLng(19.121246845732248, 72.90304183959961));
            powaiRegion.add(new LatLng(19.121895606021354, 72.90604591369629));
            powaiRegion.add(new LatLng(19.123922965509017, 72.90707588195801));
            powaiRegion.add(new LatLng(19.12546374208393, 72.90982246398926));
            powaiRegion.add(new LatLng(19.12570702128234, 72.9122257232666));
            powaiRegion.add(new LatLng(19.125382648938206, 72.91497230529785));
            powaiRegion.add(new LatLng(19.126761227002675, 72.91814804077148));
            powaiRegion.add(new LatLng(19.12895070969672, 72.91943550109863));
            powaiRegion.add(new LatLng(19.12854525212789, 72.92115211486816));
            powaiRegion.add(new LatLng(19.126517949356565, 72.92261123657227));
            powaiRegion.add(new LatLng(19.125625928256, 72.92484283447266));
            powaiRegion.add(new LatLng(19.12278764726029, 72.92561531066895));
            powaiRegion.add(new LatLng(19.11727313339193, 72.92561531066895));
            powaiRegion.add(new LatLng(19.113704820498107, 72.92630195617676));
            powaiRegion.add(new LatLng(19.10778449513782, 72.92364120483398));
            powaiRegion.add(new LatLng(19.104459287947833, 72.92115211486816));
            powaiRegion.add(new LatLng(19.101296223954105, 72.91909217834473));
            powaiRegion.add(new LatLng(19.09610542379521, 72.91488647460938));
            powaiRegion.add(new LatLng(19.092455544945345, 72.91179656982422));
            powaiRegion.add(new LatLng(19.08913002970346, 72.90699005126953));
            powaiRegion.add(new LatLng(19.087751137938948, 72.90372848510742));
            powaiRegion.add(new LatLng(19.087507802906067, 72.90192604064941));
            powaiRegion.add(new LatLng(19.09277998188002, 72.90081024169922));
            powaiRegion.add(new LatLng(19.09432104863556, 72.89729118347168));
            powaiRegion.add(new LatLng(19.096592068227114, 72.89351463317871));
            powaiRegion.add(new LatLng(19.10072848811792, 72.89111137390137));
            powaiRegion.add(new LatLng(19.103080523898814, 72.88793563842773));
            powaiRegion.add(new LatLng(19.10429708100911, 72.88639068603516));
            powaiRegion.add(new LatLng(19.10948762415022, 72.88707733154297));
            powaiRegion.add(new LatLng(19.115732280454633, 72.88776397705078));
            powaiRegion.add(new LatLng(19.12035479617626, 72.88956642150879));
            powaiRegion.add(new LatLng(19.1228687416796, 72.89102554321289));
            // The same coordinates are checked against both lists. A position that matches neither
            // gets the error, and nothing is saved and no screen is opened.
            if (!PolyUtil.containsLocation(new LatLng(adapter.location.getLatitude(), adapter.location.getLongitude()), ahmedabadRegion, false) &&
			!PolyUtil.containsLocation(new LatLng(adapter.location.getLatitude(), adapter.location.getLongitude()), powaiRegion, false))
{
	
	// showError belongs to the adapter. No preference is written in this branch, so any earlier
	// LocationLatLng and LocationName stay as they were.
	adapter.showError("We currently don't operate in your location. Only in Ahmedabad, Mumbai (Powai).");

		
	} else {

	            // Same private CommonPrefs file that InviteActivity reads. Every write below stays
	            // in this editor until the commit.
	            SharedPreferences prefs = adapter.context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
	            SharedPreferences.Editor editor = prefs.edit();
	
	            // Stored as "lat,lng". For example, latitude 23.0225 and longitude 72.5714 give
	            // "23.0225,72.5714".
	            editor.putString("LocationLatLng", adapter.location.getLatitude() + "," + adapter.location.getLongitude());
	            // placeName must not be null, since length() is called on it. For example "" picks
	            // the looked-up address, while any other text is stored as it is.
	            if (adapter.placeName.length() > 0) {
		
	                editor.putString("LocationName", adapter.placeName);
					
	            } else {
	            
	            	editor.putString("LocationName", address);
	            
	            }
	            
	            // Both tests run again here instead of reusing the check above; because that check
	            // passed, at least one of the two flags is true.
	            boolean isAhmedabad = PolyUtil.containsLocation(new LatLng(adapter.location.getLatitude(), adapter.location.getLongitude()), ahmedabadRegion, false);
	            boolean isMumbai = PolyUtil.containsLocation(new LatLng(adapter.location.getLatitude(), adapter.location.getLongitude()), powaiRegion, false);
	            
	            // Ahmedabad is tested first, so a point matching both lists subscribes only to
	            // that channel. Each subscribe drops the other city's channel, so the device
	            // follows one city at a time.
	            if (isAhmedabad) {
	            	
	            	// Both calls run in the background, and neither is awaited before the screen
	            	// switches below.
	            	com.parse.ParsePush.subscribeInBackground("Ahmedabad");
	            	com.parse.ParsePush.unsubscribeInBackground("Mumbai");
					
	            } else if (isMumbai) {
	            
	            	com.parse.ParsePush.subscribeInBackground("Mumbai");
	            	com.parse.ParsePush.unsubscribeInBackground("Ahmedabad");
	            
	            }
	            
	            // The fixed value "set" goes out in the same commit as the location values.
	            editor.putString("ParseSet", "set");
	            // commit() writes synchronously, so StoresActivity sees the new values as soon as
	            // it starts.
	            editor.commit();
				
	            Intent intent = new Intent(adapter.context, StoresActivity.class);
	            // CLEAR_TASK takes effect only together with NEW_TASK. It removes every activity
	            // already in the task, so Back from StoresActivity cannot lead back to the
	            // location screens.
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	
	            adapter.context.startActivity(intent);
		}

        }

    }

	
	/**
	 * Set once in the constructor; the source of every value this receiver reads and the target of
	 * showError.
	 */
	final LocalityAutocompleteAdapter adapter;

}
