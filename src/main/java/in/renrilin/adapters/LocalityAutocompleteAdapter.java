package in.renrilin.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.support.v7.widget.cb;
import android.support.v7.widget.da;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.p;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLngBounds;

import in.renrilin.R;
import in.renrilin.helpers.FetchAddressIntentService;
import in.renrilin.helpers.PriceFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Lists locality predictions for the text in searchBox, and turns a picked prediction or the last
 * known device position into a saved location through FetchAddressIntentService.
 */
public class LocalityAutocompleteAdapter extends cb {

	View loadingIndicator;
	
	/**
	 * LocalityFetchTask replaces this list on every search, and a failed fetch leaves it null.
	 */
	ArrayList<LocalityPrediction> predictions = new ArrayList<LocalityPrediction>();

    p apiClient;

    private LatLngBounds bounds;

    private AutocompleteFilter filter;

    private EditText searchBox;
    
    Context context;
    
    ProgressDialog progressDialog = null;
    
    /**
     * One callback instance serves every place lookup started by tapping a prediction.
     */
    aa<com.google.android.gms.location.places.e> placeCallback = new LocalityResultCallback(this);

    protected Location location;
    
    private LocalityAutocompleteAdapter$AddressResultReceiver resultReceiver;
    
    String placeName;

    public LocalityAutocompleteAdapter(Context context, p googleApiClient, LatLngBounds bounds, EditText searchBox, View loadingIndicator) {
    	
    	this.loadingIndicator = loadingIndicator;
    
    	this.context = context;
    	
    	// Created up front so LocalityResultCallback can set its coordinates before any device
    	// position has been read.
    	location = new Location("");
    	
    	// Holds the picked prediction's text. While it has no characters, the receiver saves the
    	// geocoded address as the location name instead.
    	placeName = "";
    	
    	resultReceiver = new LocalityAutocompleteAdapter$AddressResultReceiver(this, new Handler());
    	
        this.apiClient = googleApiClient;
        this.bounds = bounds;

        this.searchBox = searchBox;
        
        // From here on, every edit of the box can start a prediction fetch.
        searchBox.addTextChangedListener(new LocalityTextWatcher(this));
        
        // A single dialog is reused by fetchAddress and by prediction clicks. An outside touch
        // cannot dismiss it.
        progressDialog = new ProgressDialog(LocalityAutocompleteAdapter.this.context);
        
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        
        progressDialog.setMessage("Loading...");
        
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public da a(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public void a(da holder, int position) {
        bindPrediction((LocalityViewHolder) holder, position);
    }

    @Override
    public int a() {
        // Guards against the null that a failed fetch stores in predictions.
        return predictions == null ? 0 : predictions.size();
    }

    /**
     * Waits up to 60 seconds for the result, so it must run off the main thread, as
     * LocalityFetchTask does. Returns null when the client check or the result status check fails,
     * and otherwise the predictions in the order they were returned.
     */
    ArrayList<LocalityPrediction> fetchPredictions(CharSequence constraint) {
    	
        if (apiClient.d()) {
        
	        com.google.android.gms.location.places.b
	        autocompletePredictions = (com.google.android.gms.location.places.b) com.google.android.gms.location.places.j.e.a(apiClient, constraint.toString(),
	                        bounds, filter).a(60, TimeUnit.SECONDS);
	
	        if (!autocompletePredictions.a().e()) {
	            // The result buffer is released on both the failure path and the success path.
	            autocompletePredictions.c_();
	            return null;
	        }
	
	        Iterator<com.google.android.gms.location.places.a_2>
	        iterator = autocompletePredictions.iterator();
	        // Sized to the result count so the list never has to grow while it is filled.
	        ArrayList filteredResults = new ArrayList(autocompletePredictions.b());
	        while (iterator.hasNext()) {
	            com.google.android.gms.location.places.a_2 prediction = iterator.next();
	            filteredResults.add(new LocalityPrediction(this, prediction.b(), prediction.a()));
	        }
	        autocompletePredictions.c_();
	        return filteredResults;
	
        }
        
        return null;
        
    }

    
    public LocalityViewHolder createViewHolder(ViewGroup parent, int viewType) {
        
    	LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // create a new view
        View v = layoutInflater
                .inflate(R.layout.activity_location_list_item, parent, false);
        
        LocalityViewHolder vh = new LocalityViewHolder(this, v);
        
        return vh;
    }

   
    public void bindPrediction(LocalityViewHolder holder, int position) {
    	
        // Indexes predictions directly, so the list must not be replaced between the count and the
        // bind without a refresh.
        holder.nameView.setText(predictions.get(position).description);
        
    }
    
    /**
     * Uses the last known device position. If the client check fails, only b() is called, and the
     * user has to start detection again.
     */
    public void detectCurrentLocation() {
    	
    	if (!PriceFormatter.isNetworkAvailable(context)) {
			
			PriceFormatter.createMessage(context,
					"We couldn't connect to internet.").c();
	
		} else {
			
			if (apiClient.d()) {
        		
	    		Location lastLocation = com.google.android.gms.location.h.b.a(apiClient);
	    		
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
	    	
	    		apiClient.b();
	    
	    	}
			
		}
    	
    }

    // Address Finder
    
    protected void fetchAddress() {
    	
    	// The address comes back through resultReceiver, on the Handler created in the
    	// constructor.
    	progressDialog.show();
    	
    	Intent intent = new Intent(context, FetchAddressIntentService.class);
    	
        // Pass the result receiver as an extra to the service.
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", resultReceiver);
        
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", location);
        
        context.startService(intent);
    }
    
    void showError(String message) {
        new android.support.v7.a.p(context)
                .a("Error")
                .b(message)
                .a(android.R.string.yes, null)
                .c();
    }

	
}
