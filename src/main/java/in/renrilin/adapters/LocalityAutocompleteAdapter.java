/*
 * Drives a locality search box with Places autocomplete. Each text change starts a
 * LocalityFetchTask, which calls fetchPredictions off the main thread and stores the rows in
 * predictions. Tapping a row records placeName and resolves the place id through placeCallback,
 * which copies the coordinates into location and calls fetchAddress. detectCurrentLocation fills
 * location from the last known device position instead. fetchAddress then hands location to
 * FetchAddressIntentService along with resultReceiver. location, placeName, progressDialog and
 * predictions are shared with the helper classes in this package.
 */
package in.renrilin.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import in.renrilin.R;
import in.renrilin.helpers.FetchAddressIntentService;
import in.renrilin.helpers.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class LocalityAutocompleteAdapter extends RecyclerView.Adapter {

	/**
	 * Shown by the fetch task while predictions load and hidden when they arrive.
	 */
	View loadingIndicator;
	
	/**
	 * Can become null when a fetch fails, because the task assigns its result here directly.
	 */
	ArrayList<LocalityPrediction> predictions = new ArrayList<LocalityPrediction>();

    GoogleApiClient apiClient;

    private LatLngBounds bounds;

    private AutocompleteFilter filter;

    private EditText searchBox;
    
    Context context;
    
    ProgressDialog progressDialog = null;
    
    /**
     * One callback instance is reused for every tapped prediction.
     */
    ResultCallback<PlaceBuffer> placeCallback = new LocalityResultCallback(this);

    protected Location location;
    
    private LocalityAddressResultReceiver resultReceiver;
    
    /**
     * The tapped prediction's description, or "" after location detection.
     */
    String placeName;

    public LocalityAutocompleteAdapter(Context context, GoogleApiClient googleApiClient, LatLngBounds bounds, EditText searchBox, View loadingIndicator) {
    	
    	this.loadingIndicator = loadingIndicator;
    
    	this.context = context;
    	
    	location = new Location("");
    	
    	placeName = "";
    	
    	// The Handler is created on the thread that builds the adapter, so address results are
    	// delivered back to that thread.
    	resultReceiver = new LocalityAddressResultReceiver(this, new Handler());
    	
        this.apiClient = googleApiClient;
        this.bounds = bounds;

        this.searchBox = searchBox;
        
        // Registering here means the listener exists as soon as the adapter is built. Typing
        // starts fetches even before the adapter is attached.
        searchBox.addTextChangedListener(new LocalityTextWatcher(this));
        
        progressDialog = new ProgressDialog(LocalityAutocompleteAdapter.this.context);
        
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        
        progressDialog.setMessage("Loading...");
        
        progressDialog.setIndeterminate(true);
        // Taps outside do not dismiss the spinner while a place or address lookup is running.
        // LocalityResultCallback dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPrediction((LocalityViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Guards against the null left by a failed fetch.
        return predictions == null ? 0 : predictions.size();
    }

    ArrayList<LocalityPrediction> fetchPredictions(CharSequence constraint) {
    	
        if (apiClient.isConnected()) {
        
	        // This call blocks for up to 60 seconds, so it must run off the main thread, as it
	        // does from the fetch task.
	        AutocompletePredictionBuffer
	        autocompletePredictions = Places.GeoDataApi.getAutocompletePredictions(apiClient, constraint.toString(),
	                        bounds, filter).await(60, TimeUnit.SECONDS);
	
	        // A failed status still needs its buffer released. The null return makes the task show
	        // its "couldn't reach" alert.
	        if (!autocompletePredictions.getStatus().isSuccess()) {
	            autocompletePredictions.release();
	            return null;
	        }
	
	        Iterator<AutocompletePrediction>
	        iterator = autocompletePredictions.iterator();
	        // Descriptions and ids are copied into LocalityPrediction objects before release,
	        // since buffer entries are not used after it.
	        ArrayList filteredResults = new ArrayList(autocompletePredictions.getCount());
	        while (iterator.hasNext()) {
	            AutocompletePrediction prediction = iterator.next();
	            filteredResults.add(new LocalityPrediction(this, prediction.getPlaceId(), prediction.getDescription()));
	        }
	        autocompletePredictions.release();
	        return filteredResults;
	
        }
        
        return null;
        
    }

    
    public LocalityViewHolder createViewHolder(ViewGroup parent, int viewType) {
        
    	LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // create a new view
        View v = layoutInflater
                .inflate(R.layout.activity_location_list_item, parent, false);
        
        // The holder attaches its click listener, so every row can start a place lookup.
        LocalityViewHolder vh = new LocalityViewHolder(this, v);
        
        return vh;
    }

   
    public void bindPrediction(LocalityViewHolder holder, int position) {
    	
        holder.nameView.setText(predictions.get(position).description);
        
    }
    
    /**
     * Uses the last known device position. If the client check fails, only connect() is called, and the
     * user has to start detection again.
     */
    public void detectCurrentLocation() {
    	
    	if (!Utils.isNetworkAvailable(context)) {
			
			Utils.createAlert(context,
					"We couldn't connect to internet.").show();
	
		} else {
			
			if (apiClient.isConnected()) {
        		
	    		Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
	    		
	    		if (lastLocation == null) {
	    			Toast.makeText(context,
	    				"Couldn't find your location. Please try again.",
	    				Toast.LENGTH_LONG).show();
	    		} else {
	    			
	    			// An earlier prediction tap's placeName is cleared, so the geocoded address
	    			// is saved as the name.
	    			location = lastLocation;
	    			placeName = "";
	    		
	    			fetchAddress();
	    		
	    		}
	    	
	    	} else {
	    	
	    		apiClient.connect();
	    
	    	}
			
		}
    	
    }

    // Address Finder
    
    protected void fetchAddress() {
    	
    	// The spinner stays up until the address lookup reports back.
    	progressDialog.show();
    	
    	Intent intent = new Intent(context, FetchAddressIntentService.class);
    	
        // Pass the result receiver as an extra to the service.
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", resultReceiver);
        
        // location must already hold the coordinates to resolve, set either by
        // detectCurrentLocation or by LocalityResultCallback.
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", location);
        
        context.startService(intent);
    }
    
    /**
     * Used by LocalityResultCallback when a place lookup fails.
     */
    void showError(String message) {
        new AlertDialog.Builder(context)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, null)
                .show();
    }

	
}
